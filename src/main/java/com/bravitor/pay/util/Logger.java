package com.bravitor.pay.util;

import android.util.Log;

/**
 * The SDK's log, under one tag. Debug lines are written only after init() finds the tag loggable
 * at DEBUG.
 */
public class Logger {
    private static final String TAG = "YdPay";

    private static boolean debugEnabled = false;

    public static void init() {
        debugEnabled = Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
