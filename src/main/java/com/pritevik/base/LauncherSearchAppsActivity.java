/*
 * Lets the user search installed apps by name: the full list comes from AppsManager once in
 * onCreate, and each change of the search text rebuilds a filtered list that is pushed into the
 * adapter. Tapping a result opens that app through Utils. The keyboard is hidden on submit and
 * whenever the activity finishes, including through the action bar's up button.
 */
package com.pritevik.base;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritevik.base.loader.AppModel;
import com.pritevik.base.loader.AppsListAdapter;
import com.pritevik.base.loader.AppsManager;
import com.pritevik.base.utils.Utils;
import com.google.common.base.Strings;

import java.util.ArrayList;

public class LauncherSearchAppsActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private AppsListAdapter mAdapter;
    private ArrayList<AppModel> mAppsList;
    /**
     * A buffer that is cleared and refilled on every query change; the same list instance is
     * handed to the adapter each time.
     */
    private ArrayList<AppModel> mFilteredAppsList;
    private SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_apps_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new AppsListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mFilteredAppsList = new ArrayList<AppModel>();
        loadApps();
    }

    private void loadApps() {
        // Takes the list already held by AppsManager rather than loading it; LauncherMainActivity
        // starts this screen only after the manager reports it loaded.
        mAppsList = AppsManager.sharedInstance.getListApps();
    }

    /**
     * Wires the action-bar search view to the system searchable configuration, gives the keyboard
     * a Done action, and expands and focuses the field right away so typing can start without a
     * tap.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_apps_activity, menu);
        MenuItem searchItem = menu.findItem(R.id.SearchWidgetOptionMenu_SearchBox);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard();
                // Returning false lets the search view apply its default submit handling after the
                // keyboard is hidden.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                onFilterAppsList(query);
                return true;
            }
        });
        mSearchView.setIconified(false);
        mSearchView.requestFocus();
        return true;
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    /**
     * Case-insensitive substring match on each app label; a null or empty query yields an empty
     * list rather than all apps. Example: query "Ma" matches "Maps" and "Gmail", since both
     * lowercase to text containing "ma".
     */
    private void onFilterAppsList(String query) {
        mFilteredAppsList.clear();
        if(!Strings.isNullOrEmpty(query)) {
            for (AppModel appModel : mAppsList) {
                if(appModel.getLabel().toLowerCase().contains(query.toLowerCase())) {
                    mFilteredAppsList.add(appModel);
                }
            }
        }
        mAdapter.setData(mFilteredAppsList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter's current data, which is the filtered list.
        AppModel appModel = mAdapter.getItem(position);
        Utils.openApp(this, appModel);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search view is null before the options menu is created, and then nothing is hidden.
        if(mSearchView != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, null);
        }
    }
}
