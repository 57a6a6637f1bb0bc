/*
 * Robolectric tests of the actions bound to the search dialog's grid, each run on a PNG saved in
 * the app's files. Cell indices follow the seeded binding order, which is ActionEnum's declared
 * order. Share actions need their target app installed. The QR action decodes only the centred
 * square and offers to copy the text. Image search uploads to a stub server and opens the page the
 * server signs. ADSDK.HOST and the xysearchimg.img property are static state, so any test that
 * changes them must leave working values behind.
 */
package com.syvolin.xysearchimg;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.GridView;

import com.syvolin.xysearchimg.AD.ADSDK;
import com.syvolin.xysearchimg.SearchTool.FloatSeachSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The actions, run from the search dialog's grid on a saved image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionTest extends AppTestSupport {
    /**
     * The application Robolectric builds for this test, and the one the code under test sees as
     * its context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the search dialog on the file and taps the binding at that cell. */
    private void run(File file, int cell) {
        // The first launch seeds one binding per ActionEnum value, so the dialog's grid has cells
        // to tap.
        launch();
        FloatSeachSDK.getInstance().searchImg(app, file.getPath());
        // cell() builds the view from the adapter, and performClick runs that binding's listener
        // without any layout pass.
        cell((GridView) latestDialog().findViewById(R.id.id_gridview), cell).performClick();
    }

    @Test
    public void shareTargetsNeedTheirApp() throws Exception {
        // With no packages installed, cell 1 shows the install-first toast and starts nothing.
        run(image("jd", null), 1);
        assertEquals("请先安装京东APP！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A PackageInfo carrying only the package name is enough for the shadow package manager to
        // report the app as installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        run(image("wx", null), 4);
        // The started intent wraps the real share intent in EXTRA_INTENT, so the test unwraps it
        // before checking the action and target.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
    }

    @Test
    public void qrCodeIsDecodedAndCopied() throws Exception {
        run(image("qr", "https://example.org/qr?id=42"), 5);
        assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
        // The positive button of the result dialog copies the decoded text to the clipboard.
        press(AlertDialog.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/qr?id=42", clipboard.getText().toString());

        // image() with null text draws a plain grey image, which has no code to find.
        run(image("plain", null), 5);
        assertEquals("识别失败！", ShadowToast.getTextOfLatestToast());

        // The code read is the one in the crop: the centred square holds "centre", not "left".
        Bitmap wide = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wide);
        canvas.drawBitmap(BitmapFactory.decodeFile(image("left", "left").getPath()), 0, 0, null);
        // The crop is a 200×200 square at x=(640−200)/2=220. The "centre" code sits at 200+20=220
        // to 420, inside the crop. The "left" code sits at 20 to 220, outside it.
        canvas.drawBitmap(BitmapFactory.decodeFile(image("centre", "centre").getPath()), 200, 0, null);
        File file = new File(app.getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This file is written by hand rather than by image(), because it is 640 wide instead of
        // 240.
        run(file, 5);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("centre", clipboard.getText().toString());
    }

    @Test
    public void imageSearchUploadsAndOpensTheResultPage() throws Exception {
        // StubServer.start returns the stub's base URL. HOST is static, so the value also holds
        // for later tests in this JVM.
        ADSDK.HOST = StubServer.start();
        File file = image("search", null);
        run(file, 0);
        // The upload and its answer come back on other threads. idleUntil keeps running the main
        // looper until the result page is started.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The saved file is what was uploaded, fetched back and signed by the search service.
        StringBuilder sign = new StringBuilder();
        // Each of the 20 SHA-1 bytes becomes two lowercase hex digits, giving the 40-character
        // sign that the stub puts in the page URL.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()))) {
            sign.append(String.format("%02x", b));
        }
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(ADSDK.HOST + "/s?sign=" + sign, page.getDataString());
    }

    @Test
    public void uploadFailureAndSearchFailureShowTheirMessages() throws Exception {
        String base = StubServer.start();
        // "/missing" sends the upload to a path the stub does not serve, so the upload fails.
        ADSDK.HOST = base + "/missing";
        run(image("noupload", null), 0);
        idleUntil(() -> "图片上传失败!".equals(ShadowToast.getTextOfLatestToast()));

        ADSDK.HOST = base;
        // With HOST back on the stub, the upload succeeds. The image base then points at an
        // unserved path, so the search step fails instead. The finally block restores the stub's
        // working path.
        System.setProperty("xysearchimg.img", base + "/images/missing/");
        try {
            run(image("nosearch", null), 0);
            idleUntil(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            System.setProperty("xysearchimg.img", base + "/images/searchimg/");
        }
    }
}
