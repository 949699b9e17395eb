/*
 * A blank pager page that MainFragment puts first, ahead of the app grids.
 */
package com.pritevik.base.controller;

public class EmptyAppsFragment extends BaseAppsFragment {

}
