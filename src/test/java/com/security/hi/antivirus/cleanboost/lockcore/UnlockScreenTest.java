/*
 * Robolectric tests for the PIN and pattern screens shown over a locked app. setUp installs a fake
 * bank package labelled Bank and stores the MD5 hex of 1234 as the password. Each test opens a
 * screen with that package in the lock_package_name extra and types digits or drags a finger. It
 * then checks whether the screen finished, which package the application recorded as last
 * unlocked, and which broadcasts, intruder records or home intents followed. The type and draw
 * helpers imitate user input by clicking digit keys and dispatching touch events at cell centres.
 */
package com.security.hi.antivirus.cleanboost.lockcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.ui.GestureUnlockActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.NumberUnlockActivity;
import com.security.hi.antivirus.cleanboost.applocker.service.LookMyPrivateStore;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;
import com.security.hi.antivirus.cleanboost.widgets.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 7, job 2: the lock screens over a locked app, as LockReceiver opens them. */
@RunWith(RobolectricTestRunner.class)
public class UnlockScreenTest {
    static final String BANK = "com.example.bank";
    /**
     * The ids are ordered by digit, so KEYS[c - '0'] is the key for character c. Reordering them
     * would make type press the wrong keys.
     */
    static final int[] KEYS = {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4,
            R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9};
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = BANK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = BANK;
        info.applicationInfo.nonLocalizedLabel = "Bank";
        // The installed label is what the PIN screen shows in its prompt, as checked in the first
        // test.
        shadowOf(app.getPackageManager()).installPackage(info);
        AppLockPrefs.setPassword(Md5Hex.md5("1234"));
    }

    /**
     * setup runs create, start and resume, so the returned activity has its layout and click
     * listeners ready.
     */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("lock_package_name", BANK);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            // Only the characters 0 to 9 are valid here. Any other character gives an index
            // outside KEYS and throws.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    @Test
    public void rightPinClosesLockScreenAndLeavesAppOpen() {
        // The label is swapped for a SpannableString, so the prompt must turn the CharSequence
        // into text. The expected prompt is the resource string, then a space, then Bank.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(BANK).applicationInfo.nonLocalizedLabel = new SpannableString("Bank");
        NumberUnlockActivity lock = open(NumberUnlockActivity.class);
        assertEquals(app.getString(R.string.num_create_text_01) + " Bank", ((TextView) lock.findViewById(R.id.tv_text)).getText().toString());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(BANK, AntivirusApplication.getInstance().getLastUnlockedPackage());
        // The broadcasts are checked in order: LOCK_SERVICE_LASTTIME is sent before finish.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("LOCK_SERVICE_LASTTIME", sent.get(0).getAction());
        assertEquals("finish", sent.get(1).getAction());
    }

    @Test
    public void wrongPinsCountRecordIntrudersAndLockOut() {
        // Both switches are turned on so that wrong PINs go down the intruder path.
        AntivirusApplication.getInstance().setIntruderPhotoEnabled(true);
        AntivirusApplication.getInstance().setWarningSoundEnabled(true);
        NumberUnlockActivity lock = open(NumberUnlockActivity.class);
        TextView tip = lock.findViewById(R.id.tv_text);
        type(lock, "1111");
        // After the first miss, the tip formats the remaining count as 4.
        assertEquals(app.getString(R.string.password_error_count, 4), tip.getText().toString());
        for (int i = 0; i < 4; i++) {
            // Each retry waits two seconds of looper time, so that delayed work after a miss runs
            // before the next entry.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            type(lock, "1111");
        }
        type(lock, "1111");
        // One miss before the loop, four inside it and this one make six misses in total. After
        // six misses the store holds three intruder records.
        assertEquals(3, new LookMyPrivateStore(app).loadAll().size());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        type(lock, "1234");
        // Even after three more seconds the right PIN does not finish the screen, so input stays
        // locked.
        assertFalse(lock.isFinishing());
    }

    @Test
    public void backLeavesToHomeScreen() {
        NumberUnlockActivity lock = open(NumberUnlockActivity.class);
        // Back is sent straight to onKeyDown as a key-down. The screen answers by starting the
        // home screen and finishing, not by returning to the locked app.
        lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void rightPatternClosesGestureLockScreen() {
        // PatternCell takes (row, column). The pattern runs across the top row and then to the
        // centre cell.
        List<LockPatternView.PatternCell> pattern = Arrays.asList(new LockPatternView.PatternCell(0, 0),
                new LockPatternView.PatternCell(0, 1), new LockPatternView.PatternCell(0, 2), new LockPatternView.PatternCell(1, 1));
        AntivirusApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
        GestureUnlockActivity lock = open(GestureUnlockActivity.class);
        // Drawing only the first three cells must leave the screen open. The full four-cell
        // pattern then finishes it and records the bank as last unlocked.
        draw(lock.findViewById(R.id.gesturepwd_unlock_lockview), pattern.subList(0, 3));
        assertFalse(lock.isFinishing());
        draw(lock.findViewById(R.id.gesturepwd_unlock_lockview), pattern);
        assertTrue(lock.isFinishing());
        assertEquals(BANK, AntivirusApplication.getInstance().getLastUnlockedPackage());
    }

    static void draw(View view, List<LockPatternView.PatternCell> cells) {
        // Each cell is a third of the padded width and height, and a cell's centre is the padding
        // plus (index + 0.5) times that size. For a 300-pixel view with no padding, column 1 is at
        // x = 150.
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.size(); i++) {
            // The first cell gets ACTION_DOWN and later cells get ACTION_MOVE, all stamped with
            // the same time t. The lift is sent separately at the last cell.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(view, t, action, view.getPaddingLeft() + w * (cells.get(i).column + 0.5f), view.getPaddingTop() + h * (cells.get(i).row + 0.5f));
        }
        LockPatternView.PatternCell last = cells.get(cells.size() - 1);
        touch(view, t, MotionEvent.ACTION_UP, view.getPaddingLeft() + w * (last.column + 0.5f), view.getPaddingTop() + h * (last.row + 0.5f));
    }

    static void touch(View view, long t, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
