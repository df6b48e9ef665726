/*
 * Runs one Robolectric test that starts a BackendServer and stores the address its start() returns
 * in the common_url preference before any screen exists. It then builds StartActivity and steps
 * the main looper in a fixed loop. Each activity that the current screen starts is built from its
 * intent, so the last one built is the one drawn. The screen's decor view, with any showing dialog
 * centred over a dimmed layer, is written to a PNG file before the server is stopped.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import lib.common.core.util.AppConfig;

import com.velvovan.xiaoheiwhiteboard.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start, with Robolectric as the host: the backend stand-in runs on 127.0.0.1 and the
 * common_url setting points at it; StartActivity is launched as the launcher does, every screen that
 * the app starts is started in turn, and the screen reached (with its dialog) is written as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        // commit() writes synchronously, so the address is stored before StartActivity is built on
        // the next line.
        AppConfig.getInstance().prefs.edit().putString("common_url", backend.start()).commit();
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Each of the 50 rounds advances the main looper by 100 ms of virtual time, about 5
        // seconds in all; the 20 ms real sleep gives background threads time to post their work
        // back.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // getNextStartedActivity consumes the intent, so each started screen is built once;
            // only the current activity's shadow is checked.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The intent must name a component; its class is loaded by name and built with the
                // intent itself, so extras reach the new screen.
                Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        // The decor view already has its size here because setup() has laid it out; the bitmap
        // matches it pixel for pixel.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Black at alpha 0x99 (153 of 255) dims the screen; the dialog is then centred, e.g. a
            // 1080 px screen and an 800 px dialog give an x offset of 140.
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The system property "screen" overrides the output path.
        String out = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println(activity.getClass().getSimpleName() + " reached, screen written to " + out);
        backend.stop();
    }
}
