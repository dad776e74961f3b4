package com.km.multicamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Not a test: the start command. Starts the app's launcher activity (as a device's home screen
 * would), or the activity named by -Dactivity, under Robolectric and writes a screenshot.
 * Excluded from the normal run:
 *   mvn -q test -Dtest=LaunchApp [-Dactivity=CLASS] [-Dscreenshot=/tmp/shot.png] [-Dsettle.ms=2000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ManifestProviders.install();
        // the start asks the ad server for the user's tier: point it at this machine (closed port)
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences(ctx.getString(com.km.multiphoto.camera.R.string.app_name), 0).edit()
                .putString("first_time_user_url", "https://127.0.0.1:9/firsttimeuser").commit();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest yet (see README)");
        String name = System.getProperty("activity", found.get(0).activityInfo.name);
        System.out.println("launching " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        main.setClassName(pkg, name);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, main).setup();
        Activity shown = c.get();
        // let background work (image loaders, executors) finish and post back; follow a splash
        // screen to the activity it starts
        long end = System.currentTimeMillis() + Long.getLong("settle.ms", 8000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started " + next.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nc = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                shown = Robolectric.buildActivity(nc, next).setup().get();
            }
            Thread.sleep(20);
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screenshot", "target/screenshots/launch.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
    }
}
