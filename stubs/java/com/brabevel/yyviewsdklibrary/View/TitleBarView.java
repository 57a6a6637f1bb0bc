package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's title bar: built in code from a back button, a title that starts as the
 * app's label, and a menu button, each reported to the listener.
 */
public class TitleBarView extends LinearLayout {
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMenu;

    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF4F46E5);
        mBack = item("〈", 0);
        mTitle = item(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())), 1);
        mMenu = item("☰", 0);
    }

    private TextView item(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick(v);
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(v);
            }
        });
        mMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(v);
            }
        });
    }
}
