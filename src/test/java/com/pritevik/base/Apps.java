/*
 * Fills Robolectric's package manager with launchable activities and starts LauncherMainActivity,
 * then spins the main looper until its loader finishes. add derives a package from the label and
 * registers a launcher filter. register accepts any filter, so tests can also add activities the
 * loader must skip.
 */
package com.pritevik.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Test helper: registers launchable apps and runs the home screen until its app list has loaded. */
public class Apps {

    public static ComponentName add(String label) {
        // Non-word characters are stripped and the rest is lowercased, so "Webcam Viewer" gives
        // com.example.webcamviewer. Labels that differ only in spaces or case map to the same
        // component.
        String packageName = "com.example." + label.replaceAll("\\W", "").toLowerCase();
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        register(component, label, filter);
        return component;
    }

    public static void register(ComponentName component, String label, IntentFilter filter) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // If the component is already present, its entry is kept and only its label is replaced.
        packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        packageManager.addIntentFilterForActivity(component, filter);
    }

    public static LauncherMainActivity startHome() throws InterruptedException {
        return awaitLoad(Robolectric.buildActivity(LauncherMainActivity.class).setup().get());
    }

    /** Lets the loader's background thread and the main thread run until the app list is delivered. */
    public static <T extends FragmentActivity> T awaitLoad(T activity) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart (about five seconds), and then returns even if the
        // loader is still running.
        for (int i = 0; i < 500 && activity.getSupportLoaderManager().hasRunningLoaders(); i++) {
            Thread.sleep(10);
            // Idling the main looper delivers the result the loader posted from its background
            // thread; sleeping alone would leave it queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
