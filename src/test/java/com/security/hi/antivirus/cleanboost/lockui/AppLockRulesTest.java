/*
 * Robolectric tests for the rules the lock screens follow. A pattern below the minimum length is
 * refused without counting a failure. Five wrong patterns lock input even on a new screen and
 * leave the lock level at 1. Changing the PIN from settings goes through the old PIN first and
 * does not ask for the security question again. The forgot-lock screen opened over a locked app
 * exits to the home screen. State is shared through the application singleton and AppLockPrefs,
 * and input comes from the LockUi helpers.
 */
package com.security.hi.antivirus.cleanboost.lockui;

import static com.security.hi.antivirus.cleanboost.lockui.LockUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.ui.*;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;
import com.security.hi.antivirus.cleanboost.widgets.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Rules the app-lock jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppLockRulesTest {
    private final AntivirusApplication app = AntivirusApplication.getInstance();

    @Test
    public void shortPatternIsRefusedWithoutCountingAndTheSavedOneOpensHome() {
        // In LockUi's row * 3 + column numbering, the saved pattern is cells 0, 4, 8 and 7: the
        // diagonal, then the bottom middle.
        app.getLockPatternUtils().saveLockPattern(Arrays.asList(new LockPatternView.PatternCell(0, 0),
                new LockPatternView.PatternCell(1, 1), new LockPatternView.PatternCell(2, 2), new LockPatternView.PatternCell(2, 1)));
        GestureCheckActivity check = Robolectric.buildActivity(GestureCheckActivity.class).setup().get();
        LockPatternView view = check.findViewById(R.id.gesturepwd_unlock_lockview);
        // Three cells raise the too-short toast and leave failCount at 0.
        draw(view, 0, 1, 2);
        assertEquals(check.getString(R.string.password_short), ShadowToast.getTextOfLatestToast());
        assertEquals(0, check.failCount);
        draw(view, 0, 4, 8, 7);
        assertEquals(AppLockMainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

        ActivityController<GestureCheckActivity> left = Robolectric.buildActivity(GestureCheckActivity.class).setup();
        // Five draws each follow a 2100 ms wait, and the sixth follows none. failCount stops at 5.
        for (int i = 0; i < 6; i++) {
            idle(i < 5 ? 2100 : 0);
            draw(left.get().findViewById(R.id.gesturepwd_unlock_lockview), 0, 1, 2, 5);
        }
        assertEquals(5, left.get().failCount);
        left.pause().stop().destroy();
        // A new screen opened after the old one is destroyed still refuses the right pattern.
        ActivityController<GestureCheckActivity> again = Robolectric.buildActivity(GestureCheckActivity.class).setup();
        idle(1000);
        draw(again.get().findViewById(R.id.gesturepwd_unlock_lockview), 0, 4, 8, 7);
        assertFalse(again.get().isFinishing());
        // After 60 seconds of looper time, the next screen is opened and the lock level is read as
        // 1.
        idle(60000);
        again.pause().stop().destroy();
        Robolectric.buildActivity(GestureCheckActivity.class).setup();
        assertEquals(1, app.getLockLevel());
    }

    @Test
    public void modifyInSettingsChecksTheOldPinThenReplacesItWithoutAskingTheQuestionAgain() {
        AppLockPrefs.setPassword(Md5Hex.md5("1234"));
        AppLockPrefs.setNumberLock(true);
        // With the fingerprint service unavailable, the old PIN has to be typed to pass the check.
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.appsettinglistview);
        list.getAdapter().getView(2, null, list).performClick();
        Intent toCheck = shadowOf(settings).getNextStartedActivity();
        // change_password marks this check as part of a change, so a right PIN opens PIN creation
        // instead of the home screen.
        assertTrue(toCheck.getBooleanExtra("change_password", false));

        NumberCheckActivity check = Robolectric.buildActivity(NumberCheckActivity.class, toCheck).setup().get();
        check.startFingerprintAuth();
        pin(check, "1234");
        Intent toCreate = shadowOf(check).getNextStartedActivity();
        assertEquals(NumberCreateActivity.class.getName(), toCreate.getComponent().getClassName());

        NumberCreateActivity create = Robolectric.buildActivity(NumberCreateActivity.class, toCreate).setup().get();
        // A mismatched second entry shows the mismatch tip and keeps the old password. The next
        // two matching entries replace it and finish the screen without starting another or asking
        // for the security question.
        pin(create, "5678");
        pin(create, "5679");
        assertEquals(create.getString(R.string.lockui_pin_mismatch), text(create, R.id.tv_text));
        assertEquals(Md5Hex.md5("1234"), AppLockPrefs.getPassword());
        pin(create, "5678");
        pin(create, "5678");
        assertEquals(Md5Hex.md5("5678"), AppLockPrefs.getPassword());
        assertTrue(create.isFinishing());
        assertNull(shadowOf(create).getNextStartedActivity());
        assertFalse(app.isSecretConfigRequested());
    }

    @Test
    public void forgottenLockOpenedOverALockedAppLeavesToTheHomeScreen() {
        // come_from_lock marks the screen as opened over a locked app. There, the menu button goes
        // to the home screen and finishes.
        Intent intent = new Intent(ctx(), SecretCheckActivity.class).putExtra("come_from_lock", true);
        SecretCheckActivity forgot = Robolectric.buildActivity(SecretCheckActivity.class, intent).setup().get();
        forgot.findViewById(R.id.btn_menu).performClick();
        assertTrue(shadowOf(forgot).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(forgot.isFinishing());
    }
}
