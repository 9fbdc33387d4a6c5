/*
 * Walks the app from the manifest's launcher. Each started intent is built into an activity, and
 * the main looper is advanced 1000 ms so that delayed starts such as the splash's fire. The loop
 * stops when an activity starts nothing, or starts an intent with no component, such as a store
 * link. The last activity's decor view is then drawn into a bitmap and saved as a PNG.
 */
package com.renverio.naturephotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the README's start command. It starts the launcher activity that the manifest
 * names, lets the splash delay pass, follows each screen that is opened, then prints the screen
 * that is showing and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity showing = null;
        while (intent != null && intent.getComponent() != null) {
            showing = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // Reading from the application's shadow catches starts made by any activity, not only
            // the one just built.
            intent = shadowOf(app).getNextStartedActivity();
        }
        View screen = showing.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + showing.getClass().getName() + ", picture: " + png.getAbsolutePath());
    }
}
