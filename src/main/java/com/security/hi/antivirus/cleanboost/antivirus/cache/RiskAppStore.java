/*
 * Keeps one lazily created, process-wide list of ApplicationInfo entries that every caller of
 * getInstance shares by reference.
 */
package com.security.hi.antivirus.cleanboost.antivirus.cache;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class RiskAppStore {
    private static RiskAppStore instance = null;
    private List<ApplicationInfo> apps = new ArrayList();

    protected RiskAppStore() {
    }

    public static RiskAppStore getInstance() {
        if (instance == null) {
            instance = new RiskAppStore();
        }
        return instance;
    }

    public List<ApplicationInfo> getApps() {
        return this.apps;
    }

    public void setApps(List<ApplicationInfo> list) {
        // The old list is emptied before being replaced, so earlier holders of getApps' result see
        // it empty; the new list is stored by reference.
        this.apps.clear();
        this.apps = list;
    }
}
