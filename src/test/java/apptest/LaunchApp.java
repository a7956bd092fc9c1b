/*
 * Starts the activity that the manifest marks as launcher under Robolectric, with native graphics
 * and a fixed 411x840dp xhdpi screen, while the stub translation server listens on port 18089. The
 * launcher class is resolved at run time from the package manager, so the test follows whatever
 * the manifest names. printTexts walks the decor view depth-first, and the drawn bitmap is written
 * as a PNG. The server is stopped in the finally block even when an assertion or a write fails.
 */
package apptest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.TranslationServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the activity that the manifest names MAIN/LAUNCHER, prints the
 * texts its first screen shows and draws it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h840dp-xhdpi")
public class LaunchApp {
    @Test
    public void start() throws Exception {
        // The server is started before the activity so that any request made during startup
        // reaches it. Port 18089 is also used by the other tests.
        TranslationServer server = TranslationServer.start(18089);
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // This returns null when no activity is declared with MAIN/LAUNCHER, which the
            // assertNotNull message on the next line reports.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Work posted during setup is run before the view tree is read, so the printed texts
            // and the image reflect the settled screen.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("Started " + launcher.getName() + "; it shows:");
            printTexts(root);
            // The bitmap takes the decor view's laid-out size; the screen is 411dp by 840dp at
            // xhdpi's 2x scale, which is 822 by 1680 px.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. FileOutputStream does not create the
            // target directory, so a missing directory makes this throw.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen drawn to target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is hidden, or that has no visible area on screen, stops the walk for its
        // whole subtree, because its children are never visited.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A view's text is preferred; its hint is printed in parentheses only when the text is
            // empty.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  (" + hint + ")");
            }
        }
        // Children are visited in index order, which gives a depth-first, front-to-back listing.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
