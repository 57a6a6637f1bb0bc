/*
 * Sets up the app once per process and keeps it reachable through static getters that other
 * classes use as a Context. A lifecycle callback keeps mActivities equal to the activities created
 * and not yet destroyed, and exit() finishes those before killing the process. showFloatView adds
 * or removes one overlay TextView. A tap on it takes a screenshot through YYScreenCutSDK, saves
 * it, records it in the history table and starts an image search. A long press switches the ball
 * off in the settings and posts ChangeFloat.
 */
package com.syvolin.xysearchimg.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.brabevel.yyviewsdklibrary.YYSDK;
import com.syvolin.xysearchimg.Bean.ChangeFloat;
import com.syvolin.xysearchimg.Bean.HistoryBean;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.R;
import com.syvolin.xysearchimg.SearchTool.FloatSeachSDK;
import com.syvolin.xysearchimg.Util.DataUtil;
import com.syvolin.xysearchimg.Util.ImgUtil;
import com.syvolin.xysearchimg.Util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: hands its context to the view kit, keeps the open activities for exit(), and
 * owns the floating ball overlay.
 */
public class MyApp extends Application {
    /**
     * Set in onCreate, so getContext() and getInstance() return null if called before the
     * application is created.
     */
    private static MyApp sInstance;
    /**
     * Only touched from the lifecycle callbacks and exit(), all on the main thread.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    /**
     * The ball currently added to the window manager, or null; the check in showFloatView keeps at
     * most one ball on screen.
     */
    private TextView mFloatView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else runs, so getContext() and getInstance() already answer
        // during the calls below.
        sInstance = this;
        YYSDK.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        return sInstance;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    /** Finishes every open activity, then ends the process. */
    public void exit() {
        // Loops over a copy, so a removal from mActivities by the destroy callback cannot break
        // the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Ends the process right after the finish requests, without waiting for the activities to
        // be destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Adds the floating ball at the stored position, size and alpha, but only while overlay
     * permission is granted and the show-ball setting is on; false removes it.
     */
    public void showFloatView(boolean show) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The removal path comes before the permission and setting checks, so false takes down a
        // shown ball whatever those say.
        if (!show) {
            if (mFloatView != null) {
                windowManager.removeView(mFloatView);
                mFloatView = null;
            }
            return;
        }
        // Returns without adding when a ball already exists, when YYPerUtils.hasOp() is false, or
        // when the show-ball setting is off, which is its default.
        if (mFloatView != null || !YYPerUtils.hasOp() || !DataUtil.getShowBall(this)) {
            return;
        }
        int size = DataUtil.getSize(this);
        // A square window of the stored size; FLAG_NOT_FOCUSABLE leaves key input to the window
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|START gravity the stored x and y are offsets from the top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = DataUtil.getLocation(this, "X");
        params.y = DataUtil.getLocation(this, "Y");
        // The stored alpha is per mille: 800 gives 0.8, and the default 0 gives a fully
        // transparent ball.
        params.alpha = DataUtil.getAlpha(this) / 1000f;
        mFloatView = new TextView(this);
        mFloatView.setBackgroundResource(R.drawable.ball);
        mFloatView.setGravity(Gravity.CENTER);
        mFloatView.setText("截图");
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setTypeface(Typeface.DEFAULT_BOLD);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYScreenCutSDK.getInstance().cutRect(MyApp.this, null, new YYScreenCutSDK.OnCutListener() {
                    @Override
                    public void result(boolean state, Bitmap bmp) {
                        // When state is false nothing is saved, recorded or searched.
                        if (!state) return;
                        String imgPath = ImgUtil.saveBitmpToAPPFile(bmp, TimeUtils.createID());
                        // The new row's sortNum is the count of rows already stored, so with rows
                        // numbered 0 to 2 it gets 3 and sorts after them in searchAll.
                        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), "", imgPath,
                                "", TimeUtils.getCurrentTime(), HistoryBeanSqlUtil.getInstance().searchAll().size()));
                        FloatSeachSDK.getInstance().searchImg(MyApp.this, imgPath);
                    }
                });
            }
        });
        mFloatView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The setting is cleared before the view goes, so a later showFloatView(true) does
                // nothing until the setting is turned on again.
                DataUtil.setShowBall(MyApp.this, false);
                showFloatView(false);
                // ChangeFloat tells screens listening on EventBus that the show-ball setting
                // changed here.
                EventBus.getDefault().post(new ChangeFloat());
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        windowManager.addView(mFloatView, params);
    }
}
