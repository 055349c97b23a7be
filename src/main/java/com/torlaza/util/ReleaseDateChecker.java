/*
 * Compares the calendar day of a millisecond timestamp, in the default time zone, with a fixed
 * cutoff day. The time of day is dropped, so the cutoff day itself gives false and only later days
 * give true.
 */
package com.torlaza.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ReleaseDateChecker {

    private static final Date cutoffDate = new GregorianCalendar(2020, Calendar.JULY, 27).getTime();

    public static boolean isAfterCutoff(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        return new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).getTime().after(cutoffDate);
    }
}
