/*
 * Base for list adapters that show AppModel entries. setData replaces the whole contents, and
 * addAll picks a bulk or item-by-item add depending on the platform level.
 */
package com.pritevik.base.loader;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AppsBaseAdapter extends ArrayAdapter<AppModel> {

	protected final LayoutInflater mInflater;

	public AppsBaseAdapter(Context ctx) {
		this(ctx, null);
	}

	/**
	 * A null items list leaves the adapter empty because setData skips the add.
	 */
	public AppsBaseAdapter(Context context, ArrayList<AppModel> items) {
		super(context, android.R.layout.simple_list_item_2);
		this.mInflater = LayoutInflater.from(context);
		this.setData(items);
	}

	public void setData(ArrayList<AppModel> data) {
		// Clearing first makes setData a full replacement rather than an append.
		this.clear();
		if (data != null) {
			this.addAll(data);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void addAll(Collection<? extends AppModel> collection) {
		if (collection != null) {
			// The bulk ArrayAdapter.addAll exists only from Honeycomb, so older devices add
			// entries one at a time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				super.addAll(collection);
			} else {
				for (AppModel entry : collection) {
					super.add(entry);
				}
			}
		}
	}

}
