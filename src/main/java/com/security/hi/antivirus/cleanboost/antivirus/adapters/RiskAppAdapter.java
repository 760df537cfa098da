/*
 * Reuses VirusAdapter's icon-and-name rows for a list of PackageInfo by overriding only how an
 * item becomes its ApplicationInfo.
 */
package com.security.hi.antivirus.cleanboost.antivirus.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

/** Rows of apps (risky or trusted): icon and name, as the virus rows, from PackageInfo items. */
public class RiskAppAdapter extends VirusAdapter {

    public RiskAppAdapter(List<PackageInfo> apps, Context context) {
        super(apps, context);
    }

    @Override
    protected ApplicationInfo appInfo(Object item) {
        // Every item must be a PackageInfo or this cast throws; the row then reads its icon and
        // label from applicationInfo.
        return ((PackageInfo) item).applicationInfo;
    }
}
