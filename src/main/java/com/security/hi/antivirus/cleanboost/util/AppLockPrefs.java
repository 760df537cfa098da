/*
 * Static getters and setters over one private SharedPreferences file, each pair bound to a single
 * key. Every call fetches the preferences from the application context again, so the class keeps
 * no state of its own. Writes use apply, which updates memory at once and saves to disk
 * asynchronously. LockPatternUtils opens the same file through PREFS_NAME, so key names must stay
 * distinct across both classes.
 */
package com.security.hi.antivirus.cleanboost.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;

/**
 * The app-lock settings, kept in the "app_lock" preferences of the application context.
 */
public class AppLockPrefs {
    public static final String PREFS_NAME = "app_lock";

    private static SharedPreferences prefs() {
        return AntivirusApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The PIN as Md5Hex.md5 makes it (upper-case hex), "" when no PIN is set. */
    public static String getPassword() {
        return prefs().getString("password", "");
    }

    /**
     * The string is stored unchanged, so it must already be in the form getPassword's readers
     * compare against.
     */
    public static void setPassword(String md5) {
        prefs().edit().putString("password", md5).apply();
    }

    public static boolean isNumberLock() {
        return prefs().getBoolean("number_lock", false);
    }

    public static void setNumberLock(boolean numberLock) {
        prefs().edit().putBoolean("number_lock", numberLock).apply();
    }

    public static boolean isUserCheck() {
        return prefs().getBoolean("user_check", false);
    }

    public static void setUserCheck(boolean userCheck) {
        prefs().edit().putBoolean("user_check", userCheck).apply();
    }

    /** The lock service setting: locked apps are guarded while it is on. */
    public static boolean isLockEnabled() {
        // Defaults to true, unlike every other flag here: before anything is saved, the lock
        // counts as on.
        return prefs().getBoolean("lock_enabled", true);
    }

    public static void setLockEnabled(boolean enabled) {
        prefs().edit().putBoolean("lock_enabled", enabled).apply();
    }

    public static boolean isLockServiceStarted() {
        return prefs().getBoolean("lock_service_started", false);
    }

    public static void setLockServiceStarted(boolean started) {
        prefs().edit().putBoolean("lock_service_started", started).apply();
    }

    public static boolean isSkipNextLock() {
        return prefs().getBoolean("skip_next_lock", false);
    }

    public static void setSkipNextLock(boolean skip) {
        prefs().edit().putBoolean("skip_next_lock", skip).apply();
    }
}
