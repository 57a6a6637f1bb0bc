package com.brabevel.yyviewsdklibrary;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the maker's loading dialog: one Android progress dialog at a time. */
public class LoadingDialog {
    private static ProgressDialog sDialog;

    public enum DialogType {
        CENTER
    }

    public static void show(Context context, DialogType type, boolean cancelable, String message) {
        hidden();
        sDialog = new ProgressDialog(context);
        sDialog.setCancelable(cancelable);
        sDialog.setMessage(message);
        sDialog.show();
    }

    public static void hidden() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
