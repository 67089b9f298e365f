/*
 * Formats a millisecond timestamp as weekday, day, month name and year, all taken from a
 * HamiCalendar.SolarCalendar built once in the constructor.
 */
package com.mivanix.Helper.Calender;

import java.util.Date;

public class HamiDate {
    private final HamiCalendar.SolarCalendar sc;

    public HamiDate(long millis) {
        sc = new HamiCalendar.SolarCalendar(new Date(millis));
    }

    // e.g. "شنبه 12 مهر 1402"
    public String getShamsiDate() {
        return sc.strWeekDay + " " + sc.date + " " + sc.strMonth + " " + sc.year;
    }
}
