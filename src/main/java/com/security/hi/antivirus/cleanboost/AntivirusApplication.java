/*
 * Holds the process-wide application object and the app-lock state that the lock screens, the lock
 * service and the settings list share. attachBaseContext and onCreate store this object in a
 * static field that getInstance and getAppContext read. Before the first of them runs, getInstance
 * returns null and getAppContext throws. Lasting lock settings live in one private
 * SharedPreferences file: every getter rereads it and every setter writes with apply. Session
 * state (the last unlocked package, the unlock time and the verified flag) lives in plain fields
 * and is lost when the process ends. onCreate also schedules a repeating broadcast to
 * AlarmReceiver.
 */
package com.security.hi.antivirus.cleanboost;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.security.hi.antivirus.cleanboost.applocker.data.CommLockInfo;
import com.security.hi.antivirus.cleanboost.applocker.ui.SecretConfig;
import com.security.hi.antivirus.cleanboost.applocker.service.LockedAppStore;
import com.security.hi.antivirus.cleanboost.cpucooler.receiver.AlarmReceiver;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.LockPatternUtils;
import com.security.hi.antivirus.cleanboost.utils.AppSettings;

import java.util.Comparator;

public class AntivirusApplication extends Application {

    public static String TAG = "AntivirusApplication";

    private static AntivirusApplication instance;

    // Set by the home screen when it fetches the remote settings.
    public FirebaseRemoteConfig firebaseRemoteConfig;

