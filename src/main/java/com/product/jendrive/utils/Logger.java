/*
 * Forwards error and debug lines to android.util.Log; a null message is logged as "null".
 */
package com.product.jendrive.utils;

import android.util.Log;

/**
 * Log output of the app.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
