package com.syvolin.xysearchimg.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static long sLastID;

    /** A new ID on every call: the time in ms, moved on by one when a call comes in the same ms. */
    public static synchronized String createID() {
        sLastID = Math.max(System.currentTimeMillis(), sLastID + 1);
        return String.valueOf(sLastID);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
