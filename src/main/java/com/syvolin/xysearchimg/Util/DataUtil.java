/*
 * Reads and writes the settings in one private SharedPreferences file, with each getter supplying
 * its own default.
 */
package com.syvolin.xysearchimg.Util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings: the floating ball (shown, position, size, alpha per mille) and the first-run flag. */
public class DataUtil {
    private static SharedPreferences sp(Context context) {
        // All keys share the file named xysearchimg.
        return context.getSharedPreferences("xysearchimg", Context.MODE_PRIVATE);
    }

    public static boolean getShowBall(Context context) {
        return sp(context).getBoolean("showBall", false);
    }

    public static void setShowBall(Context context, boolean show) {
        // apply() writes in the background; the new value is readable at once in this process.
        sp(context).edit().putBoolean("showBall", show).apply();
    }

    public static boolean getFisrtData(Context context) {
        // Defaults to true until set.
        return sp(context).getBoolean("firstData", true);
    }

    public static void setFisrtData(Context context, boolean first) {
        sp(context).edit().putBoolean("firstData", first).apply();
    }

    /** axis is "X" or "Y". */
    public static int getLocation(Context context, String axis) {
        // Keys are "locationX" and "locationY"; 0 when unset.
        return sp(context).getInt("location" + axis, 0);
    }

    public static void setlocation(Context context, int value, String axis) {
        sp(context).edit().putInt("location" + axis, value).apply();
    }

    public static int getSize(Context context) {
        // Side of the square ball; 0 when unset.
        return sp(context).getInt("size", 0);
    }

    public static void setSize(Context context, int size) {
        sp(context).edit().putInt("size", size).apply();
    }

    public static int getAlpha(Context context) {
        // Per mille, as MyApp divides it by 1000; 0 when unset.
        return sp(context).getInt("alpha", 0);
    }

    public static void setAlpha(Context context, int alpha) {
        sp(context).edit().putInt("alpha", alpha).apply();
    }
}
