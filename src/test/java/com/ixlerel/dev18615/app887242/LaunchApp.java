/*
 * Test-side launcher shared by the other test classes. startLauncher resolves the package's launch
 * intent to its activity class and builds that activity through its full lifecycle, then
 * finishImageLoads drains the thumbnail tasks so the views show decoded images. longPressAndPick
 * drives a long-press menu by entry title, and the launch test draws the resulting screen into a
 * PNG.
 */
package com.ixlerel.dev18615.app887242;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as Android's launcher does: the manifest's launcher activity,
 * shown on screen, with its images loaded. `mvn test -Dtest=LaunchApp` then saves a picture of
 * the screen in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The decor view covers the whole window, so the picture includes the action bar.
        View screen = startLauncher().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is the same intent the home screen fires, so the test starts whichever activity the
        // manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the views are laid out and
        // the thumbnail loads have started.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        finishImageLoads();
        return activity;
    }

    /** Waits for the image loads started so far, then hands their results to the main thread. */
    static void finishImageLoads() throws InterruptedException {
        // AsyncTask.execute queues on SERIAL_EXECUTOR, which runs one task at a time in order, so
        // a marker queued last runs only after every earlier load.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // If the loads take longer than ten seconds, the wait returns anyway without failing.
        done.await(10, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper; idling runs those callbacks so the views and
        // the cache get filled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and picks the entry of the context menu that it opens. */
    static void longPressAndPick(View view, String entry) {
        view.performLongClick();
        // The menu appears as a platform AlertDialog whose list items are MenuItems.
        ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Titles must match exactly.
            if (entry.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
                // Clicks the row as a user would, then idles so that the chosen action and any
                // dialog it opens run.
                list.performItemClick(null, i, items.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The test fails when the menu has no such entry.
        throw new AssertionError("no entry " + entry);
    }
}
