/*
 * Every getter starts from one System.currentTimeMillis reading, so the Date and Calendar forms
 * agree with getTimeMillis. getDay formats a date shifted from the current calendar date.
 */
package com.quadarix.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The clock the app shows and schedules by: the device clock, as no time server corrects it. */
public class TimeServer {

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Date getTimeDate() {
        return new Date(getTimeMillis());
    }

    public static Calendar getTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeMillis());
        return calendar;
    }

    /** The weekday name of the day that lies the given number of days from today. */
    public static String getDay(int daysFromToday) {
        Calendar calendar = getTimeCalendar();
        // add rolls over months and years: one day added to the last day of a month lands on the
        // first of the next month, and a negative count goes back.
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Locale.CHINA fixes the weekday language regardless of the device locale; the time zone
        // is the default one from Calendar.getInstance.
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(calendar.getTime());
    }
}
