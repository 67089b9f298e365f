/*
 * Turns java.util.Date values into display strings: solar-calendar dates, a Gregorian date with
 * local month and weekday names, and localized "time ago" phrases. The nested SolarCalendar does
 * the conversion in its constructor and exposes year, month and day as package fields, which the
 * formatters read directly. getBeforeDate compares two SolarCalendar results plus the two times of
 * day to pick a single unit from string resources, so it needs an Android Context.
 */
package com.mivanix.Helper.Calender;

import android.content.Context;

import com.tgsh.tgshop3.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class HamiCalendar {


    /**
     * Builds year/MM/DD from a SolarCalendar, padding month and day to two digits; 21 April 2023
     * comes out as 1402/02/01.
     */
    public static String getCurrentShamsidateFull(Date date) {

        Locale locale = new Locale("en_US");
        SolarCalendar sc = new SolarCalendar(date);

        return sc.year + "/" + String.format(locale, "%02d", sc.month) + "/" + String.format(locale, "%02d", sc.date);
    }

    /**
     * Same year/MM/DD output as getCurrentShamsidateFull.
     */
    public static String getCurrentShamsidateHalf(Date date) {

        Locale locale = new Locale("en_US");
        SolarCalendar sc = new SolarCalendar(date);

        return sc.year + "/" + String.format(locale, "%02d", sc.month) + "/" + String.format(locale, "%02d", sc.date);
    }

    /**
     * Same year/MM/DD output as getCurrentShamsidateFull.
     */
    public static String getCurrentShamsidateHalfWithHour(Date date) {

        Locale locale = new Locale("en_US");
        SolarCalendar sc = new SolarCalendar(date);

        return sc.year + "/" + String.format(locale, "%02d", sc.month) + "/" + String.format(locale, "%02d", sc.date);
    }

    public static String getGregorainDate(Date date) {
        // Twelve month names, indexed by zero-based Gregorian month.
        String[] mName = {"\u0698\u0627\u0646\u0648\u06cc\u0647", "\u0641\u0648\u0631\u06cc\u0647",
                "\u0645\u0627\u0631\u0633", "\u0622\u0648\u0631\u06cc\u0644", "\u0645\u0650\u06cc",
                "\u0698\u0648\u0626\u0646", "\u062c\u0648\u0644\u0627\u06cc", "\u0622\u06af\u0648\u0633\u062a",
                "\u0633\u067e\u062a\u0627\u0645\u0628\u0631", "\u0627\u06a9\u062a\u0628\u0631",
                "\u0646\u0648\u0627\u0645\u0628\u0631", "\u062f\u0633\u0627\u0645\u0628\u0631"};
        // Seven weekday names; index 0 matches Calendar.SUNDAY after the minus-one shift below.
        String[] mDays = {"\u064a\u06a9\u0634\u0646\u0628\u0647", "\u062f\u0648\u0634\u0646\u0628\u0647",
                "\u0633\u0647 \u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647",
                "\u067e\u0646\u062c \u0634\u0646\u0628\u0647", "\u062c\u0645\u0639\u0647", "\u0634\u0646\u0628\u0647"};
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        int year = cal.get(cal.YEAR);
        // Calendar.MONTH is zero-based; this +1 is undone again when indexing mName.
        int month = cal.get(cal.MONTH) + 1;
        int day = cal.get(cal.DAY_OF_MONTH);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a 0..6 index
        // into mDays.
        int dow = cal.get(cal.DAY_OF_WEEK) - 1;

        // For Wednesday 5 March 2025, dow is 3 and month is 3, so the result is the index-3
        // weekday, 5, the index-2 month name and 2025.
        return mDays[dow] + " " + day + "/" + mName[month - 1] + "/" + year;
    }

    /**
     * Delegates to HamiDate, built from the date's epoch milliseconds.
     */
    public static String getBeforeDate2(Date date) {
        HamiDate hamiDate = new HamiDate(date.getTime());
        return hamiDate.getShamsiDate();
    }

    /**
     * Picks the largest non-zero unit among years, months, weeks, days, hours and minutes between
     * date and now. Whole days come from the solar-calendar fields, and hours and minutes come
     * from the clock times.
     */
    public static String getBeforeDate(Date date, Context context) {
        SolarCalendar sc = new SolarCalendar(date);

        SolarCalendar sc1 = new SolarCalendar(new Date());

        GregorianCalendar calf = new GregorianCalendar(TimeZone.getTimeZone("US/Central"));
        calf.setTime(new Date());


        GregorianCalendar calfDate = new GregorianCalendar(TimeZone.getTimeZone("US/Central"));
        calfDate.setTime(date);


        int diff_year = sc1.year - sc.year;
        int diff_month = sc1.month - sc.month;
        int diff_day = sc1.date - sc.date;

        // Approximates elapsed days with 365-day years and 30-day months; from 1402/03/10 to
        // 1402/05/05 this gives 0*365 + 2*30 - 5 = 55.
        int total_day = (diff_year * 365) + (diff_month * 30) + diff_day;

        int years = (total_day / 365);

        int month;
        // When the month field grew, divide by 30 (55/30 = 1 month). Otherwise divide by 31: from
        // 1401/12/20 to 1402/01/05 the total is 365 - 330 - 15 = 20, and 20/31 = 0 months.
        if ((diff_month * 30) > 6) {
            month = total_day / 30;
        } else {
            month = total_day / 31;
        }

        int days;
        // Leftover days use the same 30/31 split, but this time it is keyed on the month count.
        if (month > 6) {
            days = (total_day % 30);
        } else {
            days = total_day % 31;
        }


        // Only the time of day is compared here, so hours and minutes matter only once the day
        // difference is zero.
        int dateMinutes = (calfDate.getTime().getHours() * 60) + calfDate.getTime().getMinutes();

        int nowMinutes = (calf.getTime().getHours() * 60) + calf.getTime().getMinutes();

        // Integer division truncates: from 14:50 to 16:20 is 90 minutes, which gives 1 hour and 30
        // minutes.
        int hours = ((nowMinutes) - (dateMinutes)) / 60;
        int minutes = ((nowMinutes) - (dateMinutes)) % 60;


        // Branches run from the largest unit to the smallest, and each later branch needs every
        // larger unit to be zero.
        if (years > 0) {
            return years + " " + context.getString(R.string.year_ago);
        } else if (years == 0 && month > 0) {
            return month + " " + context.getString(R.string.month_ago);
        } else if (years == 0 && month == 0 && days > 0) {


            // 1 to 3 whole weeks are shown as weeks, anything else as days

            int weeks = Math.round(days / 7);
            // days / 7 is integer division done before Math.round, so 7 to 13 days give 1 week, 20
            // days give 2, and 28 to 30 days give 4 and fall through to the day count.
            if (weeks == 1) {
                return weeks + " " + context.getString(R.string.week_ago);
            } else if (weeks == 2) {
                return weeks + " " + context.getString(R.string.week_ago);
            } else if (weeks == 3) {
                return weeks + " " + context.getString(R.string.week_ago);
            }
            return days + " " + context.getString(R.string.day_ago);
        } else if (years == 0 && month == 0 && days == 0 && hours > 0) {
            return hours + " " + context.getString(R.string.hour_ago);
        } else if (years == 0 && month == 0 && days == 0 && hours == 0 && minutes > 0) {
            // Differences of 26 to 34 minutes are reported as half an hour.
            if (35 > minutes && minutes > 25) {
                return context.getString(R.string.half_hour_ago);
            }
            return minutes + " " + context.getString(R.string.min_ago);
        } else if (years == 0 && month == 0 && days == 0 && hours == 0 && minutes == 0) {
            return context.getString(R.string.moments_ago);
        }


        // Reached when no unit matched, for example a negative hour or minute difference on the
        // same day.
        return "";
    }


    /**
     * Converts a Gregorian date into solar year, month and day, plus month and weekday name
     * strings. The first six solar months have 31 days and the rest have 30. The constructor runs
     * the conversion, so the fields are filled as soon as an instance exists.
     */
    static class SolarCalendar {
        int date = 0;
        int month = 0;
        int year = 0;
        String strWeekDay = "";
        String strMonth = "";

        SolarCalendar(Date dtDateTime) {
            calcSolarCalendar(dtDateTime);
        }

        void calcSolarCalendar(Date dtDateTime) {
            // Date.getYear counts from 1900, getMonth is zero-based and getDay is 0 for Sunday, so
            // these lines restore the usual calendar values.
            int intGrgYear = dtDateTime.getYear() + 1900;
            int intGrgMonth = dtDateTime.getMonth() + 1;
            int intGrgDay = dtDateTime.getDate();
            int intWeekDay = dtDateTime.getDay();

            // days before each Gregorian month, common year and leap year
            int[] arrGrgMonthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int[] arrGrgLeapMonthDays = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

            // Only divisibility by 4 chooses the leap table. In a common year the solar year
            // starts after day 79.
            int intLeapRemainder = intGrgYear % 4;
            int intSolarBaseDay = 79;

            // Common year: 21 April 2023 is day 90 + 21 = 111, which is past 79, so solar day 32
            // falls in the 31-day months.
            if (intLeapRemainder != 0) {
                int intDayOfYear = arrGrgMonthDays[intGrgMonth - 1] + intGrgDay;
                date = intDayOfYear;
                if (intDayOfYear > 79) {
                    int intSolarDay = intDayOfYear - 79;
                    date = intSolarDay;
                    if (intSolarDay <= 186) {
                        // A multiple of 31 is the last day of a month: solar day 31 gives month 1,
                        // day 31, while day 32 gives month 2, day 1.
                        if (intSolarDay % 31 == 0) {
                            month = intSolarDay / 31;
                            date = 31;
                        } else {
                            month = intSolarDay / 31 + 1;
                            date = intSolarDay % 31;
                        }
                        // Days after the solar new year use the offset 621, so 2023 becomes 1402.
                        year = intGrgYear - 621;
                    } else {
                        // Past the first 186 days (six months of 31), months have 30 days; 1
                        // October 2023 is solar day 195, which is 9 days into month 7.
                        int intSecondHalfDay = intSolarDay - 186;
                        date = intSecondHalfDay;
                        if (intSecondHalfDay % 30 == 0) {
                            month = intSecondHalfDay / 30 + 6;
                            date = 30;
                        } else {
                            month = intSecondHalfDay / 30 + 7;
                            date = intSecondHalfDay % 30;
                        }
                        year = intGrgYear - 621;
                    }
                } else {
                    // Days up to 79 belong to the last three months of the previous solar year.
                    // The offset is 10, or 11 after 1996 when the year leaves remainder 1 by 4.
                    // For 20 March 2021: 79 + 11 = 90, which is month 12, day 30, of year 1399.
                    int intSolarDay = intDayOfYear + (intGrgYear > 1996 && intLeapRemainder == 1 ? 11 : 10);
                    date = intSolarDay;
                    if (intSolarDay % 30 == 0) {
                        month = intSolarDay / 30 + 9;
                        date = 30;
                    } else {
                        month = intSolarDay / 30 + 10;
                        date = intSolarDay % 30;
                    }
                    // Before the solar new year the year offset is 622.
                    year = intGrgYear - 622;
                }
            } else {
                int intDayOfYear = arrGrgLeapMonthDays[intGrgMonth - 1] + intGrgDay;
                date = intDayOfYear;
                // In leap years the solar new year comes after day 80 for years before 1996, and
                // after day 79 otherwise.
                if (intGrgYear < 1996) {
                    intSolarBaseDay = 80;
                }
                if (intDayOfYear > intSolarBaseDay) {
                    int intSolarDay = intDayOfYear - intSolarBaseDay;
                    date = intSolarDay;
                    if (intSolarDay <= 186) {
                        if (intSolarDay % 31 == 0) {
                            month = intSolarDay / 31;
                            date = 31;
                        } else {
                            month = intSolarDay / 31 + 1;
                            date = intSolarDay % 31;
                        }
                        year = intGrgYear - 621;
                    } else {
                        int intSecondHalfDay = intSolarDay - 186;
                        date = intSecondHalfDay;
                        if (intSecondHalfDay % 30 == 0) {
                            month = intSecondHalfDay / 30 + 6;
                            date = 30;
                        } else {
                            month = intSecondHalfDay / 30 + 7;
                            date = intSecondHalfDay % 30;
                        }
                        year = intGrgYear - 621;
                    }
                } else {
                    // Leap-year dates before the new year always use offset 10.
                    int intSolarDay = intDayOfYear + 10;
                    date = intSolarDay;
                    if (intSolarDay % 30 == 0) {
                        month = intSolarDay / 30 + 9;
                        date = 30;
                    } else {
                        month = intSolarDay / 30 + 10;
                        date = intSolarDay % 30;
                    }
                    year = intGrgYear - 622;
                }
            }

            // Maps months 1 to 12 to fixed names; any other value leaves strMonth empty.
            switch (month) {
                case 1:
                    strMonth = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
                    break;
                case 2:
                    strMonth = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
                    break;
                case 3:
                    strMonth = "\u062e\u0631\u062f\u0627\u062f";
                    break;
                case 4:
                    strMonth = "\u062a\u064a\u0631";
                    break;
                case 5:
                    strMonth = "\u0645\u0631\u062f\u0627\u062f";
                    break;
                case 6:
                    strMonth = "\u0634\u0647\u0631\u064a\u0648\u0631";
                    break;
                case 7:
                    strMonth = "\u0645\u0647\u0631";
                    break;
                case 8:
                    strMonth = "\u0622\u0628\u0627\u0646";
                    break;
                case 9:
                    strMonth = "\u0622\u0630\u0631";
                    break;
                case 10:
                    strMonth = "\u062f\u064a";
                    break;
                case 11:
                    strMonth = "\u0628\u0647\u0645\u0646";
                    break;
                case 12:
                    strMonth = "\u0627\u0633\u0641\u0646\u062f";
                    break;

            }

            // Fills strWeekDay from the 0..6 weekday, with names in the same order as mDays.
            switch (intWeekDay) {
                case 0:
                    strWeekDay = "\u064a\u06a9\u0634\u0646\u0628\u0647";
                    break;
                case 1:
                    strWeekDay = "\u062f\u0648\u0634\u0646\u0628\u0647";
                    break;
                case 2:
                    strWeekDay = "\u0633\u0647 \u0634\u0646\u0628\u0647";
                    break;
                case 3:
                    strWeekDay = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
                    break;
                case 4:
                    strWeekDay = "\u067e\u0646\u062c \u0634\u0646\u0628\u0647";
                    break;
                case 5:
                    strWeekDay = "\u062c\u0645\u0639\u0647";
                    break;
                case 6:
                    strWeekDay = "\u0634\u0646\u0628\u0647";
                    break;

            }

        }

    }


}
