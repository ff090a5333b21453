/*
 * Logs under the single tag AdSdk; String.valueOf turns a null message into the text null.
 */
package com.ad.android.sdk.core.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "AdSdk";

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
