/*
 * Binds each AppModel held by AppsBaseAdapter to an apps_list_item row, setting its icon and
 * label.
 */
package com.pritevik.base.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritevik.base.R;

/**
 * Shows each app's icon and label, for the search list and the grid pages.
 */
public class AppsListAdapter extends AppsBaseAdapter {

	public AppsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list offers one, so only new rows are inflated; both
		// fields are overwritten below, so nothing from the row's old app is left showing.
		View view = convertView != null ? convertView
				: mInflater.inflate(R.layout.apps_list_item, parent, false);
		AppModel appModel = getItem(position);
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(appModel.getIcon());
		((TextView) view.findViewById(R.id.label)).setText(appModel.getLabel());
		return view;
	}
}
