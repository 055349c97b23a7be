/*
 * Keeps one process-wide session start time in a static field. start() stamps it and reset()
 * zeroes it. isExpired() reports whether 870 seconds or more have passed since it.
 */
package com.torlaza.util;

public class SessionTimer {
    private static long startTime = 0;

    public static long getStartTime (){
        return startTime;
    }

    public static void reset () {
        startTime = 0;
    }

    public static boolean isExpired () {
        long currentTime = System.currentTimeMillis();

        int secondsElapsed = (int) ((currentTime - startTime) / 1000);

        // expires after 14 minutes 30 seconds
        return secondsElapsed >= 870;
    }

    public static void start () {
        startTime = System.currentTimeMillis();
    }
}
