package com.brabevel.yymagiccutibrary;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the maker's image effect kit: it hands the bitmap back unchanged. */
public class YYMagicCashSDK {
    private static final YYMagicCashSDK ourInstance = new YYMagicCashSDK();

    public interface OnFileResult {
        void result(Bitmap bitmap);

        void error(String message);
    }

    public static YYMagicCashSDK getInstance() {
        return ourInstance;
    }

    public void start(Context context, Bitmap bitmap, OnFileResult listener) {
        listener.result(bitmap);
    }
}
