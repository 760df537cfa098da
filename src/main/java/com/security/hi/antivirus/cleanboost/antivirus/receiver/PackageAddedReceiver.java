/*
 * Hands a newly installed package on to the scan screen through shared preferences, not through
 * the intent's extras.
 */
package com.security.hi.antivirus.cleanboost.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.security.hi.antivirus.cleanboost.antivirus.ui.ScanAppActivity;

/**
 * When a package is installed, stores its name as MasterPrefs.PackageAdded and starts
 * ScanAppActivity, which scans it and posts the result as a notification.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package: URI the scheme-specific part is the bare package name. apply updates the
        // in-memory preferences at once, so the activity started next can already read the value.
        context.getSharedPreferences("MasterPrefs", Context.MODE_PRIVATE).edit()
                .putString("PackageAdded", intent.getData().getSchemeSpecificPart()).apply();
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
        context.startActivity(new Intent(context, ScanAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
