/*
 * Reads app and device facts. The installed version name comes from the package manager through
 * MyApp's shared context. Brand, model and OS release come straight from Build. The version lookup
 * turns any failure into an empty string, so callers never get an exception from it.
 */
package com.syvolin.xysearchimg.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.syvolin.xysearchimg.AD.MyApp;

public class PhoneUtil {
    public static String getAPPVersion() {
        // Any exception from the context or the package lookup ends in the catch below, which
        // returns "".
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** A device identifier that current Android lets an app read: ANDROID_ID. */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
