/*
 * Keeps two views of the lock state that must agree. The preference set is what isLocked and
 * setLocked read. lockInfos is a snapshot built by refreshLockInfos, which setLocked then patches
 * in place. lockInfos stays empty until refreshLockInfos has been called.
 */
package com.security.hi.antivirus.cleanboost.applocker.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.security.hi.antivirus.cleanboost.applocker.data.CommLockInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps that can be locked (every other installed app with a launcher entry) and their lock
 * state, which is kept as a set of package names in the "locked_apps" preferences.
 */
public class LockedAppStore {
    private static final String KEY_LOCKED = "locked_packages";
    private final Context context;
    private final SharedPreferences prefs;
    private List<CommLockInfo> lockInfos = new ArrayList<>();

    public LockedAppStore(Context context) {
        // Keeps the application context, so the store does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("locked_apps", Context.MODE_PRIVATE);
    }

    private Set<String> lockedPackages() {
        // Copied because the set returned by getStringSet must not be modified; setLocked edits
        // this copy and writes it back.
        return new HashSet<>(prefs.getStringSet(KEY_LOCKED, new HashSet<String>()));
    }

    /** Rebuilds the list from the installed launcher apps and the saved lock state. */
    public void refreshLockInfos() {
        Set<String> locked = lockedPackages();
        List<CommLockInfo> infos = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // An app can have several launcher activities, and seen keeps only its first entry. This
        // app itself is skipped, so it never appears in its own lock list.
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || !seen.add(pkg)) {
                continue;
            }
            // Packages still in the locked set that are no longer installed get no entry here.
            infos.add(new CommLockInfo(pkg, locked.contains(pkg)));
        }
        // The list is replaced as a whole, so code still holding the old list object keeps seeing
        // the old entries.
        lockInfos = infos;
    }

    public List<CommLockInfo> getLockInfos() {
        return lockInfos;
    }

    public boolean isLocked(String packageName) {
        // Reads the preferences on every call, so it matches setLocked at once, even before
        // lockInfos is rebuilt.
        return lockedPackages().contains(packageName);
    }

    public void lockApp(String packageName) {
        setLocked(packageName, true);
    }

    public void unlockApp(String packageName) {
        setLocked(packageName, false);
    }

    private void setLocked(String packageName, boolean locked) {
        Set<String> set = lockedPackages();
        if (locked) {
            set.add(packageName);
        } else {
            set.remove(packageName);
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next isLocked already sees the change.
        prefs.edit().putStringSet(KEY_LOCKED, set).apply();
        // The list adapter shows these same entries.
        for (int i = 0; i < lockInfos.size(); i++) {
            CommLockInfo info = lockInfos.get(i);
            // At most one entry can match, because refreshLockInfos skips duplicate packages.
            if (info.getPackageName().equals(packageName)) {
                info.setIsLocked(locked);
            }
        }
    }
}
