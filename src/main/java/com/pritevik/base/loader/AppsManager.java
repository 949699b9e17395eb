/*
 * Holds the launcher's list of installed apps and drives its loading through the support
 * LoaderManager. loadApplications restarts loader 1, and onCreateLoader builds an AppsLoader.
 * onLoadFinished then replaces the cached list and notifies registered listeners. Callers can read
 * copies of the list or a clamped slice of it.
 */
package com.pritevik.base.loader;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.pritevik.base.LauncherMainActivity;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsManager implements
		LoaderManager.LoaderCallbacks<ArrayList<AppModel>> {

	/**
	 * Copy-on-write lists let listeners be added or removed while a notification loop runs,
	 * without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<AppModel> mAppList;

	public static final AppsManager sharedInstance = new AppsManager();
	/**
	 * This flag is static and only ever set to true, so isLoaded stays true after a loader reset.
	 */
	private static boolean mLoaded = false;
	private CopyOnWriteArrayList<AppListManagerListener> mListeners;

	public static interface AppListManagerListener {
		public void onAppListManagerStart(AppsManager sender);

		public void onAppListManagerCompleted(AppsManager sender);

		public void onAppListManagerReset(AppsManager sender);
	}

	public AppsManager() {
		this.mListeners = new CopyOnWriteArrayList<AppsManager.AppListManagerListener>();
		this.mAppList = new CopyOnWriteArrayList<AppModel>();
	}

	public void loadApplications() {
		// Restarting rather than initialising discards any earlier result, so each call triggers a
		// fresh load.
		LauncherMainActivity.getInstance().getSupportLoaderManager()
				.restartLoader(1, null, this);
	}

	public void addListener(AppListManagerListener l) {
		if (l != null)
			this.mListeners.add(l);
	}

	public void cancelListener(AppListManagerListener l) {
		if (l != null)
			this.mListeners.remove(l);
	}

	@Override
	public Loader<ArrayList<AppModel>> onCreateLoader(int id, Bundle bundle) {
		return new AppsLoader(LauncherMainActivity.getInstance(), bundle);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<AppModel>> loader,
			ArrayList<AppModel> data) {
		// The old list is cleared before the refill, and a null result leaves it empty while still
		// marking the list as loaded.
		this.mAppList.clear();
		if (data != null)
			this.mAppList.addAll(data);

		mLoaded = true;
		for (AppListManagerListener l : this.mListeners) {
			l.onAppListManagerCompleted(this);
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<AppModel>> loader) {
		// Listeners get a start event, then the list is cleared, then a reset event, so they see
		// the emptied list only on reset.
		for (AppListManagerListener l : this.mListeners) {
			l.onAppListManagerStart(this);
		}
		this.mAppList.clear();
		for (AppListManagerListener l : this.mListeners) {
			l.onAppListManagerReset(this);
		}
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public int numberOfApps() {
		return this.mAppList.size();
	}

	/**
	 * The caller gets a copy, so changing it does not touch the cached list.
	 */
	public ArrayList<AppModel> getListApps() {
		ArrayList<AppModel> apps = new ArrayList<AppModel>();
		if (this.mAppList != null) {
			apps.addAll(this.mAppList);
		}
		return apps;
	}

	public ArrayList<AppModel> getListApps(int start, int end) {
		ArrayList<AppModel> apps = new ArrayList<AppModel>();
		if (this.mAppList != null) {
			// A negative start returns an empty list. An end past the last item is clamped: with
			// 10 apps, start 8 and end 20 give items 8 and 9. A start greater than the clamped end
			// throws from subList.
			if (start >= 0) {
				if (end < this.mAppList.size()) {
					apps.addAll(this.mAppList.subList(start, end));
				} else {
					apps.addAll(this.mAppList.subList(start,
							this.mAppList.size()));
				}
			}
		}
		return apps;
	}

}
