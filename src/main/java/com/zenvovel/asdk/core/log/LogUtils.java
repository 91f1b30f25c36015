/*
 * Writes debug, info and error lines to Logcat under one fixed tag; String.valueOf lets a null
 * message print as "null".
 */
package com.zenvovel.asdk.core.log;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag.
 */
public class LogUtils {
    private static final String TAG = "ZenvovelSdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
