/*
 * Starts the app as the launcher would and reports what its main screen shows. It first starts the
 * local server from stubserver.StubServer and points ADSDK.HOST at it. It then resolves the
 * package's launch intent and builds that activity through Robolectric's full setup. Next it runs
 * the main looper for about a second so that posted work settles. Last, it prints the visible
 * texts and switches depth-first and renders the decor view into a PNG.
 */
package com.syvolin.xysearchimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvolin.xysearchimg.AD.ADSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start (README): Robolectric hosts the app as Android would start it from the launcher, with
 * the stand-in server running and the app's addresses pointed at it. Prints what the main screen
 * shows and saves a screenshot as target/main-screen.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // HOST is set before the activity is built, so any startup code that reads it sees the
        // local address.
        ADSDK.HOST = stubserver.StubServer.start();
        System.out.println("Stand-in server: " + ADSDK.HOST);
        // The launcher activity comes from the manifest through the package manager; getComponent
        // would throw if the package declared none.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", launcher: " + launch.getComponent().getClassName());
        // asSubclass fails fast if the launcher class is not an Activity; setup takes it through
        // create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Twenty rounds of idle plus a 50 ms sleep, about one second in all, let results posted
        // from other threads reach the main looper; a single idle would run only what is queued at
        // that moment.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Main screen (the closed drawer last):");
        print(root, "  ");
        System.out.println("Finishing after the signature check: " + activity.isFinishing());
        // The decor view must already be laid out, because createBitmap throws on a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target does not exist there.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Recursion keeps the same indent at every depth, so the output is a flat list in tree order;
     * returning early also skips all children of a hidden or excluded view, while invisible views
     * still print.
     */
    private static void print(View view, String indent) {
        // Like a screen reader, skip what is gone and the add cell's word, covered in the action cells.
        if (view.getVisibility() == View.GONE
                || view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_NO) {
            return;
        }
        // CompoundButton extends TextView, so this check must come first, or a switch would print
        // its label instead of its on or off state.
        if (view instanceof CompoundButton) {
            System.out.println(indent + "[switch " + (((CompoundButton) view).isChecked() ? "on" : "off") + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
