/*
 * Checks the user's lock pattern, or a fingerprint on API 23 and up, before opening the app-lock
 * main screen, or the pattern-creation screen when a password change was requested. Drawn patterns
 * go through patternListener: a match routes onward and finishes. Misses raise failCount, and from
 * the third miss on each wrong attempt records an intruder entry with an optional photo and alarm;
 * the fifth starts a timed lockout through lockoutTask and a CountDownTimer. The unlock flag,
 * time, lockout level and remaining seconds are handed to app.saveLockState on stop and destroy,
 * and onCreate reads them back to resume or advance a lockout.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivate;
import com.security.hi.antivirus.cleanboost.applocker.service.IntruderCamera;
import com.security.hi.antivirus.cleanboost.applocker.service.LookMyPrivateStore;
import com.security.hi.antivirus.cleanboost.applocker.service.WarningSoundPlayer;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.ToastUtil;
import com.security.hi.antivirus.cleanboost.widgets.LockPatternView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.CloseAction;
import com.security.hi.antivirus.cleanboost.widgets.actionview.MoreAction;
import com.security.hi.antivirus.cleanboost.widgets.animation.PopAnimationListener;

import java.util.Date;
import java.util.List;

public class GestureCheckActivity extends BaseActivity {
    public LockPatternView lockView;
    public TextView tipText;
    TextView fingerprintMessageView;
    ImageView fingerprintIconView;
    public Animation shakeAnimation;
    /**
     * Read from the "change_password" extra; when true, a successful check opens
     * GestureCreateActivity with change_flag instead of AppLockMainActivity.
     */
    public boolean changePassword;
    public LookMyPrivateStore lookRecordDao;
    public WarningSoundPlayer intruderAlarm;
    public IntruderCamera intruderCamera;
    public AntivirusApplication app = AntivirusApplication.getInstance();
    /**
     * True only for a lockout resumed by onCreate; lockoutTask reads it to take the time left from
     * the saved state instead of a fresh full duration, then clears it.
     */
    public boolean lockedOut = false;
    /**
     * Set false by any wrong pattern and true by a match; it is passed to saveLockState, and
     * onCreate reads it back through isLastUnlocked to decide whether to look for a running
     * lockout.
     */
    public boolean unlocked = true;
    // Lockout durations in milliseconds, escalating with each lockout level
    public int[] lockoutDurations = {60000, 120000, 180000, 600000, 1800000};
    /**
     * Index into lockoutDurations, kept in 0..4 by the wrap in the timer's onFinish and in
     * onCreate; level 2 gives 180000 ms, a three-minute wait.
     */
    public int lockoutLevel = 0;
    /**
     * Set to the full lockout length in seconds on the fifth miss, then lowered on each tick;
     * saved on stop and destroy so a later onCreate can resume the wait.
     */
    public int remainingSeconds = 0;
    public CountDownTimer lockoutTimer = null;
    /**
     * Counts wrong patterns of four or more cells; it is reset to 0 only when a lockout timer
     * finishes.
     */
    public int failCount = 0;
    public Handler handler = new Handler();
    /**
     * Posted on lockView two seconds after a wrong attempt that does not lock out, and removed
     * when a new pattern starts or is cleared so it cannot wipe a fresh drawing.
     */
    public Runnable resetPatternTask = new Runnable() {
        @Override

        public void run() {
            GestureCheckActivity.this.lockView.clearPattern();
        }
    };

    private ImageView userCheckBox;
    private ActionView moreButton;

    private View popLayout;
    private View popBackground;
    private ScaleAnimation showPopAnimation;
    private ScaleAnimation hidePopAnimation;

    private FingerprintManager fingerprintManager;
    private CancellationSignal fingerprintCancel;
    /**
     * Runs on handler, clears and disables the pattern view, works out how long to wait, and
     * starts a one-second CountDownTimer whose finish re-enables drawing.
     */
    Runnable lockoutTask = new Runnable() {
        @Override
        public void run() {
            long timeout;
            GestureCheckActivity.this.lockView.clearPattern();
            GestureCheckActivity.this.lockView.setEnabled(false);
            if (GestureCheckActivity.this.lockedOut) {
                GestureCheckActivity.this.lockedOut = false;
                // Resumed case: the wait is the saved seconds less the time since the state was
                // saved, e.g. 100 s saved and 30000 ms elapsed leaves 70000 ms; past that it is 0.
                long elapsedTime = new Date().getTime() - GestureCheckActivity.this.app.getLastLockTime();
                if (elapsedTime < GestureCheckActivity.this.app.getLockRemainSeconds() * 1000) {
                    timeout = (GestureCheckActivity.this.app.getLockRemainSeconds() * 1000) - elapsedTime;
                } else {
                    timeout = 0;
                }
            } else {
                // Fresh lockout at level 0 gives 60001 ms, so the first tick sees 60001 / 1000 =
                // 60 and shows 59.
                timeout = GestureCheckActivity.this.lockoutDurations[GestureCheckActivity.this.lockoutLevel] + 1;
            }
            // With a zero timeout, start() calls onFinish straight away, so an expired resumed
            // lockout only re-enables the view and advances the level.
            GestureCheckActivity.this.lockoutTimer = new CountDownTimer(timeout, 1000L) {
                @Override
                public void onFinish() {
                    GestureCheckActivity.this.lockView.setEnabled(true);
                    GestureCheckActivity.this.failCount = 0;
                    GestureCheckActivity.this.lockoutLevel++;
                    if (GestureCheckActivity.this.lockoutLevel > 4) {
                        GestureCheckActivity.this.lockoutLevel = 0;
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left minus one, e.g. 45500 ms gives 44; once this reaches 0 or
                    // below, the default tip is restored in white.
                    int sec = ((int) (millisUntilFinished / 1000)) - 1;
                    GestureCheckActivity.this.remainingSeconds = sec;
                    if (sec > 0) {
                        GestureCheckActivity.this.tipText.setText(String.format(GestureCheckActivity.this.getResources().getString(R.string.password_time), sec));
                        return;
                    }
                    GestureCheckActivity.this.tipText.setText(R.string.password_gestrue_tips);
                    GestureCheckActivity.this.tipText.setTextColor(Color.WHITE);
                }
            };
            GestureCheckActivity.this.lockoutTimer.start();
        }
    };
    boolean exiting = false;
    protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
        @Override
        public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
        }

        @Override
        public void onPatternStart() {
            // Drops a pending reset so the pattern now being drawn is not cleared halfway.
            GestureCheckActivity.this.lockView.removeCallbacks(GestureCheckActivity.this.resetPatternTask);
        }

        @Override
        public void onPatternCleared() {
            GestureCheckActivity.this.lockView.removeCallbacks(GestureCheckActivity.this.resetPatternTask);
            clearState();
        }

        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
            if (pattern == null) {
                return;
            }
            if (AntivirusApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                GestureCheckActivity.this.lockView.setDisplayMode(LockPatternView.PatternDisplayMode.Correct);
                // exiting is set before finish so onStop does not call leaveLockScreen for this
                // intended exit.
                GestureCheckActivity.this.exiting = true;
                GestureCheckActivity.this.unlocked = true;
                if (GestureCheckActivity.this.changePassword) {
                    Intent intent = new Intent(GestureCheckActivity.this, GestureCreateActivity.class);
                    intent.putExtra("change_flag", true);
                    GestureCheckActivity.this.startActivity(intent);
                } else {
                    GestureCheckActivity.this.startActivity(new Intent(GestureCheckActivity.this, AppLockMainActivity.class));
                    AntivirusApplication.getInstance().setAppLockVerified(true);
                }
                GestureCheckActivity.this.finish();
                return;
            }
            GestureCheckActivity.this.unlocked = false;
            GestureCheckActivity.this.lockView.setDisplayMode(LockPatternView.PatternDisplayMode.Wrong);
            // Patterns under four cells only show a toast and are not counted. At failCount 3 the
            // tip shows 2 tries left, and at the fifth miss the toast gives the wait in minutes,
            // e.g. level 3: 600000 / 1000 / 60 = 10.
            if (pattern.size() >= 4) {
                GestureCheckActivity.this.failCount++;
                int remainTime = 5 - GestureCheckActivity.this.failCount;
                if (remainTime >= 0) {
                    if (remainTime == 0) {
                        ToastUtil.showToastText(String.format(GestureCheckActivity.this.getResources().getString(R.string.password_error_wait), GestureCheckActivity.this.lockoutDurations[GestureCheckActivity.this.lockoutLevel] / 1000 / 60));
                    }
                    GestureCheckActivity.this.tipText.setText(String.format(GestureCheckActivity.this.getResources().getString(R.string.password_error_count), remainTime));
                    GestureCheckActivity.this.tipText.setTextColor(GestureCheckActivity.this.getResources().getColor(R.color.text_red));
                    GestureCheckActivity.this.tipText.startAnimation(GestureCheckActivity.this.shakeAnimation);
                }
            } else {
                ToastUtil.showToast(R.string.password_short);
            }
            // This check sits outside the length test, so once three misses are counted, even a
            // too-short pattern adds a record. The insert's returned id is set on the record
            // before the camera gets it as pendingRecord.
            if (GestureCheckActivity.this.failCount >= 3) {
                // Record the failed attempt and optionally photograph / alarm the intruder
                LookMyPrivate lookRecord = new LookMyPrivate();
                lookRecord.setLookDate(new Date());
                lookRecord.setResolver("com.security.hi.antivirus.cleanboost");
                lookRecord.setId(GestureCheckActivity.this.lookRecordDao.insert(lookRecord));
                if (GestureCheckActivity.this.app.isIntruderPhotoEnabled() && GestureCheckActivity.this.intruderCamera != null) {
                    GestureCheckActivity.this.intruderCamera.pendingRecord = lookRecord;
                    GestureCheckActivity.this.intruderCamera.takePicture();
                }
                if (GestureCheckActivity.this.app.isWarningSoundEnabled()) {
                    GestureCheckActivity.this.intruderAlarm.playWarning();
                }
            }
            if (GestureCheckActivity.this.failCount >= 5) {
                // The lockout's time is kept and the pattern view disabled at once, so leaving or
                // drawing again during the delay neither skips nor repeats the lockout.
                GestureCheckActivity.this.remainingSeconds = GestureCheckActivity.this.lockoutDurations[GestureCheckActivity.this.lockoutLevel] / 1000;
                GestureCheckActivity.this.lockView.setEnabled(false);
                // lockoutTask runs after two seconds, so the wrong pattern and tip stay visible
                // until the countdown replaces them.
                GestureCheckActivity.this.handler.postDelayed(GestureCheckActivity.this.lockoutTask, 2000L);
            } else {
                // Below five misses, the wrong pattern is cleared after two seconds unless the
                // user starts a new one first.
                GestureCheckActivity.this.lockView.postDelayed(GestureCheckActivity.this.resetPatternTask, 2000L);
            }
        }

        private void clearState() {
        }
    };

    /**
     * Marks the exit as intended so onStop skips leaveLockScreen.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        this.exiting = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_gesture_check);

        if (Build.VERSION.SDK_INT >= 23) {
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // Dexter asks for USE_FINGERPRINT; only a grant starts fingerprint authentication, and
            // a denial leaves pattern entry as the only way in.
            Dexter.withActivity(this).withPermission(Manifest.permission.USE_FINGERPRINT).withListener(new PermissionListener() {

                @Override // com.karumi.dexter.listener.single.PermissionListener
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                    startFingerprintAuth();
                }

                @Override // com.karumi.dexter.listener.single.PermissionListener
                public void onPermissionDenied(PermissionDeniedResponse response) {
                }

                @Override // com.karumi.dexter.listener.single.PermissionListener
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();
        }
        this.lookRecordDao = new LookMyPrivateStore(getApplicationContext());
        this.intruderAlarm = new WarningSoundPlayer(getApplicationContext());
        this.picSurface = (SurfaceView) findViewById(R.id.picSurfaceView);
        // The camera gets the same record store and the picSurface view, so a photo can be tied to
        // the record given as pendingRecord.
        this.intruderCamera = new IntruderCamera(getApplicationContext(), this.picSurface, this.lookRecordDao);
        this.lockView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        this.lockView.setOnPatternListener(this.patternListener);
        this.lockView.setTactileFeedbackEnabled(true);
        this.tipText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        TextView forgetText = (TextView) findViewById(R.id.txt_unlock_forget);
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        this.userCheckBox = (ImageView) findViewById(R.id.iv_user_check);
        fingerprintIconView = findViewById(R.id.img_fingerprint);
        fingerprintMessageView = findViewById(R.id.txt_finger_message);

        String secretQuestion = AntivirusApplication.getInstance().getSecretQuestion();
        // exiting starts equal to changePassword, so leaving the change-password check never calls
        // leaveLockScreen.
        this.exiting = this.changePassword = getIntent().getBooleanExtra("change_password", false);
        this.unlocked = this.app.isLastUnlocked();
        this.lockoutLevel = this.app.getLockLevel();
        if (!this.unlocked) {
            // Resume a lockout that was still running when the screen was left
            this.lockedOut = true;
            // Time since the state was last saved; if it is still inside the saved remaining
            // seconds, lockoutTask resumes the wait after 100 ms.
            long elapsedTime = new Date().getTime() - this.app.getLastLockTime();
            if (elapsedTime < this.app.getLockRemainSeconds() * 1000) {
                this.handler.postDelayed(this.lockoutTask, 100L);
            } else if (this.app.getLockRemainSeconds() <= 0) {
                // No lockout was running when the screen was left (none was reached, or its onFinish
                // already advanced the level), so the level stays.
                this.lockedOut = false;
            } else {
                // A lockout was running but its time ran out while away, so its onFinish never
                // ran; the level is advanced and wrapped here and stored with setLockLevel, as
                // onFinish would have done.
                this.lockedOut = false;
                this.lockoutLevel++;
                if (this.lockoutLevel > 4) {
                    this.lockoutLevel = 0;
                }
                this.app.setLockLevel(this.lockoutLevel);
            }
        }
        this.popBackground = findViewById(R.id.pop_background);
        this.popBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GestureCheckActivity.this.hidePopMenu();
            }
        });
        this.popBackground.setVisibility(View.INVISIBLE);
        this.popLayout = findViewById(R.id.layout_pop);
        this.moreButton = findViewById(R.id.btn_more);
        initPopAnimations();
        // The more button is shown only when a secret question is stored.
        if (!TextUtils.isEmpty(secretQuestion)) {
            this.moreButton.setVisibility(View.VISIBLE);
        } else {
            this.moreButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.intruderCamera.release();
            this.app.saveLockState(this.unlocked, new Date().getTime(), this.lockoutLevel, this.remainingSeconds);
            if (this.lockoutTimer != null) {
                this.lockoutTimer.cancel();
            }
            this.handler.removeCallbacksAndMessages(null);
            if (this.fingerprintCancel != null) {
                this.fingerprintCancel.cancel();
            }
            this.intruderAlarm.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean patternSaved = AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists();
            if (!patternSaved) {
                this.exiting = true;
                Intent intent = new Intent(this, GestureCreateActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        this.intruderCamera.release();
        this.app.saveLockState(this.unlocked, new Date().getTime(), this.lockoutLevel, this.remainingSeconds);
        if (!this.exiting) {
            AntivirusApplication.getInstance().leaveLockScreen(this);
        }
        super.onStop();
    }

    /**
     * A second press closes a menu that is already open; opening swaps the button to the close
     * action and shows popBackground so a tap outside hides the menu.
     */
    private void togglePopMenu() {
        if (this.popLayout.getVisibility() == View.VISIBLE) {
            hidePopMenu();
            return;
        }
        this.moreButton.setAction(new CloseAction(), 1);
        this.popLayout.clearAnimation();
        this.popLayout.startAnimation(this.showPopAnimation);
        this.popBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the menu is already hidden; otherwise it reverses what togglePopMenu did.
     */
    public void hidePopMenu() {
        if (this.popLayout.getVisibility() == View.VISIBLE) {
            this.moreButton.setAction(new MoreAction(), 1);
            this.popLayout.clearAnimation();
            this.popLayout.startAnimation(this.hidePopAnimation);
            this.popBackground.setVisibility(View.INVISIBLE);
        }
    }

    private void initPopAnimations() {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        // The menu grows from and shrinks toward its top-right corner.
        this.showPopAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.hidePopAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Both animations take 160 ms and share one interpolator; each gets a PopAnimationListener
        // on popLayout, with 0 for show and 1 for hide.
        this.showPopAnimation.setDuration(160L);
        this.showPopAnimation.setInterpolator(interpolator);
        this.showPopAnimation.setAnimationListener(new PopAnimationListener(this.popLayout, 0));
        this.hidePopAnimation.setDuration(160L);
        this.hidePopAnimation.setInterpolator(interpolator);
        this.hidePopAnimation.setAnimationListener(new PopAnimationListener(this.popLayout, 1));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                togglePopMenu();
                break;
            case R.id.btn_user_check:
                AppLockPrefs.setUserCheck(!AppLockPrefs.isUserCheck());
                if (AppLockPrefs.isUserCheck()) {
                    this.userCheckBox.setImageResource(R.drawable.checkbox_select);
                } else {
                    this.userCheckBox.setImageResource(R.drawable.checkbox_unselect);
                }
                break;
            case R.id.gesturepwd_unlock_forget:
                this.exiting = true;
                startActivity(new Intent(this, SecretCheckActivity.class));
                hidePopMenu();
                break;
        }
        super.onClickEvent(v);
    }


    private SurfaceView picSurface;


    /**
     * Returns quietly below API 23 or without a manager; a missing reader or no enrolled
     * fingerprint shows a toast and starts nothing.
     */
    public void startFingerprintAuth() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (fingerprintManager == null) {
            return;
        }
        if ((fingerprintManager == null ||
                !fingerprintManager.isHardwareDetected())) {
            ToastUtil.showToastText("No fingerprint reader detected");

            return;
        }
        if (fingerprintManager != null && !fingerprintManager.hasEnrolledFingerprints()) {
            ToastUtil.showToastText("No fingerprint saved");
            return;
        }

        // Authenticates with no crypto object and flags 0, until onDestroy cancels the signal.
        // Callbacks arrive on the main thread.
        fingerprintCancel = new CancellationSignal();
        fingerprintManager.authenticate(null, fingerprintCancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                ToastUtil.showToastText(errString.toString());

            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                fingerprintIconView.setImageResource(R.drawable.fingerprint_error);
                fingerprintMessageView.setVisibility(View.VISIBLE);
                fingerprintMessageView.setText(fingerprintMessageView.getResources().getString(R.string.fingerprint_not_recognized));
                ToastUtil.showToastText("not recognized");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fingerprintIconView.setImageResource(R.drawable.fingerprint);
                        fingerprintMessageView.setVisibility(View.GONE);
                    }
                }, 3000);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
                ToastUtil.showToastText(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                fingerprintIconView.setImageResource(R.drawable.fingerprint_ok);
                fingerprintMessageView.setVisibility(View.VISIBLE);

                fingerprintMessageView.setText(
                        fingerprintMessageView.getResources().getString(
                                R.string.fingerprint_success
                        )
                );
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exiting = true;
                        unlocked = true;
                        if (changePassword) {
                            Intent intent = new Intent(GestureCheckActivity.this, GestureCreateActivity.class);
                            intent.putExtra("change_flag", true);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(GestureCheckActivity.this, AppLockMainActivity.class));
                            AntivirusApplication.getInstance().setAppLockVerified(true);
                        }
                        finish();
                    }
                }, 500);


            }
        }, null);
    }
}
