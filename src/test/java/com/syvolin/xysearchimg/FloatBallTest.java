/*
 * Robolectric tests of the floating ball overlay. The ball shows only when the overlay permission
 * is granted and the stored show-ball setting is on. A tap captures the screen into one history
 * record and opens the search dialog as an overlay window; the ball hides while the dialog is
 * open. A long press hides the ball and turns both the setting and MainActivity's switch off.
 * ball() idles the main looper, then looks for a TextView root window, and returns null when there
 * is none.
 */
package com.syvolin.xysearchimg;

import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;

import com.syvolin.xysearchimg.AD.MyApp;
import com.syvolin.xysearchimg.Activity.MainActivity;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating ball. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatBallTest extends AppTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapCapturesAndSearchesLongPressHidesAndUnticksTheSwitch() {
        // Both the permission and the setting are set before launch() because the ball is shown
        // during launch.
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setShowBall(app, true);
        MainActivity activity = launch();
        SwitchCompat switchView = activity.findViewById(R.id.id_front_switch);
        assertTrue(switchView.isChecked());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball().getLayoutParams();
        // 150 and 300 are the size and X position the first launch seeds into DataUtil.
        assertEquals(150, params.width);
        assertEquals(300, params.x);

        ball().performClick();
        // The tap stores the capture as one history row whose image file is not empty.
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
        assertTrue(new File(HistoryBeanSqlUtil.getInstance().searchAll().get(0).getImgPath()).length() > 0);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The dialog uses the overlay window type, the one that needs the permission granted
        // above.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        // The ball hides while the search dialog is open and comes back when it closes.
        assertNull(ball());
        dialog.findViewById(R.id.id_close).performClick();
        assertNotNull(ball());

        ball().performLongClick();
        assertNull(ball());
        // The long press writes the setting off and unticks the switch of the activity that is
        // already open.
        assertFalse(DataUtil.getShowBall(app));
        assertFalse(switchView.isChecked());
    }

    @Test
    public void ballNeedsBothPermissionAndSetting() {
        // With the setting on but no overlay permission, launch shows no ball.
        DataUtil.setShowBall(app, true);
        launch();
        assertNull(ball());
        ShadowSettings.setCanDrawOverlays(true);
        DataUtil.setShowBall(app, false);
        launch();
        // With the permission granted but the setting off, even a direct showFloatView(true) call
        // shows nothing, because the stored setting is checked as well.
        MyApp.getInstance().showFloatView(true);
        assertNull(ball());
    }

    @Test
    public void switchStoresAndShowsAtOnceOnlyWithPermission() {
        MainActivity activity = launch();
        SwitchCompat switchView = activity.findViewById(R.id.id_front_switch);
        // The first tap tries to turn the ball on without permission. The setting stays off, a
        // toast shows, and the overlay-permission settings screen is started.
        switchView.performClick();
        assertFalse(DataUtil.getShowBall(app));
        assertEquals("请先打开悬浮权限！'", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(ball());

        ShadowSettings.setCanDrawOverlays(true);
        // The activity is launched again after the grant, and the test uses the new activity's
        // switch.
        activity = launch();
        switchView = activity.findViewById(R.id.id_front_switch);
        // With permission, the tap stores true and shows the ball at once. The next tap stores
        // false and removes it.
        switchView.performClick();
        assertTrue(DataUtil.getShowBall(app));
        assertNotNull(ball());
        switchView.performClick();
        assertFalse(DataUtil.getShowBall(app));
        assertNull(ball());
    }
}
