package com.brabevel.yycutsdklibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the maker's crop screen: no screen is shown; the file is decoded and the whole image
 * (Rect) or its centred square (Squar) is reported as the crop.
 */
public class YYCutSDK {
    private static final YYCutSDK ourInstance = new YYCutSDK();

    public enum CutShape {
        Rect, Squar
    }

    public interface OnYYCutListener {
        void result(boolean success, String message, Bitmap bitmap);
    }

    public static YYCutSDK getInstance(Context context) {
        return ourInstance;
    }

    public void cut(String path, boolean show, CutShape shape, OnYYCutListener listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            listener.result(false, "图片读取失败", null);
            return;
        }
        if (shape == CutShape.Squar) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        listener.result(true, path, bitmap);
    }
}
