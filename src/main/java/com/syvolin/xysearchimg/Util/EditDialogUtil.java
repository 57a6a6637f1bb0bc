/*
 * Builds an alert dialog around a single EditText and passes the entered text to a callback on
 * confirm; cancel closes it without a callback.
 */
package com.syvolin.xysearchimg.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/** A dialog that asks for one line of text. */
public class EditDialogUtil {
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public interface EditMethod {
        void edit(String text);
    }

    /**
     * Reports a tapped index; LayoutDialogUtil's bottom menu uses it.
     */
    public interface OnMenuClickListener {
        void click(int index);
    }

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    /** inputType is an android.text.InputType value; the entered text goes to method on confirm. */
    public void edit(Context context, int inputType, String title, String message, String hint, String text, final EditMethod method) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        // Prefills the field; the hint shows only while it is empty.
        editText.setText(text);
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Receives the text as typed, possibly empty.
                        method.edit(editText.getText().toString());
                    }
                })
                .create();
        // Runs before show(), while the window is not yet added, so the overlay type takes effect
        // for a non-activity context.
        LayoutDialogUtil.fitWindow(dialog, context);
        dialog.show();
    }
}
