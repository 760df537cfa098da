/*
 * Shows an unlock screen when a broadcast carries, in the "EX_PKG_NAME" extra, a package that the
 * locked-app store reports as locked. Nothing happens while locking is paused or disabled in
 * prefs. showUnlockScreen first honours a one-shot skip flag. It then opens either the number or
 * the gesture unlock activity, as prefs choose, and passes the package under "lock_package_name".
 * It does this only when a saved pattern or a non-empty password exists.
 */
package com.security.hi.antivirus.cleanboost.applocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.applocker.ui.GestureUnlockActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.NumberUnlockActivity;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;

public class LockReceiver extends BroadcastReceiver {
    private AntivirusApplication app;
    /**
     * This is fetched again from the application on each handled broadcast, not at construction.
     */
    private LockedAppStore lockChecker;
    private String packageName;

    public LockReceiver() {
        this.app = AntivirusApplication.getInstance();
    }

    private void showUnlockScreen(Context context, String packageName) {
        if (AppLockPrefs.isSkipNextLock()) {
            // The skip flag is cleared as it is consumed, so only one lock is suppressed.
            AppLockPrefs.setSkipNextLock(false);
            return;
        }
        AntivirusApplication.getInstance().prepareLockScreen();
        try {
            // The screen needs at least one credential; without a pattern or a password nothing is
            // launched.
            if (AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists() || !AppLockPrefs.getPassword().equals("")) {
                if (AppLockPrefs.isNumberLock()) {
                    Intent intent = new Intent(context, NumberUnlockActivity.class);
                    intent.putExtra("lock_package_name", packageName);
                    // NEW_TASK is needed because the Context given to a receiver is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, GestureUnlockActivity.class);
                    intent.putExtra("lock_package_name", packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any failure while checking credentials or starting the activity is printed and
            // swallowed, so the broadcast still completes.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A paused or disabled lock returns before the extra is even read.
        if (this.app.isLockPaused() || !AppLockPrefs.isLockEnabled()) {
            return;
        }
        this.packageName = intent.getStringExtra("EX_PKG_NAME");
        // A null or empty package name is ignored.
        if (!TextUtils.isEmpty(this.packageName)) {
            this.lockChecker = this.app.getLockedAppStore();
            if (!this.lockChecker.isLocked(this.packageName)) {
                return;
            }
            showUnlockScreen(context, this.packageName);
        }
    }
}
