/*
 * Runs a check every half second on a main-thread Handler for as long as the service lives, and
 * skips the check while AppLockPrefs reports the lock as off. The state it shares with the lock
 * screens lives in AntivirusApplication. After an unlock the lock screens broadcast
 * LOCK_SERVICE_LASTTIME and finish; the service stores the unlock time and sets foregroundPackage
 * again. checkForegroundApp compares the newest foreground package with the last unlocked one.
 * Receivers are registered in onCreate and unregistered in onDestroy behind the same API-level
 * test.
 */
package com.security.hi.antivirus.cleanboost.applocker.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.receiver.PackageAddedReceiver;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;

/**
 * Runs in the foreground while the app lock is on. It polls the usage events for the app that
 * came to the foreground and, when that app is locked, broadcasts its package to LockReceiver,
 * which opens the lock screen. An app just unlocked is left open until another app comes to the
 * foreground.
 */
public class LockService extends Service {
    private static final String CHANNEL_ID = "lock_service";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Half a second between checks sets how soon the lock screen can follow a locked app coming to
     * the front.
     */
    private static final long CHECK_INTERVAL = 500;
    /**
     * Only the last ten seconds of usage events are read. If no app came to the front in that
     * span, pkg stays null and the check changes nothing.
     */
    private static final long EVENT_WINDOW = 10000;

    private AntivirusApplication app;
    private UsageStatsManager usageStatsManager;
    /**
     * Built in onCreate on the main thread, so the checks and the receivers all run on one thread
     * and share the fields without locking.
     */
    private final Handler handler = new Handler();
    /**
     * Package last seen in front. A check acts only when the newest foreground package differs
     * from it, so a locked app triggers the lock screen once per arrival, not on every poll.
     */
    private String foregroundPackage;
    private final BroadcastReceiver screenReceiver = new AppLockBroadcastReceiver();
    // From Android 8 on, PACKAGE_ADDED reaches only receivers registered at run time.
    private final BroadcastReceiver packageReceiver = new PackageAddedReceiver();

    // Sent by the lock screens after an unlock.
    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LOCK_SERVICE_LASTTIME".equals(intent.getAction())) {
                // Falls back to the current time when the extra is missing.
                app.setLastUnlockTime(intent.getLongExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis()));
            } else if ("finish".equals(intent.getAction())) {
                // The lock screen closed and the unlocked app is in front again.
                foregroundPackage = app.getLastUnlockedPackage();
            }
        }
    };

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (AppLockPrefs.isLockEnabled()) {
                checkForegroundApp();
            }
            // Reschedules itself even while the lock is off, so switching the lock on takes effect
            // within one interval without restarting the service.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        app = AntivirusApplication.getInstance();
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(screenReceiver, screenFilter);
        IntentFilter unlockFilter = new IntentFilter();
        unlockFilter.addAction("LOCK_SERVICE_LASTTIME");
        unlockFilter.addAction("finish");
        registerReceiver(unlockReceiver, unlockFilter);
        // PACKAGE_ADDED intents carry a package: URI, so without this data scheme the filter would
        // match none of them.
        if (Build.VERSION.SDK_INT >= 26) {
            IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addDataScheme("package");
            registerReceiver(packageReceiver, packageFilter);
        }

        // Channels exist from API 26 on; the channel is created before startForeground uses its
        // id, and IMPORTANCE_LOW keeps the ongoing notification quiet.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.server_startlock_title), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.server_startlock_title))
                .setContentText(getString(R.string.server_startlock_detail))
                .setOngoing(true)
                .build());
        // Runs the first check at once; checkTask then repeats itself every CHECK_INTERVAL.
        handler.post(checkTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // starts the polling loop again.
        return START_STICKY;
    }

    private void checkForegroundApp() {
        // The app in front is the one of the latest foreground event of the last seconds.
        long now = System.currentTimeMillis();
        // The end is one millisecond past now, so an event stamped exactly now is inside the
        // range.
        UsageEvents events = usageStatsManager.queryEvents(now - EVENT_WINDOW, now + 1);
        // The loop overwrites pkg on every match, so the latest foreground event wins. Example:
        // app A at now minus 8 s and app B at now minus 2 s give B.
        String pkg = null;
        UsageEvents.Event event = new UsageEvents.Event();
        // The null test covers a query that returned no event object.
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // MOVE_TO_FOREGROUND, named ACTIVITY_RESUMED from API 29
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                pkg = event.getPackageName();
            }
        }
        // Our own lock screens do not change which app is in front.
        if (pkg == null || pkg.equals(getPackageName()) || pkg.equals(foregroundPackage)) {
            return;
        }
        // Recorded before the unlock test, so the same app is not examined again on the next poll.
        foregroundPackage = pkg;
        String unlocked = app.getLastUnlockedPackage();
        // After its lock screen closes, the app just unlocked comes back to the front and is let
        // through.
        if (pkg.equals(unlocked)) {
            return;
        }
        // The unlocked app has left the foreground: it is locked again.
        app.setLastUnlockedPackage(null);
        // isLocked reads the saved preference set on every call, so lock changes apply without
        // restarting the service.
        if (app.getLockedAppStore().isLocked(pkg)) {
            Intent intent = new Intent(this, LockReceiver.class);
            intent.putExtra("EX_PKG_NAME", pkg);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        // The loop is stopped first, so no check runs once the receivers are gone.
        handler.removeCallbacks(checkTask);
        unregisterReceiver(screenReceiver);
        unregisterReceiver(unlockReceiver);
        // Same API test as at registration; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= 26) {
            unregisterReceiver(packageReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
