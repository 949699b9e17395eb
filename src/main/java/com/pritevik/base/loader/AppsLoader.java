/*
 * Feeds the support LoaderManager a sorted list of launchable apps, built in loadInBackground off
 * the main thread.
 */
package com.pritevik.base.loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the launchable activities (ACTION_MAIN + CATEGORY_LAUNCHER) as AppModels in label order,
 * on a background thread. Every start of the loader reads the package manager again.
 */
public class AppsLoader extends AsyncTaskLoader<ArrayList<AppModel>> {

	/**
	 * The bundle argument is not used.
	 */
	public AppsLoader(Context context, Bundle bundle) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		// forceLoad cancels any load still running and starts a new one, and no earlier result is
		// delivered first.
		forceLoad();
	}

	@Override
	public ArrayList<AppModel> loadInBackground() {
		Context context = getContext();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ArrayList<AppModel> apps = new ArrayList<AppModel>();
		// Flags 0 adds no extra filtering. Each resolved activity becomes one AppModel, so a
		// package with two launcher activities appears twice.
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
			apps.add(new AppModel(context, info));
		}
		// Collator compares letters before case, so "alpha" sorts ahead of "Camera Launcher" and
		// "Zebra", where String.compareTo would put the lowercase label last.
		final Collator collator = Collator.getInstance();
		Collections.sort(apps, new Comparator<AppModel>() {
			@Override
			public int compare(AppModel left, AppModel right) {
				return collator.compare(left.getLabel(), right.getLabel());
			}
		});
		return apps;
	}
}
