/*
 * Starts the app's launcher screen under Robolectric and saves a PNG of what it shows. The package
 * manager resolves the launcher intent, Robolectric takes that activity through its start-up
 * steps, and its decor view is drawn onto a white bitmap.
 */
package com.almevel.support;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the default test run): starts the app as Android does, the
 * manifest's application class and then the activity that answers the launcher intent, and writes what
 * the screen shows to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartScreenshot {

    @Test
    public void startAndWritePng() throws Exception {
        // setPackage limits the lookup to this app, so only an activity from the app's own
        // manifest can answer the intent.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when no activity declares MAIN with LAUNCHER, and the next
        // line then fails with a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // asSubclass throws a ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the decor view is laid
        // out and has its size before the next lines read it.
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        // The decor view fills the configured 360x640 dp screen, which at xhdpi's factor of 2 is
        // about 720x1280 px. createBitmap throws if either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so that parts the window leaves transparent come out white in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        // Pixels are really drawn only because the class runs in GraphicsMode.NATIVE.
        root.draw(canvas);
        File out = new File("target/screenshots/start.png");
        // The relative path resolves against the test run's working directory, and mkdirs creates
        // the folder when it does not exist.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect. compress returns false when
            // encoding fails, and the assertion turns that into a test failure.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Screen of " + start.getName() + " written to " + out.getAbsolutePath());
    }
}
