/*
 * Robolectric tests of MainActivity's start-up and the screens reached from it. They cover
 * first-launch seeding of bindings and ball settings, and the exit on a build that is not
 * debuggable. They also cover the background tip that leads to app details, the drawer's feedback
 * mail, store, web page and share-list entries, and exit closing every screen. WebViewActivity's
 * loading dialog and title, and the debug shortcut on the logo, are tested too. Tests that need
 * the app to stay open set FLAG_DEBUGGABLE on the application info; a plain launch finishes the
 * activity and kills the process.
 */
package com.syvolin.xysearchimg;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvolin.xysearchimg.AD.ADSDK;
import com.syvolin.xysearchimg.Activity.MainActivity;
import com.syvolin.xysearchimg.Activity.WebViewActivity;
import com.syvolin.xysearchimg.Activity.xysimgBaseSetActivity001;
import com.syvolin.xysearchimg.Activity.zhimingMenuActivity001;
import com.syvolin.xysearchimg.Bean.BindBean;
import com.syvolin.xysearchimg.Bean.BindBeanSqlUtil;
import com.syvolin.xysearchimg.SearchTool.ActionEnum;
import com.syvolin.xysearchimg.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch, the permission tip, the drawer, the web page, the debug shortcut. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchSeedsOnceAndShowsVersion() {
        MainActivity activity = launch();
        // The version text comes from the package's version name, 1.0.0 in the test build.
        assertEquals("当前版本：1.0.0", ((TextView) activity.findViewById(R.id.id_version)).getText().toString());
        List<BindBean> beans = BindBeanSqlUtil.getInstance().searchAll();
        // There is one binding per ActionEnum value, in declared order, and each sortNum equals
        // its index.
        assertEquals(ActionEnum.values().length, beans.size());
        for (int i = 0; i < beans.size(); i++) {
            assertEquals(ActionEnum.values()[i], beans.get(i).getActionEnum());
            assertEquals(i, beans.get(i).getSortNum());
        }
        // First-launch defaults: ball at X=300, Y=300, size 150, alpha 1000.
        assertEquals(300, DataUtil.getLocation(app, "X"));
        assertEquals(300, DataUtil.getLocation(app, "Y"));
        assertEquals(150, DataUtil.getSize(app));
        assertEquals(1000, DataUtil.getAlpha(app));
        // Outside a debug build the signature check refuses and the app exits.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // After one binding is deleted, the next launch leaves the count at length−1. Seeding does
        // not refill missing rows.
        BindBeanSqlUtil.getInstance().delByID(ActionEnum.Zxing.toString());
        launch();
        assertEquals(ActionEnum.values().length - 1, BindBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void backgroundTipOpensAppDetails() {
        MainActivity activity = launch();
        View tip = activity.findViewById(R.id.id_tip_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        // The tip's dialog confirm button opens the app-details settings screen for this package.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.syvolin.xysearchimg", intent.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(View.GONE, launch().findViewById(R.id.id_tip_layout).getVisibility());
    }

    @Test
    public void drawerEntries() {
        MainActivity activity = launch();
        activity.findViewById(R.id.id_bt_quetion).performClick();
        // Confirming the feedback dialog starts a mail intent. Its subject ends with the version
        // name, and its body contains the R.string.pbb text.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("1.0.0"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.pbb)));

        // With checkActivities on, a start that no activity resolves throws, so the app takes its
        // no-handler path and shows the R.string.pnsp toast. It is switched off again so the store
        // and page intents below can be recorded.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.id_bt_quetion).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        activity.findViewById(R.id.id_bt_update).performClick();
        // The update entry opens the store page for this package id.
        assertEquals("market://details?id=com.syvolin.xysearchimg", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.id_private).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Both web entries start WebViewActivity with a "url" extra built from ADSDK.HOST.
        assertEquals(ADSDK.HOST + "/private.html", page.getStringExtra("url"));
        activity.findViewById(R.id.id_server).performClick();
        assertEquals(ADSDK.HOST + "/server.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        activity.findViewById(R.id.bt_share_list).performClick();
        // The share-list entry only shows a not-available toast.
        assertEquals("分享列表暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFinishesEveryScreen() {
        // Each activity only goes through onCreate. The exit tap on main must also finish the web
        // screen, which was created on its own.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).create().get();
        main.findViewById(R.id.id_bt_exit).performClick();
        assertTrue(main.isFinishing());
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("title", "《隐私政策》").putExtra("url", "http://127.0.0.1:1/p.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:1/p.html", shadowOf(webView).getLastLoadedUrl());
        // The loading dialog is shown while the page loads. The shadow WebView never finishes a
        // page by itself, so onPageFinished is called by hand to dismiss it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:1/p.html");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The title is found by searching the title bar's view tree for a TextView with exactly
        // this text.
        assertTrue(hasText(activity.findViewById(R.id.id_title_bar), "《隐私政策》"));
    }

    @Test
    public void debugBuildOpensBothDebugScreensFromTheLogo() {
        // On a build that is not debuggable, the logo's long click is not handled and returns
        // false.
        assertFalse(launch().findViewById(R.id.id_logo).performLongClick());
        // The flag is set on this test's application only, so the next launch neither finishes nor
        // kills the process.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity activity = launch();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.id_logo).performLongClick());
        // The newest start comes first: the second screen ends on top.
        assertEquals(zhimingMenuActivity001.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(xysimgBaseSetActivity001.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Exactly two screens were started by the long press.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the given text,
     * and false when no view in the subtree matches.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
