package com.brabevel.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brabevel.yyviewsdklibrary.YYSDK;

/**
 * Stand-in for the maker's permission kit, on Android's own checks: a granted permission reports
 * true at once; a missing one is requested from the activity and reports false.
 */
public class YYPerUtils {

    public static void cameraThree(Context context, String reason, OnPerListener listener) {
        check(context, Manifest.permission.CAMERA, listener);
    }

    /** Reading the user's images: READ_MEDIA_IMAGES from Android 13 on, external storage before. */
    public static void sdMIThree(Context context, String reason, OnPerListener listener) {
        check(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE, listener);
    }

    private static void check(Context context, String permission, OnPerListener listener) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true, "");
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 0);
        }
        listener.result(false, permission);
    }

    public static boolean hasOp() {
        return Settings.canDrawOverlays(YYSDK.getContext());
    }

    /** Stock Android lets an app that may draw overlays open screens from the background. */
    public static boolean hasBgOp() {
        return hasOp();
    }

    public static void openOp() {
        Context context = YYSDK.getContext();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoSettingByPackName(Context context, String packName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
