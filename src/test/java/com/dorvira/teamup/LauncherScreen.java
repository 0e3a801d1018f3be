/*
 * A Robolectric test that starts the server on port 8765 and builds SplashActivity from a launcher
 * intent. It waits until the splash screen starts another activity, then builds that activity
 * itself. The test prints that screen's visible texts and field hints and saves a PNG of its
 * window. The server is stopped in finally, whether or not a step fails.
 */
package com.dorvira.teamup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvira.teamup.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.Server;

/**
 * Starts the stand-in server and the app's launcher (TeamUPApplication under Robolectric), then
 * prints the texts of the first screen the launcher opens and draws it into target/launcher.png.
 * Run: mvn -B -q test -Dtest=LauncherScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreen {
    @Test
    public void show() throws Exception {
        Server server = Server.start(8765);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            Robolectric.buildActivity(SplashActivity.class, launcher).setup();
            Intent next = null;
            // Polls for up to 15 seconds, pausing 20 ms between passes. Each pass runs the queued
            // main-looper work and then checks whether the app has started an activity.
            for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) throw new AssertionError("the launcher opened no screen");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Runs work the new screen posted during setup before its views are read.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("First screen: " + type.getSimpleName());
            print(screen.getWindow().getDecorView());

            View root = screen.getWindow().getDecorView();
            // Each side is clamped to at least 1 because createBitmap throws on a zero size, which
            // a window that has not been laid out would report.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/launcher.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is tested before TextView because it is a TextView subclass. A field prints its
        // hint, not its typed text.
        if (view instanceof EditText) {
            System.out.println("  field: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