    public static AntivirusApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Dereferences instance, so calling this before attachBaseContext throws
        // NullPointerException.
        return instance.getApplicationContext();
    }

    // Also set here: receivers declared in the manifest may be built before onCreate (Robolectric does so).
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Auto-kill: AlarmReceiver closes background apps at the stored auto-kill frequency.
        AppSettings.loadSettings(this);
        // autoKillFrequency holds a millisecond count as text, and parseLong throws
        // NumberFormatException on a non-numeric value. For "60000", the first broadcast comes one
        // minute from now and then every minute after. Request code 0 with the same Intent matches
        // the alarm set by an earlier onCreate, so setting it again replaces that alarm rather
        // than adding a second. RTC does not wake the device.
        long autoKillMillis = Long.parseLong(AppSettings.autoKillFrequency);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + autoKillMillis, autoKillMillis,
                PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
    }

    // ---- App lock ----

    /** Locked apps first, then by label. */
    public static Comparator<CommLockInfo> lockInfoComparator = new Comparator<CommLockInfo>() {
        @Override
        public int compare(CommLockInfo a, CommLockInfo b) {
            // When the lock flags differ, they decide alone: a locked entry against an unlocked
            // one returns -1, so locked apps come first.
            if (a.getIsLocked() != b.getIsLocked()) {
                return a.getIsLocked() ? -1 : 1;
            }
            // Gets the PackageManager through the static instance, so sorting needs the
            // application to exist. Labels are loaded again on every comparison.
            PackageManager pm = instance.getPackageManager();
            return label(a, pm).compareToIgnoreCase(label(b, pm));
        }

        private String label(CommLockInfo info, PackageManager pm) {
            // Falls back to the package name when no app info is present, so such entries still
            // sort by a string.
            return info.getAppInfo() != null ? String.valueOf(info.getAppInfo().loadLabel(pm)) : info.getPackageName();
        }
    };

    private LockPatternUtils lockPatternUtils;
    private LockedAppStore lockedAppStore;
    private boolean appLockVerified;
    private String lastUnlockedPackage;
    /**
     * Starts at 0, so isLockPaused stays false until setLastUnlockTime records a real unlock.
     */
    private long lastUnlockTime;

    /**
     * Every lock setting in this class goes through this one private file, looked up again on each
     * call.
     */
    private SharedPreferences lockPrefs() {
        return getSharedPreferences(AppLockPrefs.PREFS_NAME, MODE_PRIVATE);
    }

    public LockPatternUtils getLockPatternUtils() {
        // Created on first use and then kept for the life of the process.
        if (lockPatternUtils == null) {
            lockPatternUtils = new LockPatternUtils(this);
        }
        return lockPatternUtils;
    }

    public LockedAppStore getLockedAppStore() {
        if (lockedAppStore == null) {
            lockedAppStore = new LockedAppStore(this);
        }
        return lockedAppStore;
    }

    public boolean isSecretConfigRequested() {
        return lockPrefs().getBoolean("secret_config_requested", false);
    }

    public void setSecretConfigRequested(boolean requested) {
        lockPrefs().edit().putBoolean("secret_config_requested", requested).apply();
    }

    /** Stores the index of the chosen question in SecretConfig.questionResIds. */
    public void setSecretQuestion(int index) {
        lockPrefs().edit().putInt("secret_question", index).apply();
    }

    /** The text of the chosen question, "" while none is set. */
    public String getSecretQuestion() {
        int index = lockPrefs().getInt("secret_question", -1);
        // The default -1 means no question has been chosen. A stored index outside the array also
        // gives "" instead of throwing.
        if (index < 0 || index >= SecretConfig.questionResIds.length) {
            return "";
        }
        return getString(SecretConfig.questionResIds[index]);
    }

    /** The answer as Md5Hex.md5 makes it. */
    public void setSecretAnswer(String md5) {
        lockPrefs().edit().putString("secret_answer", md5).apply();
    }

    public String getSecretAnswer() {
        // Returns "" when no answer has been stored.
        return lockPrefs().getString("secret_answer", "");
    }

    public boolean isIntruderPhotoEnabled() {
        return lockPrefs().getBoolean("intruder_photo", false);
    }

    public void setIntruderPhotoEnabled(boolean enabled) {
        lockPrefs().edit().putBoolean("intruder_photo", enabled).apply();
    }

    public boolean isWarningSoundEnabled() {
        return lockPrefs().getBoolean("warning_sound", false);
    }

    public void setWarningSoundEnabled(boolean enabled) {
        lockPrefs().edit().putBoolean("warning_sound", enabled).apply();
    }

    public boolean isAllowLeave() {
        return lockPrefs().getBoolean("allow_leave", false);
    }

    public void setAllowLeave(boolean allow) {
        lockPrefs().edit().putBoolean("allow_leave", allow).apply();
    }

    /** Seconds after an unlock during which locked apps open without asking, when allow-leave is on. */
    public int getAllowLeaveTime() {
        // The default of 30 is the first entry of SettingItemAdapter.allowLeaveTimes.
        return lockPrefs().getInt("allow_leave_time", 30);
    }

    public void setAllowLeaveTime(int seconds) {
        lockPrefs().edit().putInt("allow_leave_time", seconds).apply();
    }

    /**
     * The lockout state of the lock screens: whether the last entry was right, when it was saved,
     * the lockout level (index into the 1/2/3/10/30 minute durations) and the seconds left.
     */
    public void saveLockState(boolean unlocked, long timeMillis, int level, int remainingSeconds) {
        // All four values go into one edit, so they are applied together.
        lockPrefs().edit().putBoolean("last_unlocked", unlocked).putLong("last_lock_time", timeMillis)
                .putInt("lock_level", level).putInt("lock_remain_seconds", remainingSeconds).apply();
    }

    public boolean isLastUnlocked() {
        // Defaults to true, so a state that was never saved counts as unlocked.
        return lockPrefs().getBoolean("last_unlocked", true);
    }

    public int getLockLevel() {
        return lockPrefs().getInt("lock_level", 0);
    }

    public void setLockLevel(int level) {
        lockPrefs().edit().putInt("lock_level", level).apply();
    }

    public long getLastLockTime() {
        return lockPrefs().getLong("last_lock_time", 0);
    }

    public int getLockRemainSeconds() {
        return lockPrefs().getInt("lock_remain_seconds", 0);
    }

    /** A lock screen left without unlocking: go to the home screen and close it. */
    public void leaveLockScreen(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts the home screen first, then finishes the lock screen so it does not stay behind
        // it.
        activity.startActivity(home);
        activity.finish();
    }

    /** Whether the app-lock screens were unlocked in this session. */
    public void setAppLockVerified(boolean verified) {
        appLockVerified = verified;
    }

    /** The app just unlocked on a lock screen; the lock service leaves it open while it stays in front. */
    public void setLastUnlockedPackage(String packageName) {
        lastUnlockedPackage = packageName;
    }

    public String getLastUnlockedPackage() {
        return lastUnlockedPackage;
    }

    /** Set by the lock service from the lock screens' LOCK_SERVICE_LASTTIME broadcast. */
    public void setLastUnlockTime(long timeMillis) {
        lastUnlockTime = timeMillis;
    }

    /** A new lock screen is about to show: an earlier unlock no longer holds. */
    public void prepareLockScreen() {
        // Clearing both means the next check starts as if no unlock had happened.
        lastUnlockedPackage = null;
        appLockVerified = false;
    }

    /** Locking pauses for the allow-leave time after an unlock, when that setting is on. */
    public boolean isLockPaused() {
        // 1000L keeps the product a long. Example: with allow-leave on and a 30-second time, the
        // limit is 30000 ms. An unlock at time t pauses locking until just before t + 30000.
        return isAllowLeave() && System.currentTimeMillis() - lastUnlockTime < getAllowLeaveTime() * 1000L;
    }
}
