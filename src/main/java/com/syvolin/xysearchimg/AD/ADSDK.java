package com.syvolin.xysearchimg.AD;

import android.content.Context;

/**
 * The app's server address, and the ad hook. Ads are not rebuilt here: showAD is a stand-in that
 * shows none and reports so, and the caller's action goes on.
 */
public class ADSDK {
    /** The app's server (policy pages, image upload); the system property points a run elsewhere. */
    public static String HOST = System.getProperty("xysearchimg.host", "https://img.example");
    public static boolean mIsGDT;
    private static final ADSDK ourInstance = new ADSDK();

    public interface OnADFinishListener {
        void result(boolean isShow);
    }

    public static ADSDK getInstance() {
        return ourInstance;
    }

    public void showAD(Context context, boolean isFull, OnADFinishListener listener) {
        listener.result(false);
    }
}
