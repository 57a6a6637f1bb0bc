package com.syvolin.xysearchimg.Util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.syvolin.xysearchimg.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtil {

    /** Saves the bitmap as files/img/<name>.jpg of the app and returns its absolute path. */
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        File dir = new File(MyApp.getContext().getFilesDir(), "img");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        saveBitmpToFile(bitmap, file);
        return file.getAbsolutePath();
    }

    /** Writes the bitmap over the file as JPEG. */
    public static void saveBitmpToFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Asks the media scanner to add the file. */
    public static void noticSystem(String path) {
        MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
