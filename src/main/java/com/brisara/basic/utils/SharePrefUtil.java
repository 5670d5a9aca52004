/*
 * Every getter and setter uses the static handle that init sets, so calling any of them before
 * init throws a NullPointerException.
 */
package com.brisara.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app. The Application calls init once before any other
 * method is used.
 */
public class SharePrefUtil {

    private static final String FILE_NAME = "share_data";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps the static field from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, while a get right after it already sees the
        // new value in memory.
        sp.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void clear() {
        sp.edit().clear().apply();
    }
}
