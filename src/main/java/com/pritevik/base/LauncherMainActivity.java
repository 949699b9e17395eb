/*
 * Hosts the launcher's home screen: a search button, a loading spinner, a banner ad slot with a
 * placeholder view, and a menu that opens system settings. Ad loading goes through refreshAds,
 * which waits WAIT_TIME milliseconds on a Timer thread and then calls loadAd on the UI thread. A
 * failed load re-enters refreshAds, and waitTimer holds at most one pending timer. onCreate stores
 * the activity and its spinner in static fields so fragments can reach them through getInstance
 * and showLoadingView. In debug builds the configured ad unit ids are checked at startup, and a
 * mismatch is reported in a dialog.
 */
package com.pritevik.base;

import airfile.commons.utils.AdmodValidator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pritevik.base.loader.AppsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LauncherMainActivity extends FragmentActivity implements View.OnClickListener   {

    /**
     * Delay in milliseconds before each ad load, both the first one after onCreate and every retry
     * after a failure.
     */
    protected static final int WAIT_TIME = 5000;
    /**
     * Set in onCreate and never cleared, so getInstance returns null until the first activity has
     * been created.
     */
    private static LauncherMainActivity mInstance;
    protected ImageButton mSearchWidgetButton;
    protected AdView mAdView;
    protected Timer waitTimer;
    protected View mEmptyView;

    /**
     * Static so that showLoadingView can be called without an activity reference; it points at the
     * spinner of the most recently created activity.
     */
    private static ProgressBar mLoadingView;

    public static LauncherMainActivity getInstance() {
        return mInstance;
    }

    /**
     * Makes the analytics app-view hit in onResume go out only on the first resume of this
     * instance.
     */
    private boolean mAlreadyConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        if(LauncherMainApplication.getGaTracker() != null) {
            LauncherMainApplication.getGaTracker().setScreenName(getString(R.string.app_name));
        }

        mInstance = this;

        mSearchWidgetButton = (ImageButton) findViewById(R.id.searchWidget);
        mSearchWidgetButton.setOnClickListener(this);

        mEmptyView = findViewById(R.id.emptyView);
        // The placeholder stays visible until an ad loads; onAdLoaded then swaps it for the ad.
        mEmptyView.setVisibility(View.VISIBLE);

        mLoadingView = (ProgressBar) findViewById(R.id.loadingView);
        // The spinner stays up until MainFragment reports the app list as loaded and calls
        // hideLoadingView.
        mLoadingView.setVisibility(View.VISIBLE);

        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) this.findViewById(R.id.ad_view);
        // The first ad request is not made immediately but only after WAIT_TIME, through the
        // timer.
        refreshAds();
        // Runs only when the concrete application reports a debug build.
        if(LauncherMainApplication.mInstance.isDebug()) {
            validate();
        }
    }

    /**
     * Passes the package name and the banner and interstitial ad unit ids from resources to the
     * validator; the callback sends the outcome to a toast on success or to a dialog on failure.
     */
    private void validate() {
        String packageName = getPackageName();
        String bannerAdUnitId = getString(R.string.admob_banner_id);
        String interstitialAdUnitId = getString(R.string.admob_fullscreen_id);
        AdmodValidator admobValidator = new AdmodValidator(packageName, bannerAdUnitId, interstitialAdUnitId);

        AdmodValidator.AdmodValidatorCallback callback = new AdmodValidator.AdmodValidatorCallback() {

            @Override
            public void success() {
                handleOnSuccess();
            }

            @Override
            public void failure(String error) {
                handleOnError(error);
            }
        };
        admobValidator.checkAdUnit(callback);
    }

    private void handleOnSuccess() {
        Toast.makeText(this, "All AdUnits are matched", Toast.LENGTH_LONG).show();
    }

    /**
     * "Exit" ends the whole process with System.exit, while "Continue" only dismisses the dialog
     * and leaves the app running.
     */
    private void handleOnError(String error) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(error);
        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                System.exit(0);
            }
        });
        alert.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    /**
     * Static so fragments can call it through the class; it does nothing while no activity has set
     * the spinner.
     */
    public static void showLoadingView() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity, menu);
        return true;
    }


    /**
     * Maps the two menu ids to system settings screens; any other item falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent intent = null;
        if (id == R.id.action_manage_apps) {
            intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        } else if (id == R.id.action_system_settings) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        boolean returnValue;
        if(intent != null) {
            startActivity(intent);
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Builds a request that marks emulators as test devices and starts the load; the listener is
     * attached after loadAd is called, and each call replaces the previous listener.
     */
    protected void loadAd() {
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // On failure the placeholder is shown and another load is scheduled WAIT_TIME
                    // later. Retries repeat every 5 s while loading keeps failing, until
                    // the activity is destroyed.
                    mEmptyView.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.GONE);

                    refreshAds();
                }

                @Override
                public void onAdLoaded() {
                    mEmptyView.setVisibility(View.GONE);
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Replaces any pending timer with a new one so only one reload is queued; the task runs on the
     * timer's background thread, so it posts to the UI thread before touching the AdView.
     */
    protected void refreshAds() {
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        waitTimer = new Timer();
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                });
            }
        }, WAIT_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Resumes the ad view and, on the first resume only, sends an app-view hit carrying the app
     * name when a tracker exists; any exception from building or sending the hit is swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (!mAlreadyConfig) {
            mAlreadyConfig = true;
            try {
                Map<String, String> params = new HitBuilders.AppViewBuilder().build();
                params.put("AppName", getString(R.string.app_name));
                if(LauncherMainApplication.getGaTracker() != null) {
                    LauncherMainApplication.getGaTracker().send(params);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A pending reload or ad answer would keep this activity alive and keep requesting ads.
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The empty override makes the back key do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Prefers the system quick search box; if no activity handles that action, it opens the in-app
     * search, but only once AppsManager has finished loading, and otherwise the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v == mSearchWidgetButton) {
            Intent intent = new Intent("com.android.quicksearchbox.action.QSB_AND_SELECT_CORPUS");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {

                if(AppsManager.sharedInstance.isLoaded()) {
                    Intent appsSearchIntent = new Intent(this, LauncherSearchAppsActivity.class);
                    startActivity(appsSearchIntent);
                }
            }
        }
    }
}
