/*
 * Pattern lock screen shown over a locked app. A correct pattern broadcasts the unlock time, marks
 * the package as last unlocked and finishes the screen. Wrong patterns of four or more cells raise
 * errorCount; from the third one each also stores an intruder record, with an optional photo and
 * warning sound, and the fifth locks input for a time chosen by mLockLevel. Lock state is saved to
 * the application in onStop and onDestroy and read back in onCreate, so a countdown survives
 * leaving and reopening the screen.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.data.LookMyPrivate;
import com.security.hi.antivirus.cleanboost.applocker.service.IntruderCamera;
import com.security.hi.antivirus.cleanboost.applocker.service.LookMyPrivateStore;
import com.security.hi.antivirus.cleanboost.applocker.service.WarningSoundPlayer;
import com.security.hi.antivirus.cleanboost.util.BitmapBlurUtil;
import com.security.hi.antivirus.cleanboost.util.ToastUtil;
import com.security.hi.antivirus.cleanboost.widgets.LockPatternView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.CloseAction;
import com.security.hi.antivirus.cleanboost.widgets.actionview.MoreAction;
import com.security.hi.antivirus.cleanboost.widgets.animation.PopAnimationListener;

import java.util.Date;
import java.util.List;

/**
 * The pattern lock screen over a locked app, the pattern variant of NumberUnlockActivity: the
 * right pattern returns to the app, wrong ones count, record intruders and lock input out.
 */
public class GestureUnlockActivity extends BaseActivity {
    /**
     * Application singleton that keeps the lock state between instances of this screen.
     */
    public AntivirusApplication app = AntivirusApplication.getInstance();
    /**
     * Package being unlocked, taken from the lock_package_name extra; it is also stored as the
     * resolver of intruder records.
     */
    public String mPkgName;
    public String appLabel;
    public RelativeLayout rootLayout;
    public LockPatternView lockView;
    public TextView tipText;
    private Animation shakeAnimation;
    private ActionView moreButton;
    private View popLayout;
    private View popBackground;
    private ScaleAnimation popInAnimation;
    private ScaleAnimation popOutAnimation;

    private LookMyPrivateStore mLookMyPrivateStore;
    private IntruderCamera intruderCamera;
    private WarningSoundPlayer warningSoundPlayer;

    /**
     * Set when a lock countdown from an earlier session is still running and has to be resumed
     */
    public boolean resumeCountdown = false;
    /**
     * False once a wrong full-length pattern is counted, and saved that way. onCreate overwrites
     * it from app.isLastUnlocked to decide whether to look for a running lockout.
     */
    public boolean unlocked = true;
    /**
     * Lockout lengths in milliseconds, indexed by mLockLevel 0 to 4: 1, 2, 3, 10 and 30 minutes.
     */
    public int[] LOCK_DURATION = {60000, 60000 * 2, 3 * 60000, 60000 * 10, 60000 * 30};
    /**
     * Raised after each finished lockout and wrapped from 4 back to 0, so it always indexes
     * LOCK_DURATION.
     */
    public int mLockLevel = 0;
    /**
     * Seconds left in the lockout; saved with the lock state so a reopened screen can resume the
     * lockout.
     */
    public int remainSeconds = 0;
    public CountDownTimer countDownTimer = null;
    /**
     * Counts wrong full-length patterns since the last lockout ended; onFinish sets it back to
     * zero.
     */
    public int errorCount = 0;
    /**
     * True when the screen closes by unlocking or through the forget link, so onStop does not call
     * leaveLockScreen.
     */
    boolean exitingUnlock = false;
    /**
     * Runs lockTimerTask. removeCallbacksAndMessages in onDestroy drops a lockout start that is
     * still pending.
     */
    private Handler handler = new Handler();

