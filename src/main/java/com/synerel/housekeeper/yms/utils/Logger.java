/*
 * Passes info and debug messages straight to android.util.Log under the caller's tag.
 */
package com.synerel.housekeeper.yms.utils;

import android.util.Log;

public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
