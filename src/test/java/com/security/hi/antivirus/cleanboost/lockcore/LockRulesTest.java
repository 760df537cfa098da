/*
 * Robolectric tests of the rules the app lock rests on. A lockout after repeated wrong codes
 * outlasts the lock screen that set it. LockedAppStore persists locked state and updates the
 * CommLockInfo objects it already handed out. The secret question reads back as string text, and
 * LockService leaves an unlocked app open until another app comes to the front.
 */
package com.security.hi.antivirus.cleanboost.lockcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.data.CommLockInfo;
import com.security.hi.antivirus.cleanboost.applocker.ui.NumberUnlockActivity;
import com.security.hi.antivirus.cleanboost.applocker.service.LockService;
import com.security.hi.antivirus.cleanboost.applocker.service.LockedAppStore;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

/** The rules the lock jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {

    @Test
    public void lockoutSurvivesLeavingTheLockScreen() {
        // Runs UnlockScreenTest's setUp on a new instance, so this test starts from the same
        // prepared state.
        new UnlockScreenTest().setUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberUnlockActivity.class).putExtra("lock_package_name", UnlockScreenTest.BANK);
        ActivityController<NumberUnlockActivity> first = Robolectric.buildActivity(NumberUnlockActivity.class, intent).setup();
        // Five wrong codes, each followed by two seconds of main-looper time, then three more
        // seconds; the screen is then destroyed without an unlock.
        for (int i = 0; i < 5; i++) {
            UnlockScreenTest.type(first.get(), "9999");
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        first.pause().stop().destroy();
        assertFalse(AntivirusApplication.getInstance().isLastUnlocked());

        // A new lock screen must still refuse "1234", staying open, so the lockout is kept outside
        // the destroyed activity.
        NumberUnlockActivity again = UnlockScreenTest.open(NumberUnlockActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UnlockScreenTest.type(again, "1234");
        assertFalse(again.isFinishing());
    }

    @Test
    public void lockStatePersistsAndUpdatesListedApps() {
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Each package gets a Main activity with a MAIN/LAUNCHER filter, which makes
        // refreshLockInfos list it: two packages, two infos.
        for (String pkg : new String[]{"com.example.bank", "com.example.notes"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        LockedAppStore store = new LockedAppStore(app);
        store.refreshLockInfos();
        assertEquals(2, store.getLockInfos().size());
        // The list order isn't fixed, so the bank entry is picked by name.
        CommLockInfo bank = store.getLockInfos().get(0).getPackageName().equals("com.example.bank") ? store.getLockInfos().get(0) : store.getLockInfos().get(1);
        store.lockApp("com.example.bank");
        store.lockApp("com.example.notes");
        store.unlockApp("com.example.notes");
        // The info fetched before lockApp reports locked, so locking updates the listed objects in
        // place.
        assertTrue(bank.getIsLocked());

        // A second store over the same application sees bank locked and notes unlocked, so the
        // state is stored rather than held per store; the application's own store agrees.
        LockedAppStore reopened = new LockedAppStore(app);
        reopened.refreshLockInfos();
        assertTrue(reopened.isLocked("com.example.bank"));
        assertFalse(reopened.isLocked("com.example.notes"));
        assertTrue(AntivirusApplication.getInstance().getLockedAppStore().isLocked("com.example.bank"));
    }

    @Test
    public void secretQuestionReadsAsItsTextOnceSet() {
        AntivirusApplication app = AntivirusApplication.getInstance();
        assertEquals("", app.getSecretQuestion());
        // Index 2 reads as password_question_03, the third question, so the index counts from
        // zero; before any set the question reads empty.
        app.setSecretQuestion(2);
        assertEquals(app.getString(R.string.password_question_03), app.getSecretQuestion());
    }

    @Test
    public void unlockedAppStaysOpenUntilItLeavesTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored password is the MD5 hex of "1234".
        AppLockPrefs.setPassword(Md5Hex.md5("1234"));
        AntivirusApplication.getInstance().getLockedAppStore().lockApp("com.example.bank");
        Robolectric.buildService(LockService.class).create();
        AntivirusApplication.getInstance().setLastUnlockedPackage("com.example.bank");
        app.sendBroadcast(new Intent("finish"));
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // Each event gets a second of main-looper time to be seen; bank, marked last unlocked,
        // comes to the front first and starts nothing.
        usage.addEvent("com.example.bank", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once notes has been in front, bank's return starts the lock screen again, with bank in
        // lock_package_name.
        usage.addEvent("com.example.notes", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        usage.addEvent("com.example.bank", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("com.example.bank", shadowOf(app).getNextStartedActivity().getStringExtra("lock_package_name"));
    }
}
