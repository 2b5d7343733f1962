/*
 * Formats and parses dates with a fresh SimpleDateFormat on each call, in the Chinese locale and
 * the device's time zone.
 */
package com.evnelio.yiyizhuan.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {
    public static String format(String pattern, long millis) {
        // A new formatter per call means no formatter is ever shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The date in milliseconds; 0 when it does not match the pattern.
     */
    public static long getStringToDate(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
