/*
 * Checks the calendar helper's conversion of Gregorian dates to Solar Hijri strings, its Persian
 * weekday and month wording for both calendars, and its relative "time ago" texts. It runs under
 * Robolectric because the "time ago" texts need an application Context.
 */
package com.mivanix.Helper.Calender;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HamiCalendarTest {
    /**
     * MIN is one minute in milliseconds (60,000), so DAY is 24 * 60 * 60,000 = 86,400,000 ms.
     */
    private static final long MIN = 60_000L, DAY = 24 * 60 * MIN;

    private static Date day(int y, int m, int d) {
        // Calendar months are zero-based, so m - 1 turns a human month such as 3 (March) into the
        // value GregorianCalendar expects. The time is midnight in the default time zone.
        return new GregorianCalendar(y, m - 1, d).getTime();
    }

    @Test
    public void gregorianToSolar() {
        assertEquals("1403/01/01", HamiCalendar.getCurrentShamsidateFull(day(2024, 3, 20))); // Nowruz, leap year
        assertEquals("1401/12/29", HamiCalendar.getCurrentShamsidateHalf(day(2023, 3, 20)));
        assertEquals("1403/10/12", HamiCalendar.getCurrentShamsidateFull(day(2025, 1, 1)));
        assertEquals("1402/07/08", HamiCalendar.getCurrentShamsidateFull(day(2023, 9, 30)));
        assertEquals("شنبه 8 مهر 1402", HamiCalendar.getBeforeDate2(day(2023, 9, 30)));
        assertEquals("شنبه 30/سپتامبر/2023", HamiCalendar.getGregorainDate(day(2023, 9, 30)));
    }

    @Test
    public void agoTexts() {
        Context c = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // 900 days is about 2.46 years, and the expected text shows a whole count of 2 years.
        assertEquals("2 سال پیش", HamiCalendar.getBeforeDate(new Date(now - 900 * DAY), c));
        // A date equal to now, with no gap at all, must give the "moments ago" wording rather than
        // a count of seconds or minutes.
        assertEquals("لحظاتی پیش", HamiCalendar.getBeforeDate(new Date(now), c));
        assertEquals("1 دقیقه پیش", HamiCalendar.getBeforeDate(new Date(now - MIN), c));
    }
}
