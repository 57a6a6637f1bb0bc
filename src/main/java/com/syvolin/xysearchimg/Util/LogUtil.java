/*
 * Passes a debug message and tag straight to Android's Log.d.
 */
package com.syvolin.xysearchimg.Util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
