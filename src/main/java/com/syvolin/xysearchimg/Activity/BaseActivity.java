/*
 * Gives the app's screens a shared title bar setup, where the bar's back item finishes the current
 * screen and its title and menu items do nothing.
 */
package com.syvolin.xysearchimg.Activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.syvolin.xysearchimg.R;

/** The base of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    /** Titles the layout's id_title_bar; its back button closes the screen. */
    protected void initBackTitleBar(String title) {
        // The layout must already be set and contain id_title_bar, so call this after
        // setContentView.
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.setTitle(title);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
            }
        });
    }
}
