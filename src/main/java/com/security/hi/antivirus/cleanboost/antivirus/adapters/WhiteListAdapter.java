/*
 * Gives the trusted-app list its own adapter type, with the same behaviour as RiskAppAdapter, and
 * requires an ArrayList of PackageInfo.
 */
package com.security.hi.antivirus.cleanboost.antivirus.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;

/** Rows of trusted apps: icon and name, as the risk app rows. */
public class WhiteListAdapter extends RiskAppAdapter {

    public WhiteListAdapter(ArrayList<PackageInfo> apps, Context context) {
        super(apps, context);
    }
}
