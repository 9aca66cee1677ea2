/*
 * Starts whichever activity the manifest declares as launcher, looked up through the package
 * manager rather than named here, so it follows the manifest. After three seconds of idling for
 * network answers, it prints the texts that are on screen. It then draws the decor view into a
 * bitmap and saves it as a PNG.
 */
package org.zalrano.comic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the app as Android starts it from its manifest, against stubs/server.
 * Prints the texts on screen and saves a screenshot to target/screenshot.png. Not part of the test
 * run: mvn test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Gives the app's first API calls time to answer; results arriving later are not in the
        // output.
        idleFor(3000);

        View screen = activity.getWindow().getDecorView();
        System.out.println("API server: " + server.url());
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        for (String text : textsOnScreen(screen)) {
            System.out.println("  " + text);
        }

        // Uses the decor view's laid-out size, which must be non-zero after setup for createBitmap
        // to accept it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run; the target
        // folder must already exist for the stream to open.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
