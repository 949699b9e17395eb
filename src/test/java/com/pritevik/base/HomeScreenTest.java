/*
 * Robolectric tests of LauncherMainActivity as a whole: its view tree, the search button's choice
 * of target, the options menu, the timed banner requests, the analytics hit and the debug ad-unit
 * check. Most tests cancel the activity's waitTimer at the end, so no timer work is left pending.
 * The nested classes each change one input: debug mode, an empty analytics id, or an empty banner
 * id read from resources. The tests pick them through @Config or buildActivity.
 */
package com.pritevik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.pritevik.base.controller.MainFragment;
import com.pritevik.base.loader.AppsManager;
import com.pritevik.base.widget.CameraView;
import com.velmevia.cameralauncher.MainApplication;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its search button, menu, banner ad, analytics and the debug ad-unit check. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void opensWithItsViewsAndIgnoresBack() throws Exception {
        LauncherMainActivity activity = Apps.startHome();
        // Checks that the runner built the app's MainApplication rather than a plain Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The camera background must be the first child of the content's root layout.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof CameraView);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        assertTrue(fragment instanceof MainFragment);
        assertNotNull(activity.findViewById(R.id.searchWidget));
        assertTrue(activity.findViewById(R.id.ad_view) instanceof AdView);
        // No ad has loaded yet, so the emptyView placeholder is showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.waitTimer.cancel();
    }

    @Test
    public void searchButtonPrefersQuickSearchThenTheLoadedList() throws Exception {
        // mLoaded is a static flag on AppsManager, so it outlives a single test. Resetting it by
        // reflection makes the first activity see an unloaded list.
        Field loaded = AppsManager.class.getDeclaredField("mLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        // create() alone never reaches onStart, so the loader does not run and the list stays
        // unloaded.
        LauncherMainActivity activity = Robolectric.buildActivity(LauncherMainActivity.class).create().get();
        activity.findViewById(R.id.searchWidget).performClick();
        // With no quick search activity and no loaded list, the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After a full start and load, the same click opens the in-app search.
        activity = Apps.startHome();
        activity.findViewById(R.id.searchWidget).performClick();
        assertEquals(LauncherSearchAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String quickSearch = "com.android.quicksearchbox.action.QSB_AND_SELECT_CORPUS";
        IntentFilter filter = new IntentFilter(quickSearch);
        // CATEGORY_DEFAULT lets an implicit intent resolve to this activity. Once it is
        // registered, the button prefers it over the in-app search.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Apps.register(new ComponentName("com.android.quicksearchbox", "com.android.quicksearchbox.Search"), "Search", filter);
        activity.findViewById(R.id.searchWidget).performClick();
        assertEquals(quickSearch, shadowOf(activity).getNextStartedActivity().getAction());
        activity.waitTimer.cancel();
    }

    @Test
    public void menuOpensManageAppsAndSystemSettings() throws Exception {
        // setup() runs create through resume, so the options menu can be built and clicked.
        LauncherMainActivity activity = Robolectric.buildActivity(LauncherMainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("Manage apps", menu.findItem(R.id.action_manage_apps).getTitle());
        assertEquals("System settings", menu.findItem(R.id.action_system_settings).getTitle());
        // clickMenuItem goes through onOptionsItemSelected. getNextStartedActivity removes the
        // intent it returns, so each check sees only the click just before it.
        shadowOf(activity).clickMenuItem(R.id.action_manage_apps);
        assertEquals(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_system_settings);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.waitTimer.cancel();
    }

    @Test
    public void bannerIsRequestedAfterFiveSecondsAndAgainAfterNoFill() throws Exception {
        long start = System.currentTimeMillis();
        ActivityController<LauncherMainActivity> home = Robolectric.buildActivity(LauncherMainActivity.class).setup();
        AdView adView = (AdView) home.get().findViewById(R.id.ad_view);
        View emptyView = home.get().findViewById(R.id.emptyView);
        // No listener yet: no ad request is made during setup.
        assertNull(adView.getAdListener());

        // A new listener marks a new request, and the first one comes no sooner than 5000 ms after
        // start.
        AdListener first = awaitAdRequest(adView, null);
        assertTrue(System.currentTimeMillis() - start >= 5000);
        // After the first request's answer, the placeholder stays visible and the ad view stays
        // hidden.
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(View.GONE, adView.getVisibility());
        long failed = System.currentTimeMillis();
        // The second request comes after the first answer. Calling onAdLoaded on its listener acts
        // as a filled ad, which swaps the placeholder for the ad view.
        awaitAdRequest(adView, first).onAdLoaded();
        // The clock was read after awaitAdRequest returned, a little past the answer, so 4900
        // rather than 5000 leaves 100 ms of slack.
        assertTrue(System.currentTimeMillis() - failed >= 4900);
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(View.VISIBLE, adView.getVisibility());

        home.pause();
        // Pause and resume are passed on to the AdView, which logs them under the AdView tag.
        // resume counts 2 because setup() already resumed once.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").stream().filter(item -> item.msg.equals("pause")).count());
        home.resume();
        assertEquals(2, ShadowLog.getLogsForTag("AdView").stream().filter(item -> item.msg.equals("resume")).count());
        home.pause().stop().destroy();
        // The test waits past WAIT_TIME and runs due main-thread work. A null listener afterwards
        // shows the old one was dropped and no request followed the destroy.
        Thread.sleep(LauncherMainActivity.WAIT_TIME + 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(adView.getAdListener());
    }

    /** Waits for the ad view's next request, which sets a new listener, and lets its answer arrive. */
    private static AdListener awaitAdRequest(AdView adView, AdListener previous) throws InterruptedException {
        // Polls up to 300 times, 50 ms apart (about 15 s), comparing listeners by identity. Each
        // idle runs whatever the main looper has ready.
        for (int i = 0; i < 300 && adView.getAdListener() == previous; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop handles work posted while the new listener was being set,
        // before the caller checks visibility.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails here, rather than at a later check, if no new request came within the polling
        // time.
        assertNotSame(previous, adView.getAdListener());
        return adView.getAdListener();
    }

    @Test
    public void analyticsSendsOneAppViewWithTheScreenNameOnTheFirstResume() throws Exception {
        assertNotNull(LauncherMainApplication.getGaTracker());
        ActivityController<LauncherMainActivity> home = Robolectric.buildActivity(LauncherMainActivity.class).setup();
        // A second resume must add no hit, so only the first resume sends one.
        home.pause().resume();
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(1, hits.size());
        // The logged hit starts with the tracker id and the screen name, followed by a space and
        // more fields.
        assertTrue(hits.get(0).msg.startsWith("UA-00000000-1 screen=Camera Launcher "));
        assertTrue(hits.get(0).msg.contains("AppName=Camera Launcher"));
        home.get().waitTimer.cancel();
    }

    @Test
    @Config(application = NoAnalyticsApplication.class)
    public void noTrackerWithoutAnAnalyticsId() throws Exception {
        // mTracker is static and was set by an earlier application. Clearing it and calling
        // onCreate again rebuilds the tracker under NoAnalyticsApplication.
        Field tracker = LauncherMainApplication.class.getDeclaredField("mTracker");
        tracker.setAccessible(true);
        tracker.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        // NoAnalyticsApplication's id is empty, so the tracker must stay null and no hit may be
        // logged.
        assertNull(LauncherMainApplication.getGaTracker());
        Robolectric.buildActivity(LauncherMainActivity.class).setup().get().waitTimer.cancel();
        assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());
    }

    @Test
    @Config(application = DebugApplication.class)
    public void debugCheckToastsWhenTheAdUnitsMatch() throws Exception {
        // With debug on and both ids in the expected form, the check ends in a success toast.
        Robolectric.buildActivity(LauncherMainActivity.class).setup().get().waitTimer.cancel();
        assertEquals("All AdUnits are matched", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = DebugApplication.class)
    public void debugCheckOffersExitAndContinueOnAMismatch() throws Exception {
        // The banner id reads as empty, so the check fails on the banner and shows a dialog that
        // names it.
        LauncherMainActivity activity = Robolectric.buildActivity(EmptyBannerIdActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("banner"));
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The negative button is the one that continues.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The idle runs the dialog's dismissal before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.waitTimer.cancel();
    }

    /**
     * Forces debug mode so the ad-unit check runs when the activity starts.
     */
    public static class DebugApplication extends MainApplication {
        @Override
        public boolean isDebug() {
            return true;
        }
    }

    public static class NoAnalyticsApplication extends MainApplication {
        @Override
        public String googleAnalyticsId() {
            return "";
        }
    }

    /** The home screen with a strings.xml whose banner id was emptied by hand. */
    public static class EmptyBannerIdActivity extends LauncherMainActivity {
        /**
         * Cached so every getResources call returns the same wrapper.
         */
        private Resources mResources;

        @Override
        public Resources getResources() {
            if (mResources == null) {
                mResources = new Resources(getClassLoader()) {
                    @Override
                    public String getString(int id) {
                        // Only getString(int) is redirected. Code that reads the id through
                        // getText or another overload would still see the real value.
                        return id == R.string.admob_banner_id ? "" : super.getString(id);
                    }
                };
                // setImpl shares the activity's real ResourcesImpl, so every other lookup behaves
                // as in the app; without it the wrapper would have nothing to read.
                mResources.setImpl(super.getResources().getImpl());
            }
            return mResources;
        }
    }
}
