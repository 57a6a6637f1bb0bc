/*
 * Builds the app's dialogs: a confirm dialog with an optional cancel button, a bottom sheet around
 * a given layout, and a bottom menu of icon rows. Each passes through fitWindow before show.
 * fitWindow gives dialogs opened with a non-activity context an overlay window type. The bottom
 * layout and the menu share showAtBottom, and the menu reports the tapped row through
 * EditDialogUtil.OnMenuClickListener.
 */
package com.syvolin.xysearchimg.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** Dialogs; opened with the application context (from the floating ball) they use an overlay window. */
public class LayoutDialogUtil {
    /**
     * Only buttomMenuDialog needs this instance; the other builders are static.
     */
    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * One menu row: a drawable resource shown at its start, and its text.
     */
    public static class MenuBean {
        private int icon;
        private String name;

        public MenuBean(int icon, String name) {
            // 0 means no icon.
            this.icon = icon;
            this.name = name;
        }
    }

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    /** An overlay window for a dialog that has no activity to sit on. */
    static void fitWindow(Dialog dialog, Context context) {
        // An activity context keeps the default window type; only other contexts get the overlay
        // type.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    /**
     * A message with a confirm button and, when showCancel is set, a cancel button; each reports
     * to the listener.
     */
    public static void showSureDialog(Context context, String title, String message, boolean cancelable, boolean showCancel,
                                      String cancelText, String sureText, final OnResultClickListener listener) {
        // When cancelable, back can close the dialog without any listener call; a button tap
        // closes it and reports.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        // Without showCancel only the confirm button exists, so a button can only report true.
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        AlertDialog dialog = builder.create();
        fitWindow(dialog, context);
        dialog.show();
    }

    /** Shows the layout in a dialog across the bottom of the screen. */
    public static Dialog createBottomDailog00(Context context, int layout) {
        // Returns the shown dialog so the caller can find views in it and dismiss it.
        return showAtBottom(context, View.inflate(context, layout, null));
    }

    private static Dialog showAtBottom(Context context, View content) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView; full screen width, and as tall as the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fitWindow(dialog, context);
        dialog.show();
        return dialog;
    }

    /** A bottom menu of the rows; a tap closes it and reports the row's index. */
    public void buttomMenuDialog(Context context, List<MenuBean> list, final EditDialogUtil.OnMenuClickListener listener) {
        // An empty list still shows an empty white sheet.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels: a density of 3 gives 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (MenuBean bean : list) {
            TextView row = new TextView(context);
            row.setText(bean.name);
            row.setTextColor(0xFF111827);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Icon at the start of the text; icon 0 leaves the row without one.
            row.setCompoundDrawablesWithIntrinsicBounds(bean.icon, 0, 0, 0);
            row.setCompoundDrawablePadding(pad);
            row.setPadding(pad, pad, pad, pad);
            layout.addView(row);
        }
        // Shown before the row listeners are set, because they need this dialog to dismiss it.
        final Dialog dialog = showAtBottom(context, layout);
        // Rows were added in list order, so child i is list item i and i is the index reported.
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            layout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so a listener that opens another dialog finds
                    // this one already closed.
                    dialog.dismiss();
                    listener.click(index);
                }
            });
        }
    }
}
