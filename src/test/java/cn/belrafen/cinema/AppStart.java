package cn.belrafen.cinema;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.belrafen.cinema.activity.login.LoginActivity;

/**
 * The app's start, run by hand (README, "Starting the app"; not one of the tests): the launcher
 * activity of the manifest starts against the backend's stand-in, the splash runs its course, and
 * the screen shown is printed with its visible text and drawn to target/app-start-*.png. A fresh
 * install lands on the sign-in screen; the run then signs in with the stand-in's code and shows
 * the main screen the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final String PHONE = "13800000000";

    @Test
    public void start() throws Exception {
        AppTestSupport app = AppTestSupport.start();
        try {
            System.out.println("backend stand-in: " + app.backend.baseUrl());
            System.out.println("launcher: " + app.launcherIntent().getComponent().getClassName());
            Activity shown = app.launch();
            show(shown, "app-start-1");
            // Only a sign-in screen leads to the second screenshot; any other first screen ends
            // the run after one.
            if (shown instanceof LoginActivity) {
                System.out.println("signing in as " + PHONE + " with the stand-in's code");
                shown = app.signIn(PHONE);
                // On top of signIn's own wait, three more seconds for the main screen to fill
                // before it is drawn.
                app.runFor(3000);
                show(app.current(), "app-start-2");
            }
        } finally {
            // In finally, so a failed run still stops the backend and the app's singletons before
            // the next run.
            app.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("SHOWN: " + activity.getClass().getName());
        System.out.println("TEXT: " + AppTestSupport.text(activity));
        View decor = activity.getWindow().getDecorView();
        // Sized by @Config: w360dp-h640dp at xhdpi (2.0) gives 720 by 1280 px; a zero size would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must exist, since FileOutputStream
        // does not create it.
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT: " + file.getPath());
    }
}
