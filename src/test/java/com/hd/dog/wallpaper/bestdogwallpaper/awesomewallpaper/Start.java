/*
 * Starts the launcher activity under Robolectric, waits for its posted work to settle, then draws
 * its window into a bitmap and writes it out as a PNG. main runs the test through JUnitCore and
 * exits with 0 on success and 1 otherwise. NATIVE graphics mode is what lets draw put real pixels
 * in the bitmap.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: resolves the launcher activity from the manifest, starts it
 * and saves a picture of its first screen to target/start.png. Run it with the README's start
 * command; the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch intent; if the package has no launcher
        // activity, launch is null and this line throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of a 20 ms sleep followed by an idle, about one second in all, let the work
        // the activity posts run before the picture is taken, such as the stub ads' main-looper
        // callbacks.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the first screen of " + launcher.getSimpleName() + " to " + file);
    }
}
