/*
 * Robolectric tests of AddFloatActivity, HistoryActivity and HistoryImgActivity, all backed by the
 * binding and history tables. Each test launches MainActivity first so the app is set up and the
 * bindings are seeded. It then changes the tables directly and checks that the screens follow. The
 * add list always shows every action, and tapping one appends a binding. The history grid reads
 * the table again on resume. The viewer pages through records, shows and hides its bars, rotates,
 * shares, searches and deletes.
 */
package com.syvolin.xysearchimg;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolin.xysearchimg.Activity.AddFloatActivity;
import com.syvolin.xysearchimg.Activity.HistoryActivity;
import com.syvolin.xysearchimg.Activity.HistoryImgActivity;
import com.syvolin.xysearchimg.Activity.MainActivity;
import com.syvolin.xysearchimg.Bean.BindBeanSqlUtil;
import com.syvolin.xysearchimg.Bean.HistoryBean;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.SearchTool.ActionEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-action screen, the history list and the history viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends AppTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addScreenListsActionsAndBindsTheTappedOne() {
        launch();
        // Zxing is deleted so that the tap below has to add it back.
        BindBeanSqlUtil.getInstance().delByID(ActionEnum.Zxing.toString());
        AddFloatActivity activity = Robolectric.setupActivity(AddFloatActivity.class);
        ListView list = activity.findViewById(R.id.id_listview);
        // The list shows every ActionEnum value whether it is bound or not, so the deleted Zxing
        // still has a row.
        assertEquals(ActionEnum.values().length, list.getAdapter().getCount());
        // Row 5 is Zxing, the last of the six values.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("二维码识别", ((TextView) row.findViewById(R.id.id_action_name)).getText().toString());
        assertEquals(ActionEnum.Zxing.getActionRemark(), ((TextView) row.findViewById(R.id.id_remark)).getText().toString());
        list.performItemClick(row, 5, 5);
        // The tap adds a binding again, bringing the count back to six, and the new binding sits
        // at index 5, the end.
        assertEquals(ActionEnum.values().length, BindBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(ActionEnum.Zxing, BindBeanSqlUtil.getInstance().searchAll().get(5).getActionEnum());
        assertEquals("已添加：二维码识别", ShadowToast.getTextOfLatestToast());
    }

    private void saveHistory(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each record points at a grey 240×200 PNG. Its second argument, "h"+i, is the value
            // that delByID("h1") later matches.
            HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, "h" + i, "", image("h" + i, null).getPath(), "", "", i));
        }
    }

    @Test
    public void historyListOpensTheTappedImageAndRereadsOnResume() throws Exception {
        MainActivity main = launch();
        ((ViewGroup) main.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        saveHistory(3);
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.id_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // A null view is enough; the tapped position (1) is passed on as the "position" extra.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HistoryImgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));

        HistoryBeanSqlUtil.getInstance().delByID("h1");
        // Pausing and resuming makes the grid read the table again, so the deleted record drops
        // the count from 3 to 2.
        controller.pause().resume();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void viewerTogglesRotatesAndDeletesBackToThePrevious() throws Exception {
        launch();
        saveHistory(3);
        // A rotation recreates the viewer, and the framework recreates its pages.
        HistoryImgActivity activity = Robolectric.buildActivity(HistoryImgActivity.class,
                new Intent(app, HistoryImgActivity.class).putExtra("position", 1)).setup().recreate().get();
        // The looper is idled so the recreated pages are built before anything is checked.
        shadowOf(getMainLooper()).idle();
        TextView position = activity.findViewById(R.id.id_positon_now);
        TextView path = activity.findViewById(R.id.id_path);
        // Position 1 is shown one-based, out of the 3 records: (2/3).
        assertEquals("(2/3)", position.getText().toString());
        assertEquals(HistoryBeanSqlUtil.getInstance().searchAll().get(1).getImgPath(), path.getText().toString());

        // A tap on the photo hides the top and bottom bars, and a second tap shows them again.
        activity.findViewById(R.id.id_yy_photoview).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.id_top_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_bottom_layout).getVisibility());
        activity.findViewById(R.id.id_yy_photoview).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_bottom_layout).getVisibility());

        // Rotating rewrites the file on disk. The 240×200 PNG reads back as 200×240, so width and
        // height have swapped.
        activity.findViewById(R.id.id_rotate).performClick();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.getText().toString(), options);
        assertEquals(200, options.outWidth);
        assertEquals(240, options.outHeight);

        // Share starts a chooser; search opens the search dialog on the current image.
        activity.findViewById(R.id.id_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        activity.findViewById(R.id.id_search).performClick();
        assertTrue(latestDialog().isShowing());

        // Deleting record 1 of 3 moves to the previous record, index 0, so the view shows (1/2).
        // Deleting again leaves (1/1). Deleting the last record finishes the screen and empties
        // the table.
        activity.findViewById(R.id.id_del).performClick();
        assertEquals("(1/2)", position.getText().toString());
        assertEquals(HistoryBeanSqlUtil.getInstance().searchAll().get(0).getImgPath(), path.getText().toString());
        activity.findViewById(R.id.id_del).performClick();
        assertEquals("(1/1)", position.getText().toString());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.id_del).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll().size());
    }
}
