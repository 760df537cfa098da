/*
 * Robolectric tests that drive the lock service through fake system state and check what it
 * starts. Each test stores settings, creates the service or sends broadcasts, and then reads back
 * the activity or service that was started. The first test checks that the service runs with an
 * ongoing notification. It also checks that only a locked package moving to the front opens the
 * PIN screen. The second test sends boot and clock-tick broadcasts and resolves each started
 * intent to confirm it names the service. Each test idles the main looper after an event so that
 * queued work runs before the check.
 */
package com.security.hi.antivirus.cleanboost.lockcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.applocker.ui.NumberUnlockActivity;
import com.security.hi.antivirus.cleanboost.applocker.service.LockService;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

/** Issue 7, jobs 1 and 3: the lock service watches the foreground app; boot and the clock tick start it again. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    @Test
    public void lockedAppComingToFrontOpensItsLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The password is stored as the MD5 hex of the PIN. With number lock on, the test expects
        // the PIN screen rather than the pattern screen.
        AppLockPrefs.setPassword(Md5Hex.md5("1234"));
        AppLockPrefs.setNumberLock(true);
        AntivirusApplication.getInstance().getLockedAppStore().lockApp("com.example.bank");

        LockService service = Robolectric.buildService(LockService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Masking with FLAG_ONGOING_EVENT and comparing against 0 checks only that bit, which
        // marks the foreground notification as ongoing.
        assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);

        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // An unlocked package moving to the front must start nothing. The one-second idle lets the
        // service react before the null assertion.
        usage.addEvent("com.example.notes", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        usage.addEvent("com.example.bank", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getNextStartedActivity consumes the queue, so this returns the lock screen started for
        // the bank package.
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(NumberUnlockActivity.class.getName(), lockScreen.getComponent().getClassName());
        // The lock screen learns which app it covers from the lock_package_name extra.
        assertEquals("com.example.bank", lockScreen.getStringExtra("lock_package_name"));
    }

    @Test
    public void bootCompletedAndClockTickStartLockService() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the started intent through the package manager checks which service it
        // reaches, whether the intent is explicit or matched by action.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        ResolveInfo resolved = app.getPackageManager().resolveService(started, 0);
        assertEquals(LockService.class.getName(), resolved.serviceInfo.name);

        // The running service's receiver starts it again at each clock tick.
        Robolectric.buildService(LockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        // The intent started after boot was consumed by the earlier call, so this reads the one
        // started by the tick.
        started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
    }
}
