/*
 * Shared base for the launcher's app pages: a tap opens the app, and a long press shows a dialog
 * offering app info or uninstall, both carried out through Utils. The two extra keys name the
 * bundle arguments that give a page its slice of the app list.
 */
package com.pritevik.base.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.pritevik.base.R;
import com.pritevik.base.loader.AppModel;
import com.pritevik.base.utils.Utils;

public abstract class BaseAppsFragment extends Fragment {

    public static final String EXTRA_FROM_OFFSET = "FromOffset";
    public static final String EXTRA_TO_OFFSET = "ToOffset";

    protected void onItemClick(AppModel appModel) {
        Utils.openApp(getActivity(), appModel);
    }

    /**
     * Dialog item 0 opens the app details screen and item 1 starts uninstall; a null model shows
     * no dialog.
     */
    protected void onItemLongClick(final AppModel appModel) {
        if (appModel != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(R.string.action_title);
            final String[] items = new String[]{getString(R.string.action_app_info),
                    getString(R.string.action_app_uninstall)};
            alertDialog.setInverseBackgroundForced(true);
            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    if (position == 0) {
                        Utils.openAppDetail(getActivity(), appModel);
                    } else if (position == 1) {
                        Utils.uninstallAppDetail(getActivity(), appModel);
                    }

                }
            });
            alertDialog.show();
        }
    }
}
