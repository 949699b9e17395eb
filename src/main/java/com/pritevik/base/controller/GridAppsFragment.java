/*
 * Builds one page of the app grid from a slice of the shared app list. onCreateView reads both
 * offsets from its arguments, asks AppsManager.sharedInstance for that slice and binds it to a
 * GridView through an AppsListAdapter. Taps and long presses turn the row back into its AppModel
 * and pass it to the BaseAppsFragment handlers.
 */
package com.pritevik.base.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pritevik.base.R;
import com.pritevik.base.loader.AppModel;
import com.pritevik.base.loader.AppsListAdapter;
import com.pritevik.base.loader.AppsManager;

/**
 * One page of apps: the EXTRA_FROM_OFFSET..EXTRA_TO_OFFSET slice of the loaded list, in a grid as
 * many columns wide as the square page that MainFragment sized is.
 */
public class GridAppsFragment extends BaseAppsFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle, and a missing key reads as 0.
        int fromOffset = getArguments().getInt(EXTRA_FROM_OFFSET);
        int toOffset = getArguments().getInt(EXTRA_TO_OFFSET);
        GridView gridView = (GridView) inflater.inflate(R.layout.grid_apps_fragment, container, false);
        // The column count is the rounded square root of the slice size: 16 apps give 4 columns,
        // and a last page of 3 gives round(1.73) = 2.
        gridView.setNumColumns((int) Math.round(Math.sqrt(toOffset - fromOffset)));
        AppsListAdapter adapter = new AppsListAdapter(getActivity());
        adapter.setData(AppsManager.sharedInstance.getListApps(fromOffset, toOffset));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick((AppModel) parent.getItemAtPosition(position));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        onItemLongClick((AppModel) parent.getItemAtPosition(position));
        // Returning true marks the long press as handled, so the grid shows no context menu for
        // it.
        return true;
    }
}
