/*
 * Writes debug messages under one fixed log tag.
 */
package com.brisara.basic.utils;

import android.util.Log;

public class MyLog {

    private static final String TAG = "brisara";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
