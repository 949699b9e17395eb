/*
 * Runs LauncherSearchAppsActivity over the list the home screen loaded: three registered apps plus
 * the app's own launcher entry, "Camera Launcher". It types queries into the SearchView, found by
 * walking the view tree, reads the filtered adapter, taps a row and presses Up.
 */
package com.pritevik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.pritevik.base.loader.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The in-app search filters the loaded apps by label, opens the one tapped and closes on Up. */
@RunWith(RobolectricTestRunner.class)
public class SearchAppsTest {

    @Test
    public void filtersByLabelOpensTheTappedAppAndClosesOnUp() throws Exception {
        ComponentName camera = Apps.add("Camera");
        Apps.add("Webcam Viewer");
        Apps.add("Maps");
        // The search screen shows the list the home screen loaded, so the home screen must load
        // first.
        Apps.startHome().waitTimer.cancel();
        LauncherSearchAppsActivity activity = Robolectric.buildActivity(LauncherSearchAppsActivity.class).setup().get();
        // Runs the search screen's posted setup work before the view lookups.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = find(activity.getWindow().getDecorView());
        ListView list = (ListView) activity.findViewById(R.id.listView);

        // Matching ignores case and finds the text anywhere in the label: "CAM" matches "Webcam
        // Viewer" but not "Maps".
        searchView.setQuery("CAM", false);
        Set<String> labels = new HashSet<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((AppModel) list.getAdapter().getItem(i)).getLabel());
        }
        assertEquals(new HashSet<String>(Arrays.asList("Camera", "Camera Launcher", "Webcam Viewer")), labels);

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(searchView, 0);
        // Submitting, signalled by the second argument true, must hide the keyboard shown just
        // before.
        searchView.setQuery("Camera", true);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Row 0 is "Camera", which sorts ahead of "Camera Launcher" among the two matches.
        list.performItemClick(null, 0, 0);
        assertEquals(camera, shadowOf(activity).getNextStartedActivity().getComponent());

        searchView.setQuery("", false);
        // An empty query shows no rows rather than every app.
        assertEquals(0, list.getAdapter().getCount());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first SearchView it meets, or null if there is none.
     */
    private static SearchView find(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
