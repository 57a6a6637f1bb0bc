/*
 * Robolectric tests of how an image reaches the search dialog from MainActivity. The camera and
 * picker flows each go through a crop, save the result under files/img, add one history record and
 * open the dialog. A crop that fails or a denied permission stops before any of that happens. The
 * dialog's grid has one cell per binding plus a trailing cell that opens AddFloatActivity.
 * MainActivity's own grid, with no image yet, first offers a menu of sources. answerCamera and
 * answerPicker act as the other app: each takes the request the tap started and sends a result
 * back.
 */
package com.syvolin.xysearchimg;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syvolin.xysearchimg.Activity.AddFloatActivity;
import com.syvolin.xysearchimg.Activity.MainActivity;
import com.syvolin.xysearchimg.Bean.BindBean;
import com.syvolin.xysearchimg.Bean.BindBeanSqlUtil;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.SearchTool.ActionEnum;
import com.syvolin.xysearchimg.SearchTool.FloatSeachSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera and photo search, the search dialog, the bindings grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchFlowTest extends AppTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Bytes that no cropper can read: its crop fails, as a cancelled crop does. */
    private static final byte[] NOT_AN_IMAGE = "no image".getBytes();

    @Test
    public void cameraPhotoIsCroppedSavedRecordedAndSearched() throws Exception {
        // The permission is granted before the tap. Without it, only a permission request would
        // start (see deniedPermissionGoesNoFurther).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = launch();
        activity.findViewById(R.id.bt_camera).performClick();
        answerCamera(activity, Files.readAllBytes(image("shot", null).toPath()));
        assertSearchOfNewImage(1);

        activity.findViewById(R.id.bt_camera).performClick();
        // A second round with bytes that are not an image fails the crop, so the history count
        // stays at 1.
        answerCamera(activity, NOT_AN_IMAGE);
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
    }

    /** Answers the camera request that the tap started; the camera app writes its photo through the URI it was handed. */
    private void answerCamera(Activity activity, byte[] photo) throws Exception {
        // The request the tap started is taken from the pending results before it is answered.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The app hands the camera an output URI, and the photo is written through the content
        // resolver just as a camera app would.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The result carries no data intent, so the app has to read the photo from the URI it
        // handed out.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** Answers the picker request that the tap started with the file. */
    private void answerPicker(Activity activity, File picked) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    @Test
    public void pickedPhotoIsCopiedSavedRecordedAndSearched() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity activity = launch();
        activity.findViewById(R.id.bt_photo).performClick();
        answerPicker(activity, image("picked", null));
        assertSearchOfNewImage(1);

        activity.findViewById(R.id.bt_photo).performClick();
        answerPicker(activity, notAnImage());
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
    }

    private File notAnImage() throws Exception {
        // Files.write returns the path it wrote, which is turned back into a File.
        return Files.write(new File(app.getFilesDir(), "broken.png").toPath(), NOT_AN_IMAGE).toFile();
    }

    private void assertSearchOfNewImage(int count) {
        assertEquals(count, HistoryBeanSqlUtil.getInstance().searchAll().size());
        String path = HistoryBeanSqlUtil.getInstance().searchAll().get(count - 1).getImgPath();
        // The saved copy lives under files/img, not at the source path.
        assertTrue(path.startsWith(new File(app.getFilesDir(), "img").getPath()));
        assertTrue(new File(path).length() > 0);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The grid has one cell per seeded binding plus the add cell: 6 + 1 = 7.
        assertEquals(ActionEnum.values().length + 1, ((GridView) dialog.findViewById(R.id.id_gridview)).getAdapter().getCount());
    }

    @Test
    public void deniedPermissionGoesNoFurther() {
        MainActivity activity = launch();
        activity.findViewById(R.id.bt_camera).performClick();
        activity.findViewById(R.id.bt_photo).performClick();
        // Only the permission request starts; neither camera nor picker does.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // After that one permission request, no further start-for-result is queued, and no history
        // is recorded.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, HistoryBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void searchDialogSharesAndRecropsOverTheFile() throws Exception {
        launch();
        File file = image("dialog", null);
        // searchImg opens the dialog straight from the application context, with no tap.
        FloatSeachSDK.getInstance().searchImg(app, file.getPath());
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.id_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The image is shared as a content URI from FileProvider, not as a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        byte[] before = Files.readAllBytes(file.toPath());
        // Tapping the image crops again in place, and the dialog stays open.
        dialog.findViewById(R.id.id_img).performClick();
        assertTrue(dialog.isShowing());
        byte[] after = Files.readAllBytes(file.toPath());
        // The crop is written back over the file as JPEG.
        assertNotEquals(before[0], after[0]);
        assertEquals((byte) 0xFF, after[0]);
    }

    @Test
    public void searchWithoutBindingsSendsToAddScreen() {
        launch();
        // Every binding is removed, so the grid would have no actions.
        for (BindBean bean : BindBeanSqlUtil.getInstance().searchAll()) {
            BindBeanSqlUtil.getInstance().delByID(bean.getBindID());
        }
        // With no bindings, the image path is never used, so a file that does not exist is enough.
        FloatSeachSDK.getInstance().searchImg(app, "/none.png");
        assertEquals("请先添加一个动作", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AddFloatActivity.class.getName(), intent.getComponent().getClassName());
        // The add screen is started from a non-activity context, which Android requires to carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void gridWithoutImageOffersSourcesAndRunsTheActionOnTheCapture() throws Exception {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.id_gridview);
        // Cell 3 is WxCut; its app is not installed, so the action ends in that toast.
        cell(grid, 3).performClick();
        ViewGroup rows = menuRows();
        // The source menu has three rows: 0 local picture, 1 camera, 2 screenshot search.
        assertEquals(3, rows.getChildCount());
        assertEquals("截图搜索", ((TextView) rows.getChildAt(2)).getText().toString());
        // Screenshot search captures the screen and records it as one history row, then runs the
        // action.
        rows.getChildAt(2).performClick();
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
        assertEquals("请先安装微信APP！", ShadowToast.getTextOfLatestToast());

        // The local picture and the camera: a crop that fails saves, records and runs nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        cell(grid, 3).performClick();
        menuRows().getChildAt(0).performClick();
        answerPicker(activity, notAnImage());
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
        cell(grid, 3).performClick();
        menuRows().getChildAt(1).performClick();
        answerCamera(activity, NOT_AN_IMAGE);
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());

        // The cell at index ActionEnum.values().length comes after the last binding and opens the
        // add screen.
        cell(grid, ActionEnum.values().length).performClick();
        assertEquals(AddFloatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressRenamesAndDeletesInStorage() {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.id_gridview);
        // The first cell's view is kept so the test can check that its label changes in place
        // after the rename.
        View first = cell(grid, 0);
        first.performLongClick();
        // Row 0 of the long-press menu is rename, and it opens a dialog with an EditText.
        menuRows().getChildAt(0).performClick();
        EditText edit = findEdit(latestDialog().getWindow().getDecorView());
        edit.setText("新名字");
        press(android.app.AlertDialog.BUTTON_POSITIVE);
        assertEquals("新名字", ((TextView) first.findViewById(R.id.id_action_name)).getText().toString());
        assertEquals("新名字", BindBeanSqlUtil.getInstance().searchAll().get(0).getBindName());

        cell(grid, 1).performLongClick();
        // Row 1 deletes the binding at cell 1, and the other five keep their order.
        menuRows().getChildAt(1).performClick();
        assertArrayEquals(new Object[]{ActionEnum.Baidu, ActionEnum.TaoBaoBuy, ActionEnum.WxCut, ActionEnum.WxSend, ActionEnum.Zxing},
                BindBeanSqlUtil.getInstance().searchAll().stream().map(BindBean::getActionEnum).toArray());
        // Five bindings plus the add cell make six cells, the same as the number of ActionEnum
        // values.
        assertEquals(ActionEnum.values().length, grid.getAdapter().getCount());
    }

    /** The rows of the newest menu dialog. */
    private static ViewGroup menuRows() {
        // The content view's first child is the view that holds the menu's rows.
        return (ViewGroup) ((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
