/*
 * Gives the base application its analytics ID from string resources and reports a non-debug build.
 */
package com.velmevia.cameralauncher;

import com.pritevik.base.LauncherMainApplication;

public class MainApplication extends LauncherMainApplication {

	@Override
	public String googleAnalyticsId() {
		return getString(R.string.google_analytics_id);
	}

	@Override
	public boolean isDebug() {
		return false;
	}

}
