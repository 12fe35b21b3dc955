/*
 * Starts the app from its launcher activity under Robolectric and follows each activity it starts,
 * one after another, until a DefaultWebView is reached. Each screen visited is drawn into a 720 by
 * 1280 bitmap and saved as a numbered PNG. The test fails if the chain stops, or waiting times
 * out, before the web view is shown.
 */
package com.project.sejong.expert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import com.project.sejong.expert.webview.DefaultWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The start command (mvn test -Pstart): runs the app from its launcher and saves each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts saved screens, and the count prefixes each file name so the files sort in visit
     * order.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // The server must be answering before the launcher activity is built, since the first
        // screens may already send requests.
        StubServer.start();
        // External storage is reported as mounted, so app code that checks the storage state finds
        // it usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is the first screen to build; each pass of the loop replaces it with
        // whatever intent the current activity started, and the loop ends when no intent was
        // started.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // If the activity asked for runtime permissions during setup, the request is answered
            // as if the user granted every permission in it.
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED,
                // so each requested permission reads as granted.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            // Cleared so the outer loop ends unless the polling below sees a new activity start.
            intent = null;
            // Polls up to 600 times at 50 ms, about 30 s in all, running queued main-looper work
            // each time; a DefaultWebView is not polled, so the loop moves straight on to saving
            // its screen and then ends.
            for (int i = 0; i < 600 && intent == null && !(activity instanceof DefaultWebView); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            show(activity);
        }
        // If polling timed out on an earlier screen, the intent stays null and the last activity
        // is not the web view, so the run fails here.
        assertTrue("DefaultWebView not reached", activity instanceof DefaultWebView);
    }

    /**
     * Prints the screen name, plus the last URL loaded for the web view, then lays the window out
     * at a fixed size, draws it and writes it as a PNG.
     */
    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        String url = activity instanceof DefaultWebView
                ? " (loaded " + shadowOf(((DefaultWebView) activity).webView).getLastLoadedUrl() + ")" : "";
        System.out.println("screen: " + name + url);
        View decor = activity.getWindow().getDecorView();
        // The decor view is measured and laid out explicitly so drawing always has a fixed 720 by
        // 1280 frame, whatever size the window had.
        decor.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // For example, a third screen named SplashActivity is saved as
        // target/screens/3-SplashActivity.png.
        File file = new File("target/screens", ++screens + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false if it could not write the image, so an unsaved screen fails
            // the run.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
