/*
 * Robolectric tests that walk through each app-lock screen as a user would. They list and lock
 * apps on the home screen, create a PIN and a pattern, and check the PIN at launch. They also set
 * and answer the security question, toggle settings, and clear the intruder log. The tests share
 * state through the AntivirusApplication instance and AppLockPrefs, and use the LockUi helpers to
 * install apps, type PINs, draw patterns and advance the main looper. Assertions read back started
 * intents, stored preferences, and the contents of LockedAppStore and LookMyPrivateStore.
 */
package com.security.hi.antivirus.cleanboost.lockui;

import static com.security.hi.antivirus.cleanboost.lockui.LockUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.data.CommLockInfo;
import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivate;
import com.security.hi.antivirus.cleanboost.applocker.ui.*;
import com.security.hi.antivirus.cleanboost.applocker.service.LockedAppStore;
import com.security.hi.antivirus.cleanboost.applocker.service.LookMyPrivateStore;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;
import com.security.hi.antivirus.cleanboost.widgets.LockPatternView;
import com.security.hi.antivirus.cleanboost.widgets.WheelScroll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** One test per job of issue 6, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppLockJobsTest {
    /**
     * The application singleton holds the lock settings that the tests set and then check.
     */
    private final AntivirusApplication app = AntivirusApplication.getInstance();

    @Test
    public void homeListsAppsLocksTwoUnlocksOneAndOffersUsageAccess() throws Exception {
        // Three launcher apps are installed with usage access granted. The last package is removed
        // again, and the list later shrinks from 3 entries to 2.
        installApps(true, "com.example.mail", "com.example.bank", "com.example.gone");
        shadowOf(ctx().getPackageManager()).removePackage("com.example.gone");
        List<Runnable> loader = new ArrayList<>();
        // AsyncTask work is captured into the loader list instead of running, so the test decides
        // when the app list loads.
        ShadowPausedAsyncTask.overrideExecutor(loader::add);
        AppLockMainActivity home = Robolectric.buildActivity(AppLockMainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.lv_apps);
        // Running the captured tasks fills the list, and the count of 3 is checked before the
        // dialog is answered.
        loader.forEach(Runnable::run);
        assertEquals(3, list.getAdapter().getCount());
        // The latest dialog is cast to AlertDialog. Its positive button must lead to the
        // usage-access settings screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        idle(100);
        ListAdapter adapter = list.getAdapter();
        // Once queued work has run for 100 ms, the list holds one entry fewer than after the first
        // load.
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, list);
        // Clicking the first row twice and the second row once should leave only the second app
        // locked. The unchecked box on the first row reflects this.
        first.performClick();
        adapter.getView(1, null, list).performClick();
        first.performClick();
        assertFalse(((CheckBox) first.findViewById(R.id.iv_lock)).isChecked());
        // A new LockedAppStore on the same context must see the locks the clicks set.
        LockedAppStore store = new LockedAppStore(home);
        assertFalse(store.isLocked(((CommLockInfo) adapter.getItem(0)).getPackageName()));
        assertTrue(store.isLocked(((CommLockInfo) adapter.getItem(1)).getPackageName()));
        // The log button opens the intruder log and the protect button opens the splash screen.
        home.findViewById(R.id.lr_pop_log).performClick();
        assertEquals(LookMyPrivateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_protect).performClick();
        assertEquals(LockSplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinAndPatternAreEachEnteredTwiceThenSaved() {
        NumberCreateActivity number = Robolectric.buildActivity(NumberCreateActivity.class).setup().get();
        // The first entry only asks for the PIN again. The second, matching entry stores the PIN's
        // MD5 hex, turns number lock on, requests the security question and opens the home screen.
        pin(number, "1234");
        assertEquals(number.getString(R.string.lockui_pin_again), text(number, R.id.tv_text));
        pin(number, "1234");
        assertEquals(Md5Hex.md5("1234"), AppLockPrefs.getPassword());
        assertTrue(AppLockPrefs.isNumberLock());
        assertTrue(app.isSecretConfigRequested());
        assertEquals(AppLockMainActivity.class.getName(), shadowOf(number).getNextStartedActivity().getComponent().getClassName());

        GestureCreateActivity gesture = Robolectric.buildActivity(GestureCreateActivity.class).setup().get();
        LockPatternView view = gesture.findViewById(R.id.gesturepwd_create_lockview);
        // Cells 0, 1, 2, 5 are the top row and then the middle of the right column, which is
        // PatternCell(1, 2) in the check below. Drawing the pattern twice saves it and switches
        // number lock off.
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 5);
        assertTrue(gesture.isFinishing());
        assertFalse(AppLockPrefs.isNumberLock());
        assertTrue(app.getLockPatternUtils().checkPattern(Arrays.asList(new LockPatternView.PatternCell(0, 0),
                new LockPatternView.PatternCell(0, 1), new LockPatternView.PatternCell(0, 2), new LockPatternView.PatternCell(1, 2))));
    }

    @Test
    public void rightPinOpensHomeAndFiveWrongPinsLockInputAcrossLeaving() {
        // With a stored PIN and number lock on, the splash screen opens the PIN check screen.
        AppLockPrefs.setPassword(Md5Hex.md5("1234"));
        AppLockPrefs.setNumberLock(true);
        LockSplashActivity splash = Robolectric.buildActivity(LockSplashActivity.class).setup().get();
        assertEquals(NumberCheckActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        NumberCheckActivity check = Robolectric.buildActivity(NumberCheckActivity.class).setup().get();
        pin(check, "1234");
        assertEquals(AppLockMainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // Fingerprint hardware and one enrolled print are faked. A successful match forwards the
        // deepLink extra to the next screen within 600 ms of looper time.
        ShadowFingerprintManager fingerprint = Shadow.extract(ctx().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        check = Robolectric.buildActivity(NumberCheckActivity.class, new Intent(ctx(), NumberCheckActivity.class).putExtra("deepLink", "boost")).setup().get();
        check.startFingerprintAuth();
        fingerprint.authenticationSucceeds();
        idle(600);
        assertEquals("boost", shadowOf(check).getNextStartedActivity().getStringExtra("deepLink"));

        // The controller is kept so this screen can be destroyed later, which shows that the
        // lockout outlives it.
        org.robolectric.android.controller.ActivityController<NumberCheckActivity> controller = Robolectric.buildActivity(NumberCheckActivity.class).setup();
        check = controller.get();
        for (int i = 0; i < 6; i++) {
            pin(check, "0000");
            // Each miss is followed by 2100 ms, except the fifth, so the sixth entry comes
            // straight after it. The six misses leave three intruder records and a "Try again in"
            // countdown.
            idle(i == 4 ? 0 : 2100);
        }
        idle(1000);
        assertTrue(text(check, R.id.tv_text).startsWith("Try again in"));
        // While the countdown runs, the right PIN is ignored and the screen stays open.
        pin(check, "1234");
        assertFalse(check.isFinishing());
        assertEquals(3, new LookMyPrivateStore(check).loadAll().size());
        // A new screen opened after this one is destroyed still shows the countdown, so the
        // lockout is not held only by the activity.
        controller.pause().stop().destroy();

        NumberCheckActivity again = Robolectric.buildActivity(NumberCheckActivity.class).setup().get();
        idle(1100);
        assertTrue(text(again, R.id.tv_text).startsWith("Try again in"));
    }

    @Test
    public void securityQuestionIsSetThenForgottenLockNeedsTheRightAnswer() {
        SecretConfig config = Robolectric.buildActivity(SecretConfig.class).setup().get();
        WheelScroll wheel = config.findViewById(R.id.wv_question1);
        // The offset is two rows, with a row taken as the first child's height over 11 and rounded
        // down by integer division. For a child 440 pixels tall, that is 440 / 11 * 2 = 80. Two
        // rows select password_question_03.
        wheel.scrollTo(0, wheel.getChildAt(0).getHeight() / 11 * 2);
        ((EditText) config.findViewById(R.id.secretanswer)).setText("Rex");
        config.findViewById(R.id.btn_save).performClick();
        assertEquals(config.getString(R.string.password_question_03), app.getSecretQuestion());

        SecretCheckActivity forgot = Robolectric.buildActivity(SecretCheckActivity.class).setup().get();
        assertEquals(app.getSecretQuestion(), text(forgot, R.id.lbl_question));
        EditText answer = forgot.findViewById(R.id.secretanswer);
        // An empty answer shows the empty-answer toast. A wrong answer shows the wrong-answer
        // toast and starts nothing. The right answer opens pattern creation with change_flag set.
        forgot.findViewById(R.id.btn_save).performClick();
        assertEquals(forgot.getString(R.string.password_answer_null_toast), ShadowToast.getTextOfLatestToast());
        answer.setText("Max");
        forgot.findViewById(R.id.btn_save).performClick();
        assertEquals(forgot.getString(R.string.lockui_answer_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(forgot).getNextStartedActivity());
        answer.setText("Rex");
        forgot.findViewById(R.id.btn_save).performClick();
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(GestureCreateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("change_flag", false));
    }

    @Test
    public void settingsSwitchesShowTheirStateAndPersist() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.appsettinglistview);
        // Rows are addressed by position: row 5 is the intruder-photo switch and row 1 is the lock
        // switch. Reordering the settings list would break these checks.
        View photo = list.getAdapter().getView(5, null, list);
        photo.performClick();
        // The row is built again so that its detail text reflects the state after the click.
        photo = list.getAdapter().getView(5, null, list);
        assertEquals(settings.getString(R.string.pwdsetting_advance_aoturecordpic__detail), ((TextView) photo.findViewById(R.id.tv_detail)).getText().toString());
        View service = list.getAdapter().getView(1, null, list);
        service.performClick();
        list.getAdapter().getView(7, null, list).performClick();

        // A second SettingActivity reads back the switches, showing they were saved beyond the
        // first screen.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        list = reopened.findViewById(R.id.appsettinglistview);
        service = list.getAdapter().getView(1, null, list);
        assertEquals(settings.getString(R.string.server_unlock_detail), ((TextView) service.findViewById(R.id.tv_detail)).getText().toString());
        assertFalse(((CheckBox) service.findViewById(R.id.cb_switch)).isChecked());
        assertFalse(AppLockPrefs.isLockEnabled());
        assertTrue(app.isIntruderPhotoEnabled());
        assertTrue(app.isAllowLeave());
        assertFalse(app.isWarningSoundEnabled());
    }

    @Test
    public void intruderLogListsEntriesThenClearsAfterConfirming() {
        LookMyPrivateStore store = new LookMyPrivateStore(ctx());
        // Two entries for this app's own package are inserted straight into the store before the
        // log opens.
        for (int i = 0; i < 2; i++) {
            LookMyPrivate entry = new LookMyPrivate();
            entry.setLookDate(new Date());
            entry.setResolver(ctx().getPackageName());
            store.insert(entry);
        }
        LookMyPrivateActivity log = Robolectric.buildActivity(LookMyPrivateActivity.class).setup().get();
        ListView list = log.findViewById(R.id.myprivatelistview);
        assertEquals(2, list.getAdapter().getCount());
        TextView detail = list.getAdapter().getView(0, null, list).findViewById(R.id.lookmyprivate_detailstring);
        // Each row's detail text starts with the try_to_open string followed by a space.
        assertTrue(detail.getText().toString().startsWith(log.getString(R.string.try_to_open) + " "));
        // Clearing is confirmed through the snackbar action. After that the store is empty and the
        // empty view replaces the list.
        log.findViewById(R.id.btn_clear).performClick();
        idle(100);
        log.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(0, store.loadAll().size());
        assertTrue(visible(log, R.id.myprivate_noshow));
        assertFalse(visible(log, R.id.myprivatelistview));
    }
}
