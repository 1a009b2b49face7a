/*
 * Wraps the SDK's private SharedPreferences file. Init must run first, because the getters read
 * the static prefs field and throw NullPointerException while it is still null.
 */
package com.bravitor.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "ydpay";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
