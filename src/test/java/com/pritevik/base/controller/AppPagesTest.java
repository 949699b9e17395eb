/*
 * Tests the home screen's app loader and its ViewPager of GridAppsFragment pages on a 411x731 dp
 * screen, where a page holds 16 apps in 4 columns. Apps are registered through Apps, the list is
 * read back from AppsManager.sharedInstance, and pages are found by the fragment tags
 * FragmentPagerAdapter gives them. The device also lists the app's own "Camera Launcher" entry,
 * and every count below includes it.
 */
package com.pritevik.base.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.pritevik.base.Apps;
import com.pritevik.base.LauncherMainActivity;
import com.pritevik.base.R;
import com.pritevik.base.loader.AppModel;
import com.pritevik.base.loader.AppsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The app list, its pages, opening an app and the app actions, on a 4-column screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class AppPagesTest {

    @Test
    public void listsLaunchableActivitiesInLabelOrderAndHidesTheLoadingIndicator() throws Exception {
        Apps.add("Zebra");
        Apps.add("alpha");
        // This activity has ACTION_MAIN but no CATEGORY_LAUNCHER, so the loader must leave it out.
        Apps.register(new ComponentName("com.example.service", "com.example.service.Main"), "Service",
                new IntentFilter(Intent.ACTION_MAIN));
        // With create() alone the loader has not started, so the loading indicator is still shown.
        ActivityController<LauncherMainActivity> home = Robolectric.buildActivity(LauncherMainActivity.class).create();
        View loadingView = home.get().findViewById(R.id.loadingView);
        assertEquals(View.VISIBLE, loadingView.getVisibility());

        Apps.awaitLoad(home.start().resume().visible().get());

        ArrayList<String> labels = new ArrayList<String>();
        for (AppModel app : AppsManager.sharedInstance.getListApps()) {
            labels.add(app.getLabel());
        }
        // Collator order puts lowercase "alpha" first, and the app's own entry falls between the
        // two.
        assertArrayEquals(new String[] {"alpha", "Camera Launcher", "Zebra"}, labels.toArray());
        assertEquals(View.GONE, loadingView.getVisibility());
    }

    @Test
    public void pagesHoldSlicesAndKeepTheCurrentPageOnReload() throws Exception {
        // Thirty-four apps, App 10 to App 43, plus Camera Launcher make 35 entries. Two-digit
        // numbers keep label order equal to numeric order, so at 16 per page the pages hold App
        // 10..25, App 26..41, and App 42, App 43 and Camera Launcher.
        for (int i = 10; i < 44; i++) {
            Apps.add("App " + i);
        }
        LauncherMainActivity activity = Apps.startHome();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);

        // Three app pages sit at positions 1 to 3 after the page at 0, and the pager opens on the
        // first app page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("App 10", firstLabel(page(activity, 1)));
        assertEquals(16, page(activity, 1).getAdapter().getCount());
        // sqrt(16) = 4 columns.
        assertEquals(4, page(activity, 1).getNumColumns());
        assertEquals("App 26", firstLabel(page(activity, 2)));
        assertEquals(3, page(activity, 3).getAdapter().getCount());
        assertEquals("App 42", firstLabel(page(activity, 3)));

        pager.setCurrentItem(3);
        // Reloading while page 3 is showing keeps the page count and the current page.
        AppsManager.sharedInstance.loadApplications();
        Apps.awaitLoad(activity);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());

        // Destroying loader 1 empties the list. Only the page at 0 is left, and the pager moves
        // there.
        activity.getSupportLoaderManager().destroyLoader(1);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tapOpensTheAppAndLongPressOffersInfoAndUninstall() throws Exception {
        // "A Camera" sorts ahead of "Camera Launcher", so it is the first item on page 1.
        ComponentName camera = Apps.add("A Camera");
        LauncherMainActivity activity = Apps.startHome();
        GridView grid = page(activity, 1);

        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(camera, opened.getComponent());
        // The flag is masked out because other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Items come in this order: 0 opens app info, 1 uninstalls.
        assertArrayEquals(new CharSequence[] {"App info", "Uninstall"}, shadowOf(dialog).getItems());
        // Uri equality compares string forms, so this parsed URI equals the one Utils builds from
        // parts.
        Uri packageUri = Uri.parse("package:" + camera.getPackageName());
        shadowOf(dialog).clickOnItem(0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(packageUri, details.getData());
        shadowOf(dialog).clickOnItem(1);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(packageUri, uninstall.getData());
    }

    @Test
    public void aRecreatedHomeScreenReloadsItsPages() throws Exception {
        Apps.add("Maps");
        ActivityController<LauncherMainActivity> home = Robolectric.buildActivity(LauncherMainActivity.class).setup();
        Apps.awaitLoad(home.get());
        LauncherMainActivity recreated = Apps.awaitLoad(home.recreate().get());
        assertEquals(2, ((ViewPager) recreated.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /**
     * FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, and the
     * fragment's view is the GridView itself. For a page the pager has not created,
     * findFragmentByTag gives null and getView throws.
     */
    private static GridView page(LauncherMainActivity activity, int position) {
        return (GridView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    private static String firstLabel(GridView grid) {
        return ((AppModel) grid.getAdapter().getItem(0)).getLabel();
    }
}