    private Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            lockView.clearPattern();
        }
    };

    /**
     * Blocks input and counts down after too many failed attempts
     */
    Runnable lockTimerTask = new Runnable() {
        public void run() {
            lockView.clearPattern();
            lockView.setEnabled(false);
            long lockTime;
            // Resuming waits only for what is left of the saved lockout. Example: 120 seconds
            // saved and the screen reopened 50 s after getLastLockTime gives 120000 - 50000 =
            // 70000 ms.
            if (resumeCountdown) {
                resumeCountdown = false;
                long lastErrorLeadTime = new Date().getTime() - app.getLastLockTime();
                if (lastErrorLeadTime < app.getLockRemainSeconds() * 1000) {
                    lockTime = app.getLockRemainSeconds() * 1000 - lastErrorLeadTime;
                } else {
                    // The saved lockout has already passed, so a zero-length timer calls onFinish
                    // at once and input comes back.
                    lockTime = 0;
                }
            } else {
                // At level 0 the timer runs 60001 ms. onTick shows (ms / 1000) - 1, so the first
                // tick reads 59, and the plain tip returns once the value reaches 0.
                lockTime = LOCK_DURATION[mLockLevel] + 1;
            }
            countDownTimer = new CountDownTimer(lockTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainSeconds = (int) (millisUntilFinished / 1000) - 1;
                    if (remainSeconds > 0) {
                        tipText.setText(String.format(getResources().getString(R.string.password_time), remainSeconds));
                    } else {
                        tipText.setText(R.string.password_gestrue_tips);
                        tipText.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    // Input comes back with five fresh attempts, and the next lockout moves one
                    // level up; after 30 minutes it wraps back to 1 minute.
                    lockView.setEnabled(true);
                    errorCount = 0;
                    mLockLevel++;
                    if (mLockLevel > 4) mLockLevel = 0;
                }
            };
            countDownTimer.start();
        }
    };

    protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
        @Override
        public void onPatternStart() {
            // A new drawing cancels a pending clear, so it does not wipe the cells being drawn.
            lockView.removeCallbacks(clearPatternTask);
        }

        @Override
        public void onPatternCleared() {
            lockView.removeCallbacks(clearPatternTask);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
            if (pattern == null) {
                return;
            }
            // On success the service receives the unlock time, and the application records this
            // package as unlocked so the service lets it through. The finish broadcast then tells
            // the service that the app is in front again.
            if (app.getLockPatternUtils().checkPattern(pattern)) {
                lockView.setDisplayMode(LockPatternView.PatternDisplayMode.Correct);
                Intent it = new Intent("LOCK_SERVICE_LASTTIME");
                it.putExtra("LOCK_SERVICE_LASTTIME", new Date().getTime());
                sendBroadcast(it);
                app.setLastUnlockedPackage(mPkgName);
                // Set before finish, so onStop skips leaveLockScreen and saves unlocked as true.
                exitingUnlock = true;
                unlocked = true;
                getApplicationContext().sendBroadcast(new Intent("finish"));
                finish();
                return;
            }
            lockView.setDisplayMode(LockPatternView.PatternDisplayMode.Wrong);
            // Patterns shorter than four cells are a harmless mistake: they are not counted.
            if (pattern.size() < 4) {
                ToastUtil.showToast(R.string.password_short);
                lockView.postDelayed(clearPatternTask, 2000);
                return;
            }
            // From here on the attempt counts. unlocked is saved as false, so a reopened screen
            // checks for a running lockout.
            unlocked = false;
            errorCount++;
            // remaining attempts before the timed lock starts
            int chance = 5 - errorCount;
            // Example: the fourth error leaves chance 1 and shows it. The fifth leaves 0 and also
            // shows the lockout length in minutes, 60000 / 1000 / 60 = 1 at level 0.
            if (chance >= 0) {
                if (chance == 0) {
                    ToastUtil.showToastText(String.format(getResources().getString(R.string.password_error_wait), LOCK_DURATION[mLockLevel] / 1000 / 60));
                }
                tipText.setText(String.format(getResources().getString(R.string.password_error_count), chance));
                tipText.setTextColor(getResources().getColor(R.color.text_red));
                tipText.startAnimation(shakeAnimation);
            }
            // From the third error on, each error stores an intruder row at once. Its id comes
            // from the store's insert before the camera callback can attach a photo to it.
            if (errorCount >= 3) {
                LookMyPrivate lookMyPrivate = new LookMyPrivate();
                lookMyPrivate.setLookDate(new Date());
                lookMyPrivate.setResolver(mPkgName);
                lookMyPrivate.setId(mLookMyPrivateStore.insert(lookMyPrivate));
                // The camera reads pendingRecord when takePicture starts, so it is set first.
                if (app.isIntruderPhotoEnabled()) {
                    intruderCamera.pendingRecord = lookMyPrivate;
                    intruderCamera.takePicture();
                }
                if (app.isWarningSoundEnabled()) {
                    warningSoundPlayer.playWarning();
                }
            }
            if (errorCount >= 5) {
                // the lock's time is kept and input blocked at once, so leaving or drawing again
                // during the delay neither skips nor repeats the lock
                remainSeconds = LOCK_DURATION[mLockLevel] / 1000;
                lockView.setEnabled(false);
                // The 2 s delay leaves the wrong pattern visible before lockTimerTask clears it
                // and starts the countdown.
                handler.postDelayed(lockTimerTask, 2000);
            } else {
                // Below five errors the wrong pattern is simply cleared after 2 s.
                lockView.postDelayed(clearPatternTask, 2000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_gesture_unlock);
        // Store, sound player and camera all use the application context; the camera draws its
        // preview on this layout's picSurfaceView.
        mLookMyPrivateStore = new LookMyPrivateStore(getApplicationContext());
        warningSoundPlayer = new WarningSoundPlayer(getApplicationContext());
        intruderCamera = new IntruderCamera(getApplicationContext(), (SurfaceView) findViewById(R.id.picSurfaceView), mLookMyPrivateStore);

        rootLayout = (RelativeLayout) findViewById(R.id.gesturepwd_root);
        ImageView appIconView = (ImageView) findViewById(R.id.iv_app);
        tipText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        lockView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        lockView.setOnPatternListener(patternListener);
        lockView.setTactileFeedbackEnabled(true);

        mPkgName = getIntent().getStringExtra("lock_package_name");
        PackageManager pm = getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps removed with their data kept. A package
            // that is not found leaves the layout's default icon and tip text.
            ApplicationInfo info = pm.getApplicationInfo(mPkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            final Drawable icon = pm.getApplicationIcon(info);
            appIconView.setImageDrawable(icon);
            appLabel = String.valueOf(pm.getApplicationLabel(info));
            tipText.setText(getString(R.string.password_gestrue_tips) + " " + appLabel);
            // The blur needs the layout's real size, which is known only at the first draw; the
            // listener removes itself so it runs once.
            rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    setBlurredBackground(icon);
                    return true;
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Restores the previous session. If that session ended locked out, the saved time decides
        // whether the lockout is resumed, dropped, or counted as finished.
        unlocked = app.isLastUnlocked();
        mLockLevel = app.getLockLevel();
        if (!unlocked) {
            // check to see if the lock delay is still under effect
            resumeCountdown = true;
            long lastErrorLeadTime = new Date().getTime() - app.getLastLockTime();
            // Still inside the saved lockout: it resumes shortly after start, and lockTimerTask
            // works out the rest.
            if (lastErrorLeadTime < app.getLockRemainSeconds() * 1000) {
                handler.postDelayed(lockTimerTask, 100);
            } else if (app.getLockRemainSeconds() <= 0) {
                // no lock was running (none was reached, or its onFinish already raised the level)
                resumeCountdown = false;
            } else {
                // A lockout was saved but its time ran out while the screen was away. It counts as
                // finished, so the level rises as in onFinish and is stored at once.
                resumeCountdown = false;
                mLockLevel++;
                if (mLockLevel > 4) mLockLevel = 0;
                app.setLockLevel(mLockLevel);
            }
        }

        popBackground = findViewById(R.id.pop_background);
        popBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });
        popLayout = findViewById(R.id.layout_pop);
        moreButton = (ActionView) findViewById(R.id.btn_more);
        initPopAnimations();
        // Without a security question the more button stays invisible, so its popup cannot be
        // opened.
        moreButton.setVisibility(TextUtils.isEmpty(app.getSecretQuestion()) ? View.INVISIBLE : View.VISIBLE);
    }

    /** The app's icon, drawn small, blurred and darkened, fills the background. */
    private void setBlurredBackground(Drawable icon) {
        // Drawing at an eighth of the size keeps the blur cheap and widens it, e.g. 1080 x 1920
        // becomes 135 x 240. Math.max keeps each side at least 1 pixel, as createBitmap requires.
        int w = Math.max(1, rootLayout.getWidth() / 8);
        int h = Math.max(1, rootLayout.getHeight() / 8);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, w, h);
        icon.draw(new Canvas(bitmap));
        Bitmap blurred = NumberUnlockActivity.dimBitmap(BitmapBlurUtil.blur(bitmap, 8, true), 85);
        rootLayout.setBackground(new BitmapDrawable(getResources(), blurred));
    }

    private void initPopAnimations() {
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        // Scales from nothing to full size around the view's top-right corner (pivot 1.0 across, 0
        // down) in 160 ms; popOutAnimation runs the same path in reverse.
        popInAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        popOutAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        popInAnimation.setDuration(160);
        popInAnimation.setInterpolator(interpolator);
        popInAnimation.setAnimationListener(new PopAnimationListener(popLayout, 0));
        popOutAnimation.setDuration(160);
        popOutAnimation.setInterpolator(interpolator);
        popOutAnimation.setAnimationListener(new PopAnimationListener(popLayout, 1));
    }

    public void hidePopup() {
        // Only a visible popup is hidden, so further taps on the background do not replay the out
        // animation.
        if (popLayout.getVisibility() == View.VISIBLE) {
            moreButton.setAction(new MoreAction(), 1);
            // clearAnimation stops an in-animation that is still running before the out animation
            // starts.
            popLayout.clearAnimation();
            popLayout.startAnimation(popOutAnimation);
            popBackground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.btn_more) {
            if (popLayout.getVisibility() == View.VISIBLE) {
                hidePopup();
            } else {
                moreButton.setAction(new CloseAction(), 1);
                popLayout.clearAnimation();
                popLayout.startAnimation(popInAnimation);
                popBackground.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.gesturepwd_unlock_forget) {
            // The forget path leaves the screen on purpose, so onStop must not treat it as leaving
            // the lock.
            exitingUnlock = true;
            Intent intent = new Intent(this, SecretCheckActivity.class);
            intent.putExtra("come_from_lock", true);
            startActivity(intent);
            finish();
        }
        super.onClickEvent(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through the application's leaveLockScreen, the same call onStop makes when
            // the screen is left without unlocking.
            app.leaveLockScreen(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        // The camera is freed whenever the screen stops being visible. Lock state is saved with
        // the current time so a reopened screen can work out how long it was away.
        intruderCamera.release();
        app.saveLockState(unlocked, new Date().getTime(), mLockLevel, remainSeconds);
        // the lock screen was left without unlocking
        if (!exitingUnlock) {
            app.leaveLockScreen(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The state is saved again at destruction, and the camera is freed again, which does
        // nothing if it was already released.
        intruderCamera.release();
        app.saveLockState(unlocked, new Date().getTime(), mLockLevel, remainSeconds);
        // The countdown is cancelled and pending lockTimerTask posts are dropped, so neither acts
        // on the views of a destroyed screen.
        if (countDownTimer != null) countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        warningSoundPlayer.release();
    }
}
