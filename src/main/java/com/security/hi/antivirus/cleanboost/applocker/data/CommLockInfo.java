/*
 * Mutable holder that LockedAppStore builds for each launcher app and updates in place when a lock
 * changes, so a list that shows these same objects sees the new state.
 */
package com.security.hi.antivirus.cleanboost.applocker.data;

import android.content.pm.ApplicationInfo;

/**
 * One installed app in the lock list: its package, whether it is locked, and its ApplicationInfo
 * once the list has resolved it.
 */
public class CommLockInfo {
    private String packageName;
    private boolean isLocked;
    /**
     * Null until setAppInfo is called; the constructor never sets it.
     */
    private ApplicationInfo appInfo;

    public CommLockInfo(String packageName, boolean isLocked) {
        this.packageName = packageName;
        this.isLocked = isLocked;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
