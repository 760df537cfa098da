/*
 * Works as a two-step state machine over firstPattern: null means it is waiting for the first
 * drawing, and non-null means the next drawing must equal it. A match saves the pattern through
 * the application's LockPatternUtils and clears the number-lock flag, then lockCreated decides
 * where to go. A mismatch sends the user back to the first step. lockCreated is shared with the
 * number-lock create screen, and btn_use_other switches to that screen, passing change_flag along.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.ToastUtil;
import com.security.hi.antivirus.cleanboost.widgets.LockPatternView;

import java.util.List;

/**
 * Sets the pattern lock: the pattern is drawn twice and saved when both match. A first lock then
 * opens the app-lock home and asks for the security question; with change_flag (after the old
 * lock was checked) the screen only replaces the lock and closes.
 */
public class GestureCreateActivity extends BaseActivity {
    public LockPatternView lockView;
    public TextView tipText;
    public boolean changeFlag;
    /**
     * Null until a valid first drawing is kept; set back to null after a mismatch so the user
     * starts over.
     */
    public List<LockPatternView.PatternCell> firstPattern = null;

    /**
     * Posted after a wrong or short pattern, so the red pattern is wiped after a pause.
     */
    public Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            GestureCreateActivity.this.lockView.clearPattern();
        }
    };

    protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
        @Override
        public void onPatternStart() {
            // Starting a new drawing cancels a pending clear, which would otherwise erase the
            // cells being drawn.
            GestureCreateActivity.this.lockView.removeCallbacks(GestureCreateActivity.this.clearPatternTask);
        }

        @Override
        public void onPatternCleared() {
            GestureCreateActivity.this.lockView.removeCallbacks(GestureCreateActivity.this.clearPatternTask);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
            // Fewer than four cells is rejected at either step without touching firstPattern, so a
            // short second drawing keeps the first one.
            if (pattern.size() < 4) {
                showWrong(R.string.password_short);
            } else if (GestureCreateActivity.this.firstPattern == null) {
                // The drawn list is kept and later compared with List.equals cell by cell in
                // order, so the same cells drawn in another order do not match.
                GestureCreateActivity.this.firstPattern = pattern;
                GestureCreateActivity.this.tipText.setText(R.string.lockui_pattern_again);
                GestureCreateActivity.this.lockView.clearPattern();
            } else if (GestureCreateActivity.this.firstPattern.equals(pattern)) {
                AntivirusApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
                // The pattern is now the active lock, so the number-lock flag is switched off.
                AppLockPrefs.setNumberLock(false);
                lockCreated(GestureCreateActivity.this, GestureCreateActivity.this.changeFlag);
            } else {
                GestureCreateActivity.this.firstPattern = null;
                showWrong(R.string.lockui_pattern_mismatch);
            }
        }
    };

    /** What both create screens do once the new lock is saved. */
    static void lockCreated(BaseActivity activity, boolean changeFlag) {
        ToastUtil.showToast(R.string.lockui_lock_saved);
        // A first lock opens the app-lock home already verified; changing an existing lock only
        // closes this screen.
        if (!changeFlag) {
            AntivirusApplication app = AntivirusApplication.getInstance();
            // The security question is requested only when none is stored yet.
            if (TextUtils.isEmpty(app.getSecretQuestion())) {
                app.setSecretConfigRequested(true);
            }
            app.setAppLockVerified(true);
            activity.startActivity(new Intent(activity, AppLockMainActivity.class));
        }
        // Finished in both cases, so Back does not return to this create screen.
        activity.finish();
    }

    private void showWrong(int tipRes) {
        this.tipText.setText(tipRes);
        this.lockView.setDisplayMode(LockPatternView.PatternDisplayMode.Wrong);
        // The pattern clears 1000 ms later unless a new drawing cancels the clear first.
        this.lockView.postDelayed(this.clearPatternTask, 1000L);
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_menu) {
            finish();
        } else if (id == R.id.btn_use_other) {
            Intent intent = new Intent(this, NumberCreateActivity.class);
            intent.putExtra("change_flag", this.changeFlag);
            startActivity(intent);
            // This screen closes, so only one create screen stays on the stack.
            finish();
        }
        // Passed on to the base class after this handling, whichever button was pressed.
        super.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_gesture_create);
        // A missing extra reads as false, which means a first lock.
        this.changeFlag = getIntent().getBooleanExtra("change_flag", false);
        this.tipText = (TextView) findViewById(R.id.tv_text);
        this.lockView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        this.lockView.setOnPatternListener(this.patternListener);
        this.lockView.setTactileFeedbackEnabled(true);
        this.tipText.setText(R.string.lockui_pattern_first);
    }
}
