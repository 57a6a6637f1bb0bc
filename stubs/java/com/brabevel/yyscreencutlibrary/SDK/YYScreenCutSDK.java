package com.brabevel.yyscreencutlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Stand-in for the maker's screen capture, which needs the device's screen: it hands back an empty
 * bitmap the size of the display.
 */
public class YYScreenCutSDK {
    private static final YYScreenCutSDK ourInstance = new YYScreenCutSDK();

    public interface OnCutListener {
        void result(boolean state, Bitmap bitmap);
    }

    public static YYScreenCutSDK getInstance() {
        return ourInstance;
    }

    public void cutRect(Context context, Rect rect, OnCutListener listener) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        listener.result(true, Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
    }
}
