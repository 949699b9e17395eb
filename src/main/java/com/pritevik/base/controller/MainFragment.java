/*
 * Builds the home screen's paged app grid: once the activity is created, the fragment registers
 * with AppsManager and asks it to load, and the manager's callbacks decide the page count. Each
 * rebuild creates one empty page followed by grid pages that each receive a from/to offset slice
 * of the app list. It then swaps in a new pager adapter and tries to keep the user on the page
 * they were viewing. The spinner on LauncherMainActivity is shown when loading starts and hidden
 * on completion.
 */
package com.pritevik.base.controller;

import com.viewpagerindicator.LinePageIndicator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritevik.base.LauncherMainActivity;
import com.pritevik.base.R;
import com.pritevik.base.loader.AppsManager;

import java.util.ArrayList;

public class MainFragment extends Fragment implements AppsManager.AppListManagerListener {

    private SectionsPagerAdapter mPagerAdapter;
    private LinePageIndicator mIndicator;
    /**
     * -1 means no page has been chosen yet; the first build then opens page 1, the first grid page
     * after the empty one.
     */
    private int mPreviousPage = -1;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context tabTheme = new ContextThemeWrapper(getActivity(), R.style.ViewPagerIndicatorsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(tabTheme);
        final View rootView = localInflater.inflate(R.layout.main_fragment, container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        mIndicator = (LinePageIndicator) rootView.findViewById(R.id.viewpagerIndicator);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LauncherMainActivity.showLoadingView();
        AppsManager.sharedInstance.addListener(this);
        AppsManager.sharedInstance.loadApplications();
    }

    @Override
    public void onDestroy() {
        // A destroyed fragment has no activity to rebuild its pages in, so it stops listening.
        AppsManager.sharedInstance.cancelListener(this);
        super.onDestroy();
    }

    @Override
    public void onAppListManagerStart(AppsManager manager) {
        LauncherMainActivity.showLoadingView();
    }

    @Override
    public void onAppListManagerCompleted(AppsManager manager) {
        handleLoadedApplicationInfo(manager.numberOfApps());
        LauncherMainActivity.getInstance().hideLoadingView();
    }

    @Override
    public void onAppListManagerReset(AppsManager manager) {
        // A reset rebuilds the pager with zero apps, leaving only the empty page.
        handleLoadedApplicationInfo(0);
    }

    /**
     * Handle loaded data, show the list
     *
     * @param numberOfApps
     */
    private void handleLoadedApplicationInfo(int numberOfApps) {
        // layout 4x4
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int itemWidth = 100;
        // calculate maximum number of items on a page
        int numberOfHorizontalItems = Math.min(width/itemWidth, 4);
        int numberOfVerticalItems = numberOfHorizontalItems;
        // total number of items on a page
        int numberOfItemsPerPage = numberOfHorizontalItems * numberOfVerticalItems;
        // number of page
        int numberOfPage = (int) Math.ceil((numberOfApps*1.0)/numberOfItemsPerPage);

        //init adapter
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        EmptyAppsFragment emptyFragment = new EmptyAppsFragment();
        fragments.add(emptyFragment);
        if(numberOfPage>0) {
            for(int index = 0; index<numberOfPage; index++) {
                Bundle args = new Bundle();
                // Page i covers offsets i*n up to i*n+n, and the end is not clamped to the app
                // count: with 37 apps and 16 per page, the third page gets 32 to 48.
                int fromOffset = index*numberOfItemsPerPage;
                args.putInt(BaseAppsFragment.EXTRA_FROM_OFFSET, fromOffset);
                args.putInt(BaseAppsFragment.EXTRA_TO_OFFSET, fromOffset + numberOfItemsPerPage);
                GridAppsFragment fragment = new GridAppsFragment();
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }

        // The current page is remembered only when an adapter already exists, so the first build
        // keeps -1 while later rebuilds keep the user's position.
        mPreviousPage = (mViewPager != null && mPagerAdapter != null) ? mViewPager.getCurrentItem() : mPreviousPage;
        mPagerAdapter = new SectionsPagerAdapter(getFragmentManager(), fragments);
        mViewPager.setAdapter(mPagerAdapter);

        int numberOfPages = mPagerAdapter.getCount();
        // A limit equal to the page count keeps every page alive off screen, so swiping does not
        // recreate grid fragments.
        mViewPager.setOffscreenPageLimit(numberOfPages);
        mIndicator.setViewPager(mViewPager);
        if (mPreviousPage < 0) {
            mPreviousPage = 1;
        }
        // Clamps the page when the pager shrank; for example, a remembered page 3 in a pager of 3
        // pages becomes 2.
        if (mPreviousPage >= numberOfPages) {
            mPreviousPage = numberOfPages - 1;
        }

        mViewPager.setCurrentItem(mPreviousPage);
        mIndicator.setCurrentItem(mPreviousPage);
    }

    /**
     * Serves a fixed list of fragments by position; the constructors copy the given list into
     * their own, and setData replaces the contents and notifies the pager.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

        public SectionsPagerAdapter() {
            this(getFragmentManager(), null);
        }

        public SectionsPagerAdapter(FragmentManager fm) {
            this(fm, null);
        }

        public SectionsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            if(fragments != null) {
                mFragments.addAll(fragments);
            }
        }

        public void setData(ArrayList<Fragment> fragments) {
           mFragments.clear();
           if(fragments != null) {
               mFragments.addAll(fragments);
           }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = mFragments.get(position);
            // A null entry is replaced by a blank Fragment, so the pager gets a page for every
            // position.
            return fragment != null ? fragment : new Fragment();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public long getItemId(int position) {
            // giving an unique ID to avoid duplication
            return position;
        }
    }
}
