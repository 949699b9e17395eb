/*
 * Static helpers that build intents from an AppModel's component. openApp launches that activity
 * itself, while the other two address its package through a package: URI.
 */
package com.pritevik.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pritevik.base.loader.AppModel;

/**
 * Starts an app, its system details screen, or the system's uninstall of its package.
 */
public class Utils {

    public static void openApp(Context context, AppModel appModel) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(appModel.getComponentName());
        // NEW_TASK is required when the context is not an Activity, and it starts the app in its
        // own task rather than the launcher's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAppDetail(Context context, AppModel appModel) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(appModel)));
    }

    public static void uninstallAppDetail(Context context, AppModel appModel) {
        context.startActivity(new Intent(Intent.ACTION_DELETE, packageUri(appModel)));
    }

    private static Uri packageUri(AppModel appModel) {
        // Gives a URI of the form package:<name> with no fragment, for example
        // package:com.example.acamera.
        return Uri.fromParts("package", appModel.getComponentName().getPackageName(), null);
    }
}
