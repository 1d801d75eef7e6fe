package com.mimenix.mrstone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): runs it in Robolectric from the manifest's launcher, SplashActivity, against the
 * backend stand-in, completes the intro video (Robolectric plays no media), follows the screens the app opens
 * by itself, then prints the screen it reached and writes a PNG of it to target/start.png.
 * Run it with tools/start.sh; surefire leaves it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner.useServer();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = activity.findViewById(R.id.VideoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        final Activity splash = activity;
        AppRunner.waitFor(() -> splash.isFinishing() || splash.getFragmentManager().getFragments().size() > 0);
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = AppRunner.start(cls, next);
            AppRunner.waitFor(() -> true);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppRunner.texts(activity))
            System.out.println("  " + text);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("mrstone.out", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }
}
