/*
 * Runs a four-digit PIN unlock screen. Key presses go from onNumClick to addDigit, which checks
 * the code once four digits are in. The MD5 of the entry is compared with the stored hash, and
 * handleCheckResult either moves on or counts the failure. From the third wrong PIN each failure
 * is stored as an intrusion record, and the fifth starts a timed lockout whose length goes up each
 * time. The lockout state (attemptsAllowed, timestamp, durationIndex, remainingSeconds) is saved
 * to the application in onStop and onDestroy and read back in onCreate, so it survives leaving the
 * screen. On Android M and up, a recognised fingerprint takes the same success path.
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
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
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
import com.security.hi.antivirus.cleanboost.util.AppLog;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;
import com.security.hi.antivirus.cleanboost.util.ToastUtil;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.CloseAction;
import com.security.hi.antivirus.cleanboost.widgets.actionview.MoreAction;
import com.security.hi.antivirus.cleanboost.widgets.animation.PopAnimationListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NumberCheckActivity extends BaseActivity {
    /**
     * Application singleton that holds the saved lock state read in onCreate and written by
     * saveLockState.
     */
    public AntivirusApplication app = AntivirusApplication.getInstance();

    /**
     * Set to false by any wrong PIN and back to true only on success. It is saved and read back as
     * isLastUnlocked, which tells onCreate whether to check for a pending lockout.
     */
    public boolean attemptsAllowed = true;
    /**
     * Index into lockDurations, kept in 0..4. It goes up after each finished or expired lockout
     * and wraps from 4 back to 0.
     */
    public int durationIndex;

    /**
     * Cancelled in onDestroy so the countdown does not tick after the views are gone.
     */
    public CountDownTimer lockTimer;

    /**
     * Counts wrong four-digit entries since the last lockout ended. It is not saved, so it starts
     * at 0 on every onCreate.
     */
    public int errorCount;
    private WarningSoundPlayer intruderAlert;
    private IntruderCamera intruderCamera;

    /**
     * While true, onNumClick ignores every key, delete included. It is set during the two-second
     * pause after a wrong PIN and for the whole lockout countdown.
     */
    public boolean inputLocked;

    /**
     * True only when onCreate is resuming a saved lockout. It tells startLockCountdown to use the
     * time left rather than a fresh full duration.
     */
    public boolean lockTimerPending;
    public boolean changePassword;
    public TextView statusText;
    private FingerprintManager fingerprintManager;
    private CancellationSignal fingerprintCancel;
    ImageView fingerprintIcon;
    TextView fingerprintMessage;
    /**
     * Holds at most four digit strings. checkPassword clears it as soon as the fourth arrives.
     */
    private List<String> enteredDigits;
    private LookMyPrivateStore recordStore;
    /**
     * The four indicator dots, in the order the digits are entered.
     */
    public List<ImageView> pointViews;
    private ImageView userCheckIcon;
    private SurfaceView cameraSurface;
    private Animation shakeAnimation;

    private ActionView moreButton;
    private View popLayout;
    private View popBackground;
    private ScaleAnimation popInAnimation;
    private ScaleAnimation popOutAnimation;
    /**
     * Lockout lengths in milliseconds: 1, 2, 3, 10 and 30 minutes.
     */
    public int[] lockDurations = {60000, 120000, 180000, 600000, 1800000};
    /**
     * Seconds left in the current lockout, updated on each tick and saved with the lock state.
     * onFinish does not reset it, so it keeps the last tick's value.
     */
    public int remainingSeconds = 0;

    /**
     * Works out how long the countdown runs. When resuming, it is the saved remaining time minus
     * the time elapsed since the save, and never below 0: with 90 s saved and 30 000 ms elapsed it
     * runs 60 000 ms. Otherwise it is the full duration for durationIndex plus 1 ms, for example
     * 60 001 ms at index 0.
     */
    Runnable startLockCountdown = new Runnable() {

        public void run() {
            long duration;
            NumberCheckActivity.this.inputLocked = true;
            if (NumberCheckActivity.this.lockTimerPending) {
                NumberCheckActivity.this.lockTimerPending = false;
                long time = new Date().getTime() - NumberCheckActivity.this.app.getLastLockTime();
                duration = time < NumberCheckActivity.this.app.getLockRemainSeconds() * 1000 ? NumberCheckActivity.this.app.getLockRemainSeconds() * 1000 - time : 0L;
            } else {
                duration = NumberCheckActivity.this.lockDurations[NumberCheckActivity.this.durationIndex] + 1;
            }
            NumberCheckActivity.this.lockTimer = new CountDownTimer(duration, 1000) {

                // Clears the dots, unlocks input and resets errorCount, then moves to the next
                // longer duration, wrapping from 30 minutes back to 1. attemptsAllowed stays false
                // until a correct entry.
                public void onFinish() {
                    for (ImageView imageView : NumberCheckActivity.this.pointViews) {
                        imageView.setImageResource(R.drawable.num_point);
                    }
                    NumberCheckActivity.this.inputLocked = false;
                    NumberCheckActivity.this.errorCount = 0;
                    NumberCheckActivity.this.durationIndex++;
                    if (NumberCheckActivity.this.durationIndex > 4) {
                        NumberCheckActivity.this.durationIndex = 0;
                    }
                }

                public void onTick(long millisUntilFinished) {
                    // Shows one less than the whole seconds left: 45 500 ms gives 45 − 1 = 44. At
                    // 0 or below, the default prompt returns in white, replacing the red error
                    // colour.
                    int sec = ((int) (millisUntilFinished / 1000)) - 1;
                    NumberCheckActivity.this.remainingSeconds = sec;
                    if (sec > 0) {
                        NumberCheckActivity.this.statusText.setText(String.format(NumberCheckActivity.this.getResources().getString(R.string.password_time), sec));
                        return;
                    }
                    NumberCheckActivity.this.statusText.setText(R.string.num_create_text_01);
                    NumberCheckActivity.this.statusText.setTextColor(Color.WHITE);
                }
            }.start();
        }
    };
    /**
     * When true, onStop skips leaveLockScreen. It is set whenever the screen is left on purpose:
     * success, Back, forgot-password, or change-password mode.
     */
    boolean navigatingAway = false;
    /**
     * Runs two seconds after a wrong PIN below the fifth. It clears the dots and accepts input
     * again.
     */
    private Runnable resetPointsTask = new Runnable() {

        public void run() {
            for (ImageView imageView : NumberCheckActivity.this.pointViews) {
                imageView.setImageResource(R.drawable.num_point);
            }
            NumberCheckActivity.this.inputLocked = false;
        }
    };

    private AdView adView;
    /**
     * Created with the activity on the main thread, so the delayed tasks touch views safely.
     * onDestroy removes everything posted to it.
     */
    private Handler handler = new Handler();

    /**
     * The popup's visibility is used as its open state. Opening switches the button to the close
     * action, plays the grow animation and shows the background, which closes the popup when
     * tapped.
     */
    private void toggleMenu() {
        if (this.popLayout.getVisibility() == View.VISIBLE) {
            hideMorePopup();
            return;
        }
        this.moreButton.setAction(new CloseAction(), 1);
        this.popLayout.clearAnimation();
        this.popLayout.startAnimation(this.popInAnimation);
        this.popBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the digit only while fewer than four are held, then marks the first N dots as
     * filled. For example, after "1" and "2" the first two dots are checked and checkPassword
     * returns CONTINUE.
     */
    private void addDigit(Button button) {
        if (this.enteredDigits.size() < 4) {
            this.enteredDigits.add(button.getText().toString());
        }
        int index = 0;
        for (ImageView imageView : this.pointViews) {
            imageView.setImageResource(index++ < this.enteredDigits.size() ? R.drawable.num_point_check : R.drawable.num_point);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (String digit : this.enteredDigits) {
            stringBuffer.append(digit);
        }
        handleCheckResult(checkPassword(stringBuffer.toString()));
    }

    /**
     * Clears the last filled dot and drops that digit. Does nothing when no digits are held.
     */
    private void removeDigit() {
        if (this.enteredDigits.size() != 0) {
            this.pointViews.get(this.enteredDigits.size() - 1).setImageResource(R.drawable.num_point);
            this.enteredDigits.remove(this.enteredDigits.size() - 1);
        }
    }

    /**
     * CONTINUE falls to default and does nothing, so entry simply goes on.
     */
    private void handleCheckResult(CheckResult checkResult) {
        Intent intent;
        switch (checkResult) {
            case SUCCESS:
                // navigatingAway keeps onStop from calling leaveLockScreen, and attemptsAllowed =
                // true is saved so the next visit starts with no lockout.
                this.navigatingAway = true;
                this.attemptsAllowed = true;
                if (this.changePassword) {
                    intent = new Intent(this, NumberCreateActivity.class);
                    intent.putExtra("change_flag", true);
                } else {
                    intent = new Intent(this, AppLockMainActivity.class);

                    // The deep link is passed on to the main screen only when it is present and
                    // not empty.
                    if (getIntent().getStringExtra("deepLink") != null && !getIntent().getStringExtra("deepLink").isEmpty()) {
                        intent.putExtra("deepLink", getIntent().getStringExtra("deepLink"));
                    }
                    AntivirusApplication.getInstance().setAppLockVerified(true);
                }
                startActivity(intent);
                finish();
                return;
            case ERROR:
                this.attemptsAllowed = false;
                // Attempts left is 5 minus the new count: the first failure shows 4 and the fifth
                // shows 0. At 0, a toast also gives the lockout length in minutes, for example
                // 60000 / 1000 / 60 = 1.
                int attemptsLeft = 5 - ++this.errorCount;
                if (attemptsLeft >= 0) {
                    if (attemptsLeft == 0) {
                        ToastUtil.showToastText(String.format(getResources().getString(R.string.password_error_wait), (this.lockDurations[this.durationIndex] / 1000) / 60));
                    }
                    this.statusText.setText(String.format(getResources().getString(R.string.password_error_count), attemptsLeft));
                    this.statusText.setTextColor(getResources().getColor(R.color.text_red));
                    this.statusText.startAnimation(this.shakeAnimation);
                }
                // Every failure from the third on inserts a record with the current time and the
                // package-name string, and stores the id that insert returns. The record is handed
                // to the camera before takePicture is called. The photo and the warning sound each
                // depend on their own application setting.
                if (this.errorCount >= 3) {
                    LookMyPrivate lookMyPrivate = new LookMyPrivate();
                    lookMyPrivate.setLookDate(new Date());
                    lookMyPrivate.setResolver(getResources().getString(R.string.package_name));
                    lookMyPrivate.setId(this.recordStore.insert(lookMyPrivate));
                    if (this.app.isIntruderPhotoEnabled()) {
                        if (this.intruderCamera != null) {
                            this.intruderCamera.pendingRecord = lookMyPrivate;
                            AppLog.log("jordan", "解锁失败，拍照来哦啦");
                            this.intruderCamera.takePicture();
                        }
                    }
                    if (this.app.isWarningSoundEnabled()) {
                        this.intruderAlert.playWarning();
                    }
                }
                // On the fifth failure, input locks at once. remainingSeconds is set to the full
                // length so that a stop during the two seconds before the countdown starts still
                // saves a lockout. With fewer failures, the dots just reset after two seconds.
                if (this.errorCount >= 5) {
                    this.inputLocked = true;
                    this.remainingSeconds = this.lockDurations[this.durationIndex] / 1000;
                    this.handler.postDelayed(this.startLockCountdown, 2000);
                    return;
                } else {
                    this.inputLocked = true;
                    this.handler.postDelayed(this.resetPointsTask, 2000);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Both animations pivot on the view's right edge and top (1.0, 0.0), so the popup grows from
     * and shrinks into its top-right corner over 160 ms. This must run after popLayout is
     * assigned, because the listeners are built with it.
     */
    private void initAnimations() {
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        this.popInAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.popOutAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.popInAnimation.setDuration(160);
        this.popInAnimation.setInterpolator(accelerateInterpolator);
        this.popInAnimation.setAnimationListener(new PopAnimationListener(this.popLayout, 0));
        this.popOutAnimation.setDuration(160);
        this.popOutAnimation.setInterpolator(accelerateInterpolator);
        this.popOutAnimation.setAnimationListener(new PopAnimationListener(this.popLayout, 1));
    }

    private void initPointViews() {
        this.enteredDigits = new ArrayList();
        this.pointViews = new ArrayList(4);
        this.pointViews.add((ImageView) findViewById(R.id.num_point_1));
        this.pointViews.add((ImageView) findViewById(R.id.num_point_2));
        this.pointViews.add((ImageView) findViewById(R.id.num_point_3));
        this.pointViews.add((ImageView) findViewById(R.id.num_point_4));
        for (ImageView imageView : this.pointViews) {
            imageView.setImageResource(R.drawable.num_point);
        }
    }

    /**
     * Acts only on exactly four digits. The list is cleared before comparing, so the next attempt
     * starts empty whatever the result. The MD5 of the entry is compared with the hash from
     * AppLockPrefs.
     */
    private CheckResult checkPassword(String password) {
        if (this.enteredDigits.size() != 4) {
            return CheckResult.CONTINUE;
        }
        this.enteredDigits.clear();
        if (Md5Hex.md5(password).equals(AppLockPrefs.getPassword())) {
            return CheckResult.SUCCESS;
        }
        return CheckResult.ERROR;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() from super takes effect later, so the flag is already set when onStop runs.
        this.navigatingAway = true;
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.btn_more) {
            toggleMenu();
        } else if (id == R.id.btn_user_check) {
            // Flips the stored flag, then reads it back to pick the matching checkbox image.
            AppLockPrefs.setUserCheck(!AppLockPrefs.isUserCheck());
            if (AppLockPrefs.isUserCheck()) {
                this.userCheckIcon.setImageResource(R.drawable.checkbox_select);
            } else {
                this.userCheckIcon.setImageResource(R.drawable.checkbox_unselect);
            }
        } else if (id == R.id.gesturepwd_unlock_forget) {
            // Leaving for SecretCheckActivity is intentional, so onStop must not call
            // leaveLockScreen.
            this.navigatingAway = true;
            startActivity(new Intent(this, SecretCheckActivity.class));
            hideMorePopup();
        }
        super.onClickEvent(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The layout and all fields are set up here, and super.onCreate is called only at the end
        // of this method.
        setContentView(R.layout.applock_num_check);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // Fingerprint listening starts only once the permission is granted. A denial is
            // silently ignored and PIN entry still works. When a rationale would be shown, the
            // request just continues.
            Dexter.withActivity(this).withPermission(Manifest.permission.USE_FINGERPRINT).withListener(new PermissionListener() {
                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {

                }

                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    startFingerprintAuth();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();
        }


        this.recordStore = new LookMyPrivateStore(getApplicationContext());
        this.intruderAlert = new WarningSoundPlayer(getApplicationContext());
        this.cameraSurface = (SurfaceView) findViewById(R.id.picSurfaceView);
        this.intruderCamera = new IntruderCamera(getApplicationContext(), this.cameraSurface, this.recordStore);
        this.statusText = (TextView) findViewById(R.id.tv_text);
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        this.userCheckIcon = (ImageView) findViewById(R.id.iv_user_check);
        fingerprintIcon = (ImageView) findViewById(R.id.img_fingerprint);
        fingerprintMessage = (TextView) findViewById(R.id.txt_finger_message);
        initPointViews();

        // In change-password mode, navigatingAway starts as true, so onStop never calls
        // leaveLockScreen on this screen.
        this.navigatingAway = getIntent().getBooleanExtra("change_password", false);
        this.changePassword = this.navigatingAway;
        this.attemptsAllowed = this.app.isLastUnlocked();

        this.durationIndex = this.app.getLockLevel();

        // If the last visit ended with wrong attempts, there are three cases. If the saved lockout
        // has not run out, it resumes: 120 s saved and 50 s elapsed leaves a 70 000 ms countdown,
        // started after 100 ms. If nothing remained, no change is made. Otherwise the lockout
        // expired while away, so the next level is chosen (with wrap) and stored.
        if (!this.attemptsAllowed) {
            this.lockTimerPending = true;
            if (new Date().getTime() - this.app.getLastLockTime() < this.app.getLockRemainSeconds() * 1000) {
                this.handler.postDelayed(this.startLockCountdown, 100);
            } else if (this.app.getLockRemainSeconds() <= 0) {
                this.lockTimerPending = false;
            } else {
                this.lockTimerPending = false;
                this.durationIndex++;
                if (this.durationIndex > 4) {
                    this.durationIndex = 0;
                }
                this.app.setLockLevel(this.durationIndex);
            }
        }
        this.popLayout = findViewById(R.id.layout_pop);
        this.moreButton = (ActionView) findViewById(R.id.btn_more);

        this.popBackground = findViewById(R.id.pop_background);
        this.popBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NumberCheckActivity.this.hideMorePopup();
            }
        });
        this.popBackground.setVisibility(View.INVISIBLE);
        initAnimations();
        // The more menu is shown only when a secret question has been stored.
        if (!TextUtils.isEmpty(AntivirusApplication.getInstance().getSecretQuestion())) {
            this.moreButton.setVisibility(View.VISIBLE);
        } else {
            this.moreButton.setVisibility(View.INVISIBLE);
        }


        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        this.intruderCamera.release();
        // The current time becomes the last-lock time that onCreate later measures elapsed time
        // against.
        this.app.saveLockState(this.attemptsAllowed, new Date().getTime(), this.durationIndex, this.remainingSeconds);
        if (this.lockTimer != null) {
            this.lockTimer.cancel();
        }
        // Removes any pending resetPointsTask or startLockCountdown, so neither runs after
        // destruction.
        this.handler.removeCallbacksAndMessages(null);
        if (this.fingerprintCancel != null) {
            this.fingerprintCancel.cancel();
        }
        this.intruderAlert.release();
    }

    /**
     * While input is locked, every key is dropped before super.onClickEvent is reached.
     */
    public void onNumClick(View view) {
        if (!this.inputLocked) {
            switch (view.getId()) {
                case R.id.number_0:
                case R.id.number_1:
                case R.id.number_2:
                case R.id.number_3:
                case R.id.number_4:
                case R.id.number_5:
                case R.id.number_6:
                case R.id.number_7:
                case R.id.number_8:
                case R.id.number_9:
                    addDigit((Button) view);
                    break;
                case R.id.number_del:
                    removeDigit();
                    break;
            }
            super.onClickEvent(view);
        }
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public void onStop() {
        // The lock state is saved every time the screen goes out of view, so an active lockout
        // resumes on return. Unless the user is leaving on purpose, the application is also told
        // via leaveLockScreen.
        this.intruderCamera.release();
        this.app.saveLockState(this.attemptsAllowed, new Date().getTime(), this.durationIndex, this.remainingSeconds);
        if (!this.navigatingAway) {
            AntivirusApplication.getInstance().leaveLockScreen(this);
        }
        super.onStop();
    }

    /**
     * Returns early below M or without a manager. It shows a toast when there is no reader or no
     * enrolled fingerprint; otherwise it listens until cancelled, keeping the signal so onDestroy
     * can stop it. Fingerprint failures never change errorCount or the lockout.
     */
    public void startFingerprintAuth() {
        String message;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || this.fingerprintManager == null) {
            return;
        }
        if (!this.fingerprintManager.isHardwareDetected()) {
            message = "No fingerprint reader detected";
        } else if (this.fingerprintManager.hasEnrolledFingerprints()) {
            this.fingerprintCancel = new CancellationSignal();
            this.fingerprintManager.authenticate(null, this.fingerprintCancel, 0, new FingerprintManager.AuthenticationCallback() {

                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    ToastUtil.showToastText(errString.toString());
                }

                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    super.onAuthenticationHelp(helpCode, helpString);
                    ToastUtil.showToastText(helpString.toString());
                }

                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    NumberCheckActivity.this.fingerprintIcon.setImageResource(R.drawable.fingerprint_ok);
                    NumberCheckActivity.this.fingerprintMessage.setVisibility(View.VISIBLE);
                    NumberCheckActivity.this.fingerprintMessage.setText(NumberCheckActivity.this.fingerprintMessage.getResources().getString(R.string.fingerprint_success));

                    // After 500 ms, which leaves the success icon visible, it takes the same path
                    // as a correct PIN: the change-password screen or the main screen, with the
                    // deep link passed on and verification recorded.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            NumberCheckActivity.this.navigatingAway = true;
                            NumberCheckActivity.this.attemptsAllowed = true;
                            Intent intent;
                            if (NumberCheckActivity.this.changePassword) {
                                intent = new Intent(NumberCheckActivity.this, NumberCreateActivity.class);
                                intent.putExtra("change_flag", true);
                            } else {
                                intent = new Intent(NumberCheckActivity.this, AppLockMainActivity.class);
                                if (getIntent().getStringExtra("deepLink") != null && !getIntent().getStringExtra("deepLink").isEmpty()) {
                                    intent.putExtra("deepLink", getIntent().getStringExtra("deepLink"));
                                }
                                AntivirusApplication.getInstance().setAppLockVerified(true);
                            }
                            NumberCheckActivity.this.startActivity(intent);
                            NumberCheckActivity.this.finish();
                        }
                    }, 500);
                }

                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();

                    fingerprintIcon.setImageResource(R.drawable.fingerprint_error);
                    fingerprintMessage.setVisibility(View.VISIBLE);
                    fingerprintMessage.setText(fingerprintMessage.getResources().getString(R.string.fingerprint_not_recognized));
                    ToastUtil.showToastText("not recognized");

                    // The failure icon and message go back to normal after three seconds, and
                    // listening goes on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fingerprintIcon.setImageResource(R.drawable.fingerprint);
                            fingerprintMessage.setVisibility(View.GONE);
                        }
                    }, 3000);

                }
            }, null);
            return;
        } else {
            message = "No fingerprint saved";
        }
        ToastUtil.showToastText(message);
    }

    /**
     * Only acts while the popup is showing. It restores the more icon and plays the shrink
     * animation.
     */
    public void hideMorePopup() {
        if (this.popLayout.getVisibility() == View.VISIBLE) {
            this.moreButton.setAction(new MoreAction(), 1);
            this.popLayout.clearAnimation();
            this.popLayout.startAnimation(this.popOutAnimation);
            this.popBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * CONTINUE means fewer than four digits have been entered, so nothing has been checked yet.
     */
    enum CheckResult {
        SUCCESS,
        ERROR,
        CONTINUE
    }
}
