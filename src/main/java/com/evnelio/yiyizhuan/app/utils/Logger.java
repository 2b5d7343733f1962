/*
 * Static logging front for Log.e, Log.i and Log.d that writes only while enabled() holds. Each
 * level has one form with the default tag and one with a given tag, and logDetail builds a caller
 * label to put into messages.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.util.Log;

import com.evnelio.yiyizhuan.BuildConfig;
import com.evnelio.yiyizhuan.app.http.User;

/**
 * App log: written in debug builds, or when the user turned logging on (the 20-tap switch).
 */
public class Logger {
    /**
     * Public and not final, so setting it true at runtime turns logging on whatever the user
     * setting is.
     */
    public static boolean DEBUG = BuildConfig.DEBUG;
    private static final String TAG = "yiyizhuan";

    /**
     * Checked on every call; if reading the user setting throws, DEBUG alone decides.
     */
    private static boolean enabled() {
        try {
            return DEBUG || User.getLogEnable();
        } catch (Exception e) {
            return DEBUG;
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        if (enabled())
            Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled())
            Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled())
            Log.d(tag, String.valueOf(msg));
    }

    /**
     * The caller's place, "Class.method(line)".
     */
    public static String logDetail() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String cls = caller.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(" + caller.getLineNumber() + ")";
    }
}
