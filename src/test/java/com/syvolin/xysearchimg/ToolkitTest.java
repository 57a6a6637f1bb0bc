/*
 * Drives the app's ActionSDK helpers, the FlashUtils torch toggle, SquareLayout, the library's
 * Img_Adapter and the two SQL bean stores under Robolectric with native graphics, so bitmaps hold
 * real pixels. Each step acts through an Android service that Robolectric shadows (audio,
 * clipboard, started activities, camera) and then reads that service's state back instead of
 * mocking the code under test. The storage test pins down two rules the screens depend on: an add
 * with an existing key replaces that row, and searchAll lists rows in ascending order of the sort
 * number.
 */
package com.syvolin.xysearchimg;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brabevel.yyfloatexpandlibrary.Core.adapter.Img_Adapter;
import com.syvolin.xysearchimg.Bean.BindBean;
import com.syvolin.xysearchimg.Bean.BindBeanSqlUtil;
import com.syvolin.xysearchimg.Bean.HistoryBean;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.SearchTool.ActionEnum;
import com.syvolin.xysearchimg.SearchTool.ActionSDK;
import com.syvolin.xysearchimg.SearchTool.FlashUtils;
import com.syvolin.xysearchimg.SearchTool.SquareLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActionSDK's toolkit and the library pieces; and the storage rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolkitTest extends AppTestSupport {
    /**
     * Robolectric's application for the running test; every system service below is fetched from
     * it, so the assertions read the same shadowed services the code wrote to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void actionToolkitRunsAsItStands() {
        ActionSDK sdk = ActionSDK.getInstance();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The expected level is derived from the stream's own maximum rather than hard-coded, so
        // the test holds for whatever maximum the shadow reports.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sdk.controlVolume(app, 50);
        // controlVolume takes a percentage, and the expected level uses integer division: if the
        // maximum were 15, 50 * 15 / 100 gives 7, not 7.5.
        assertEquals(50 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        sdk.controlVolume(app, 150);
        // A request of 150 percent must end exactly at the maximum, so a value past 100 must never
        // push the stream above the top.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The non-ASCII text checks that the clipboard round trip keeps the characters intact.
        sdk.setCopyText(app, "复制的文字");
        assertEquals("复制的文字", sdk.getPastText(app));

        sdk.gotoSelfSetting(app);
        // getNextStartedActivity takes the oldest recorded start out of the queue, so each check
        // reads the intent of the call just before it, in order.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.syvolin.xysearchimg", settings.getDataString());
        // No file is created at this path; only the intent that installApk starts is checked.
        ActionSDK.installApk(app, new File(app.getFilesDir(), "update.apk").getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        // The APK must go out as a content URI with read permission granted to the receiver, not
        // as a file path.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        File file = new File(app.getFilesDir(), "less.jpg");
        // lessBitmap must write the 64 by 48 bitmap to the given file and return that file's
        // absolute path; the length check proves bytes were actually written.
        assertEquals(file.getAbsolutePath(), ActionSDK.lessBitmap(bitmap, file));
        assertTrue(file.length() > 0);

        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera id 0 is registered with default characteristics so the torch calls have a device
        // to act on.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashUtils flash = new FlashUtils(app);
        flash.converse();
        // After the first converse, the flag FlashUtils keeps and the shadow's torch mode for
        // camera 0 must both be on; the second call must turn both off.
        assertTrue(flash.getState() && shadowOf(cameras).getTorchMode("0"));
        flash.converse();
        assertFalse(flash.getState() || shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void squareLayoutAndImageAdapter() {
        SquareLayout square = new SquareLayout(app);
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Although the height spec is an exact 100, SquareLayout must measure its height as the
        // width, so 300 by 100 becomes 300 by 300.
        assertEquals(300, square.getMeasuredHeight());

        // A one-element array lets the lambda record the position, since a captured local cannot
        // be assigned; -1 means no click has arrived yet.
        final int[] clicked = {-1};
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = new Img_Adapter(new int[]{R.drawable.s_bd, R.drawable.s_jd}, (view, position) -> {
            clicked[0] = position;
            return null;
        });
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        // Binding position 1 must show the second drawable, s_jd.
        adapter.bindViewHolder(holder, 1);
        ImageView image = (ImageView) holder.itemView;
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Bitmap jd = ((BitmapDrawable) app.getDrawable(R.drawable.s_jd)).getBitmap();
        // sameAs compares pixels, so this passes only if the adapter put the same image as the
        // s_jd resource into the item view.
        assertTrue(shown.sameAs(jd));
        image.performClick();
        // The click must report the position the holder was bound to.
        assertEquals(1, clicked[0]);
    }

    @Test
    public void storageReplacesByIdAndListsInSortOrder() {
        BindBeanSqlUtil binds = BindBeanSqlUtil.getInstance();
        // Two beans share the key b; the third add (name 改, sort 0) must replace the first rather
        // than add a row, leaving two rows.
        binds.add(new BindBean(null, "b", "二", 2, "", ActionEnum.Zxing, null));
        binds.add(new BindBean(null, "a", "一", 1, "", ActionEnum.Baidu, null));
        binds.add(new BindBean(null, "b", "改", 0, "", ActionEnum.Zxing, null));
        List<BindBean> all = binds.searchAll();
        assertEquals(2, all.size());
        // Ascending sort order puts 改 (0) before 一 (1), so index 1 is the Baidu bean.
        assertEquals("改", all.get(0).getBindName());
        assertEquals(ActionEnum.Baidu, all.get(1).getActionEnum());

        HistoryBeanSqlUtil history = HistoryBeanSqlUtil.getInstance();
        // The third add has the same key x and sort 2, so x now points at /c.jpg and lists after
        // y, which has sort 0.
        history.add(new HistoryBean(null, "x", "", "/b.jpg", "", "", 1));
        history.add(new HistoryBean(null, "y", "", "/a.jpg", "", "", 0));
        history.add(new HistoryBean(null, "x", "", "/c.jpg", "", "", 2));
        assertEquals("/a.jpg", history.searchAll().get(0).getImgPath());
        assertEquals("/c.jpg", history.searchAll().get(1).getImgPath());
        // delByID takes the same key as the add, so deleting y leaves only x.
        history.delByID("y");
        assertEquals(1, history.searchAll().size());
    }
}
