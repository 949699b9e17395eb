/*
 * Wraps one resolved activity entry and computes its component name, label and icon on first
 * request, caching each in a field so later calls skip the package-manager lookups.
 */
package com.pritevik.base.loader;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class AppModel {

	private final Context mContext;
	private final ResolveInfo mInfo;

	private ComponentName mComponentName;
	private String mAppLabel;

	private Drawable mIcon;

	public AppModel(Context context, ResolveInfo resolveInfo) {
		this.mContext = context;
		this.mInfo = resolveInfo;
	}

	/**
	 * The component pairs the owning application's package with the activity's class name.
	 */
	public ComponentName getComponentName() {
		if (this.mComponentName == null) {
			ActivityInfo info = mInfo.activityInfo;
			this.mComponentName = new ComponentName(
					info.applicationInfo.packageName, info.name);
		}
		return mComponentName;
	}

	public String getLabel() {
		if (this.mAppLabel == null) {
			// The label is converted to a String once and the cached String is reused afterwards.
			CharSequence label = mInfo.loadLabel(mContext.getPackageManager());
			this.mAppLabel = label.toString();
		}
		return mAppLabel;
	}

	public Drawable getIcon() {
		if (mIcon == null) {
			mIcon = mInfo.loadIcon(mContext.getPackageManager());
		}
		return mIcon;
	}

}
