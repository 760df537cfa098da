/*
 * Shows a four-digit PIN lock screen in front of the app whose package name arrives in the intent,
 * and on API 23 and above also offers fingerprint unlock. A digit tap goes through onNumClick,
 * appendDigit, checkPassword and handleResult. Success broadcasts the unlock time, records the
 * package and finishes. From the third failure each wrong PIN logs an intrusion record, and the
 * fifth starts a countdown whose length is LOCK_DURATION indexed by mLockLevel. onStop and
 * onDestroy save the lock state to the application object, and onCreate reads it back so a running
 * countdown continues when the screen is reopened.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.security.hi.antivirus.cleanboost.util.BitmapBlurUtil;
import com.security.hi.antivirus.cleanboost.util.Md5Hex;
import com.security.hi.antivirus.cleanboost.util.ToastUtil;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.CloseAction;
import com.security.hi.antivirus.cleanboost.widgets.actionview.MoreAction;
import com.security.hi.antivirus.cleanboost.widgets.animation.PopAnimationListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NumberUnlockActivity extends BaseActivity {
    /**
     * Outcome of checkPassword: CONTINUE while fewer than four digits are entered, then SUCCESS or
     * ERROR once the fourth digit arrives.
     */
    enum UnlockResult {
        SUCCESS,
        ERROR,
        CONTINUE
    }

    private ActionView moreButton;
    /**
     * Read from the "change_password" extra; its only effect here is hiding the btn_user_model
     * view.
     */
    private boolean changePassword;

    /**
     * Used to save the digits entered
     */
    private List<String> enteredDigits;
    /**
     * The four indicator dots; dot i shows as filled when i is less than enteredDigits.size().
     */
    public List<ImageView> pointViews;

    public RelativeLayout rootLayout;
    private ImageView appIconView;
    public TextView tipText;
    public String appLabel;
    private Animation shakeAnimation;

    private AdView adView;

    /**
     * Returns a new ARGB_8888 copy with each colour channel scaled by brightness/127 and alpha
     * kept. For example, 85 gives a factor of about 0.669, so a channel value of 200 becomes about
     * 134. 127 leaves colours unchanged, and larger values brighten them. The input bitmap is only
     * read.
     */
    public static Bitmap dimBitmap(Bitmap bitmap, int brightness) {
        Bitmap workingBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(workingBitmap);
        Paint border = new Paint();
        border.setAntiAlias(true);
        ColorMatrix brightnessColorMatrix = new ColorMatrix();
        ColorMatrix structureColorMatrix = new ColorMatrix();
        float brightnessSource = (brightness * 1.0f) / 127;
        brightnessColorMatrix.reset();
        brightnessColorMatrix.setScale(brightnessSource, brightnessSource, brightnessSource, 1.0f);
        structureColorMatrix.reset();
        // Concatenating onto a freshly reset identity matrix leaves structureColorMatrix equal to
        // the brightness scale alone.
        structureColorMatrix.postConcat(brightnessColorMatrix);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(
                structureColorMatrix);
        border.setColorFilter(f);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, border);
        return workingBitmap;
    }

    private View popLayout;
    private View popBackground;
    private ScaleAnimation popInAnimation;
    private ScaleAnimation popOutAnimation;

    /**
     * Both animations scale about the view's top-right corner (pivot 1.0, 0) over 160 ms. The
     * listeners capture popLayout when they are built, so popLayout must already be assigned;
     * onCreate does this just before the call.
     */
    private void initPopAnimations() {
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        popInAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0);

        popOutAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0);

        popInAnimation.setDuration(160);
        popInAnimation.setInterpolator(accelerateInterpolator);
        popInAnimation.setAnimationListener(new PopAnimationListener(popLayout, 0));


        popOutAnimation.setDuration(160);
        popOutAnimation.setInterpolator(accelerateInterpolator);
        popOutAnimation.setAnimationListener(new PopAnimationListener(popLayout, 1));
    }


    private FingerprintManager fingerprintManager;
    private CancellationSignal fingerprintCancel;
    /**
     * Must run before any digit or delete tap, because appendDigit and deleteDigit both
     * dereference these lists; it also resets every dot to empty.
     */
    private void initPointViews() {
        enteredDigits = new ArrayList<>();
        pointViews = new ArrayList<>(4);
        pointViews.add((ImageView) findViewById(R.id.num_point_1));
        pointViews.add((ImageView) findViewById(R.id.num_point_2));
        pointViews.add((ImageView) findViewById(R.id.num_point_3));
        pointViews.add((ImageView) findViewById(R.id.num_point_4));
        for (ImageView pointView : pointViews) {
            pointView.setImageResource(R.drawable.num_point);
        }
    }

    /**
     * The list is cleared as soon as four digits exist and before the comparison, so the next tap
     * starts a new attempt whatever the result. The dots are not reset here: success finishes the
     * activity, and an error leaves them to clearPointsTask or the countdown. The entered string
     * goes through Md5Hex.md5 and is compared with the value from AppLockPrefs.getPassword().
     */
    private UnlockResult checkPassword(String thisPass) {
        if (enteredDigits.size() != 4) {
            return NumberUnlockActivity.UnlockResult.CONTINUE;
        }
        enteredDigits.clear();
        if (Md5Hex.md5(thisPass).equals(AppLockPrefs.getPassword())) {
            return NumberUnlockActivity.UnlockResult.SUCCESS;
        }
        return UnlockResult.ERROR;
    }

    /**
     * Crops the central half (from w/4, h/4, size w/2-1 by h/2-1), enlarges it 2.5 times with
     * filtering, then dims it at level 85. A 1080x1920 source gives a 539x959 crop and roughly
     * 1348x2398 output. Any exception, including a null input, returns null; onCreate treats null
     * as a signal to use the gradient background.
     */
    public static Bitmap createBlurredBitmap(Bitmap bitmap) {
        Bitmap tmp;
        try {
            Matrix m = new Matrix();
            m.postScale(2.5f, 2.5f);
            tmp = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, bitmap.getWidth() / 2 - 1, bitmap.getHeight() / 2 - 1, m, true);
            tmp = dimBitmap(tmp, 85);
        } catch (Exception e) {
            e.printStackTrace();
            tmp = null;
        }
        return tmp;
    }

    private void togglePopup() {
        if (popLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
        } else {
            // Switches the button to its close icon before the pop-in starts, and hidePopup
            // reverses this.
            moreButton.setAction(new CloseAction(), 1);
            popLayout.clearAnimation();
            popLayout.startAnimation(popInAnimation);
            popBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The digit comes from the button's label text. The list is capped at four, but the dots are
     * still redrawn and the check still runs on every tap. Because checkPassword empties the list
     * at four, a full attempt never stays in the list.
     */
    private void appendDigit(Button b) {
        if (enteredDigits.size() < 4) {
            enteredDigits.add(b.getText().toString());
        }
        int index = 0;
        for (ImageView v : pointViews) {
            // Redraws every dot from the list length; with two digits entered, dots 0 and 1 are
            // filled and 2 and 3 are empty.
            v.setImageResource(index++ < enteredDigits.size() ? R.drawable.num_point_check : R.drawable.num_point);
        }
        // Joins the digits in tap order, so taps 1, 9, 0, 5 produce "1905".
        StringBuffer sb = new StringBuffer();
        for (String str : enteredDigits) {
            sb.append(str);
        }
        handleResult(checkPassword(sb.toString()));
    }

    /**
     * Does nothing on an empty list. Right after a four-digit attempt the list is already empty,
     * so delete cannot clear the still-filled dots; only the scheduled tasks do that.
     */
    private void deleteDigit() {
        if (enteredDigits.size() == 0) return;
        int index = enteredDigits.size() - 1;
        // The dot at the last digit's index is emptied before that digit is removed, so the index
        // still matches the list.
        pointViews.get(index).setImageResource(R.drawable.num_point);
        enteredDigits.remove(enteredDigits.size() - 1);
    }

    private void handleResult(UnlockResult result) {
        switch (result) {
            case SUCCESS:
                // Sends the current time in milliseconds under the "LOCK_SERVICE_LASTTIME" action
                // and extra key.
                Intent it = new Intent("LOCK_SERVICE_LASTTIME");
                it.putExtra("LOCK_SERVICE_LASTTIME", new Date().getTime());
                sendBroadcast(it);
                AntivirusApplication.getInstance().setLastUnlockedPackage(mPkgName);
                // Setting exitingUnlock stops onStop from calling leaveLockScreen when finish()
                // stops the activity.
                exitingUnlock = true;
                unlocked = true;
                getApplicationContext().sendBroadcast(new Intent("finish"));
                finish();
                break;
            case ERROR:
                unlocked = false;
                // errorCount is reset only in the countdown's onFinish, so failures add up across
                // attempts until a lockout ends.
                errorCount++;
                // remaining attempts before the timed lock starts
                int chance = 5 - errorCount;
                // With errorCount 1 the tip reports 4 chances, and with 5 it reports 0 plus a wait
                // toast. The toast shows the lock duration in whole minutes, so level 2 gives
                // 180000 ms and 3 minutes.
                if (chance >= 0) {
                    if (chance == 0) {
                        ToastUtil.showToastText(
                                String.format(
                                        getResources().getString(
                                                R.string.password_error_wait),
                                        LOCK_DURATION[mLockLevel] / 1000 / 60));
                    }
                    String tipStr = String.format(
                            getResources().getString(
                                    R.string.password_error_count), chance);
                    tipText.setText(tipStr);
                    tipText.setTextColor(getResources().getColor(
                            R.color.text_red));
                    tipText.startAnimation(shakeAnimation);
                }
                // From the third failure onward, every wrong PIN stores a record with the date and
                // the locked package. The camera and the warning sound fire only when their
                // application settings are enabled, and the record is handed to the camera through
                // pendingRecord before takePicture is called.
                if (errorCount >= 3) {
                    LookMyPrivate lookMyPrivate = new LookMyPrivate();
                    lookMyPrivate.setLookDate(new Date());
                    lookMyPrivate.setResolver(mPkgName);
                    lookMyPrivate.setId(mLookMyPrivateStore
                            .insert(lookMyPrivate));
                    if (app.isIntruderPhotoEnabled()) {
                        if (intruderCamera != null) {
                            intruderCamera.pendingRecord = lookMyPrivate;
                            intruderCamera.takePicture();
                        }
                    }
                    if (app.isWarningSoundEnabled()) {
                        warningSoundPlayer.playWarning();
                    }
                }
                // Both branches block input at once, and after 2 seconds either the countdown
                // starts or the dots are cleared. Setting remainSeconds to the full duration first
                // means a state save made before the first tick still stores the whole lock time.
                if (errorCount >= 5) {
                    inputBlocked = true;
                    remainSeconds = LOCK_DURATION[mLockLevel] / 1000;
                    handler.postDelayed(lockTimerTask, 2000);
                } else {
                    inputBlocked = true;
                    handler.postDelayed(clearPointsTask, 2000);
                }
                break;
            case CONTINUE:
            default:
                break;
        }
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_more:
                togglePopup();
                break;

            // exitingUnlock is set before switching to SecretCheckActivity so the stop that
            // follows is not treated as leaving the lock screen.
            case R.id.gesturepwd_unlock_forget: {
                exitingUnlock = true;
                Intent intent = new Intent(this, SecretCheckActivity.class);
                intent.putExtra("come_from_lock", true);
                startActivity(intent);
                finish();
            }
            break;
        }
        // Reached for every view id, including the two handled above.
        super.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_num_unlock);
        // Fingerprint unlock starts only after USE_FINGERPRINT is granted through Dexter. A denial
        // does nothing, leaving the PIN pad, and the rationale callback continues the request
        // without extra UI.
        if(Build.VERSION.SDK_INT>=23) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

            Dexter.withActivity(NumberUnlockActivity.this)
                    .withPermission(Manifest.permission.USE_FINGERPRINT)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            startFingerprintAuth();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();
        }

        mLookMyPrivateStore = new LookMyPrivateStore(getApplicationContext());

        warningSoundPlayer = new WarningSoundPlayer(getApplicationContext());
        picSurfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);
        // The camera gets the hidden SurfaceView from the layout, so setContentView must come
        // first.
        intruderCamera = new IntruderCamera(getApplicationContext(), picSurfaceView, mLookMyPrivateStore);

        TextView txtForget = (TextView) findViewById(R.id.txt_unlock_forget);
        rootLayout = (RelativeLayout) findViewById(R.id.gesturepwd_root);

        appIconView = (ImageView) findViewById(R.id.iv_app);
        tipText = (TextView) findViewById(R.id.tv_text);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        // A package that cannot be found raises NameNotFoundException, which is caught, leaving
        // the layout's default icon, text and background.
        mPkgName = getIntent().getStringExtra("lock_package_name");
        PackageManager pm = getPackageManager();
        try {
            final ApplicationInfo info = pm.getApplicationInfo(mPkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null) {
                appIconView.setImageDrawable(pm.getApplicationIcon(info));
                appLabel = String.valueOf(pm.getApplicationLabel(info));
                tipText.setText(getString(R.string.num_create_text_01) + " " + appLabel);
                final Drawable icon = pm.getApplicationIcon(info);
                // The raw icon is the background only until the first pre-draw replaces it with
                // the processed image.
                rootLayout.setBackgroundDrawable(icon);
                // The listener waits for the first draw because createPixelatedIcon and
                // setBlurredBackground need rootLayout's real size, which is zero before layout.
                // It removes itself so the work runs only once.
                rootLayout.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                                rootLayout.buildDrawingCache();
                                Bitmap blurred = createPixelatedIcon(icon);
                                blurred = createBlurredBitmap(blurred);
                                if (blurred != null) {
                                    setBlurredBackground(blurred, rootLayout);
                                } else {
                                    rootLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
                                }
                                return true;
                            }
                        }
                );
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        mLookMyPrivateStore = new LookMyPrivateStore(this);
        initPointViews();

        changePassword = getIntent().getBooleanExtra("change_password", false);
        if (changePassword) {
            View otherUnlockBtn = findViewById(R.id.btn_user_model);
            otherUnlockBtn.setVisibility(View.INVISIBLE);
        }

        // When the last saved state was not unlocked, decides whether its lockout is still
        // running. For example, if 90 seconds were left and 30 seconds have passed since the saved
        // time, the countdown resumes with about 60 seconds. If no seconds were left, nothing is
        // resumed. Otherwise the lockout ended while the screen was closed, so the level is raised
        // just as onFinish would raise it.
        unlocked = app.isLastUnlocked();
        mLockLevel = app.getLockLevel();
        if (!unlocked) {
            resumeCountdown = true;
            //check to see if the lock delay is still under effect
            mLockLevel = app.getLockLevel();
            long lastErrorLeadTime = new Date().getTime() - app.getLastLockTime();
            if (lastErrorLeadTime < app
                    .getLockRemainSeconds() * 1000) {
                //yes, it's still under effect
                handler.postDelayed(lockTimerTask,
                        100);
            } else if (app.getLockRemainSeconds() <= 0) {
                //no lock was running (or its onFinish already raised the level)
                resumeCountdown = false;
            } else {
                resumeCountdown = false;
                mLockLevel++;
                // The level wraps from 4 back to 0, keeping it a valid index into the five
                // LOCK_DURATION entries.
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
        popBackground.setVisibility(View.INVISIBLE);

        popLayout = findViewById(R.id.layout_pop);
        moreButton = (ActionView) findViewById(R.id.btn_more);
        initPopAnimations();

        // The more button is shown only when a non-empty secret question is stored.
        if (!TextUtils.isEmpty(AntivirusApplication.getInstance().getSecretQuestion())) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
    }

    private LookMyPrivateStore mLookMyPrivateStore;

    private IntruderCamera intruderCamera;
    private WarningSoundPlayer warningSoundPlayer;
    private SurfaceView picSurfaceView;

    /**
     * Saves the lock state again, then cancels the timer, every pending handler task and the
     * fingerprint request, so no callback touches the views after destruction.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        intruderCamera.release();
        app.saveLockState(unlocked, new Date().getTime(),
                mLockLevel, remainSeconds);
        if (countDownTimer != null) countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (fingerprintCancel != null) fingerprintCancel.cancel();
        warningSoundPlayer.release();
    }

    /**
     * Read once when the activity object is constructed.
     */
    public AntivirusApplication app = AntivirusApplication.getInstance();

    /**
     * Set when a lock countdown from an earlier session is still running and has to be resumed
     */
    public boolean resumeCountdown = false;
    /**
     * Starts true and becomes false on any wrong PIN. Its saved value decides in onCreate whether
     * an earlier lockout is checked.
     */
    public boolean unlocked = true;

    public String mPkgName;

    /**
     * Lockout length in milliseconds for each level: 1, 2, 3, 10 and 30 minutes.
     */
    public int[] LOCK_DURATION = {60000, 60000 * 2, 3 * 60000, 60000 * 10,
            60000 * 30};
    /**
     * Index into LOCK_DURATION, always kept between 0 and 4 by the wrap checks.
     */
    public int mLockLevel = 0;
    /**
     * Seconds left in the current lockout. It is updated on each tick and saved so a later session
     * can resume.
     */
    public int remainSeconds = 0;
    public CountDownTimer countDownTimer = null;
    public int errorCount = 0;

    /**
     * Checked by onNumClick; set by handleResult and the countdown, and cleared by clearPointsTask
     * or onFinish.
     */
    public boolean inputBlocked = false;
    /**
     * Blocks input and counts down after too many failed attempts
     */
    Runnable lockTimerTask = new Runnable() {
        public void run() {
            inputBlocked = true;
            long lockTime;

            if (resumeCountdown) {
                resumeCountdown = false;
                long lastErrorLeadTime = new Date().getTime()
                        - app.getLastLockTime();
                if (lastErrorLeadTime < app
                        .getLockRemainSeconds() * 1000) {
                    lockTime = app
                            .getLockRemainSeconds()
                            * 1000 - lastErrorLeadTime;
                } else {
                    lockTime = 0;
                }
            } else {
                lockTime = LOCK_DURATION[mLockLevel] + 1;
            }
            countDownTimer = new CountDownTimer(lockTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // The minus one makes the first tick at about 60001 ms show 59. When the value
                    // drops to zero or below, the normal prompt is restored in white.
                    remainSeconds = (int) (millisUntilFinished / 1000) - 1;
                    if (remainSeconds > 0) {
                        tipText.setText(String.format(
                                getResources().getString(R.string.password_time),
                                remainSeconds
                        ));
                    } else {
                        tipText.setText(getString(R.string.num_create_text_01) + " " + appLabel);
                        tipText.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    for (ImageView v : pointViews) {
                        v.setImageResource(R.drawable.num_point);
                    }

                    inputBlocked = false;
                    errorCount = 0;
                    mLockLevel++;
                    if (mLockLevel > 4) mLockLevel = 0;
                }
            };
            countDownTimer.start();
        }
    };

    /**
     * True only when the screen is left through unlocking or the forgot-password route; onStop
     * reads it.
     */
    boolean exitingUnlock = false;

    /**
     * After a wrong attempt below the fifth, the dots stay filled for 2 seconds, then this empties
     * them and accepts input again.
     */
    private Runnable clearPointsTask = new Runnable() {
        @Override
        public void run() {
            for (ImageView v : pointViews) {
                v.setImageResource(R.drawable.num_point);
            }
            inputBlocked = false;
        }
    };
    /**
     * Created during activity construction, so it posts to the main thread that builds the
     * activity.
     */
    private Handler handler = new Handler();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also notifies the application that the lock screen is left, then lets the default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AntivirusApplication.getInstance().leaveLockScreen(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onNumClick(View v) {
        // While blocked, every key is ignored, including delete.
        if (inputBlocked) return;
        switch (v.getId()) {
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
                appendDigit((Button) v);
                break;
            case R.id.number_del:
                deleteDigit();
                break;
        }
        super.onClickEvent(v);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Saves the lock state on every stop. leaveLockScreen is skipped only when exitingUnlock shows
     * the screen is closing through an unlock path.
     */
    @Override
    public void onStop() {
        intruderCamera.release();
        app.saveLockState(unlocked, new Date().getTime(),
                mLockLevel, remainSeconds);

        // the lock screen was left without unlocking
        if (!exitingUnlock) {
            AntivirusApplication.getInstance().leaveLockScreen(this);
        }
        super.onStop();
    }

    /**
     * Reports a missing reader or no enrolled fingerprints by toast. Otherwise it authenticates
     * with no crypto object, flags 0 and the default handler, and the request can be cancelled
     * later through fingerprintCancel.
     */
    public void startFingerprintAuth(){
        if(Build.VERSION.SDK_INT<23)
            return;
        if (Build.VERSION.SDK_INT >= 23 && fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
            ToastUtil.showToastText("No fingerprint reader detected");
        } else if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
            fingerprintCancel = new CancellationSignal();
            fingerprintManager.authenticate(null, fingerprintCancel,
                    0, new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                            ToastUtil.showToastText(errString.toString());
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            ToastUtil.showToastText("not recognized");
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                            ToastUtil.showToastText(helpString.toString());
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);

                            // Runs the same unlock steps as a correct PIN in handleResult, so the
                            // two paths must be kept in step.
                            Intent it = new Intent("LOCK_SERVICE_LASTTIME");
                            it.putExtra("LOCK_SERVICE_LASTTIME", new Date().getTime());
                            sendBroadcast(it);
                            AntivirusApplication.getInstance().setLastUnlockedPackage(mPkgName);
                            exitingUnlock = true;
                            unlocked = true;
                            getApplicationContext().sendBroadcast(new Intent("finish"));
                            finish();
                        }
                    }, null);
        } else {
            ToastUtil.showToastText("No fingerprint saved");
        }
    }

    /**
     * Draws the bitmap onto a canvas one eighth the root's measured size, shifted by the root's
     * offset, and blurs it with radius 70. A 1080x1920 root gives a 135x240 overlay. The root must
     * be measured and at least 8 pixels each way, or the overlay width or height is 0, which
     * Bitmap.createBitmap rejects.
     */
    @SuppressWarnings("deprecation")
    public void setBlurredBackground(Bitmap bitmap, View root) {
        System.currentTimeMillis();
        int scaleRatio = 8;
        int blurRadius = 70;
        Bitmap overlay = Bitmap.createBitmap(root.getMeasuredWidth() / scaleRatio, root.getMeasuredHeight() / scaleRatio, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        canvas.translate(-root.getLeft() / (float) scaleRatio, -root.getTop() / (float) scaleRatio);
        canvas.scale(1 / (float) scaleRatio, 1 / (float) scaleRatio);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        overlay = BitmapBlurUtil.blur(overlay, blurRadius, true);
        root.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
    }

    /**
     * Does nothing unless the popup is showing; it puts back the more icon and hides the dimmed
     * background.
     */
    public void hidePopup() {
        if (popLayout.getVisibility() == View.VISIBLE) {
            moreButton.setAction(new MoreAction(), 1);
            popLayout.clearAnimation();
            popLayout.startAnimation(popOutAnimation);
            popBackground.setVisibility(View.INVISIBLE);
        }
    }


    @SuppressWarnings("deprecation")
    public Bitmap createPixelatedIcon(Drawable wallpaperDrawable) {
        Bitmap tmp;
        try {
            Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            wallpaperDrawable.setBounds(0, 0, 20, 20);
            wallpaperDrawable.draw(canvas);

            int pixels[] = new int[20 * 20];
            ArrayList<Integer> transparentPixels = new ArrayList<Integer>();
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) < 200) {
                        transparentPixels.add(y * 20 + x);
                    } else {
                        // The queue is not reset at row ends, so a transparent run at the end of
                        // one row takes its colour from the first opaque pixel of a later row.
                        if (transparentPixels.size() > 0) {
                            for (int i : transparentPixels) {
                                pixels[i] = pixel;
                            }
                            transparentPixels.clear();
                            pixels[y * 20 + x] = pixel;
                        } else {
                            pixels[y * 20 + x] = pixel;
                        }
                    }
                }

            }
            Bitmap magnified = Bitmap.createBitmap(pixels, 20, 20, Bitmap.Config.ARGB_8888);
            tmp = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tmpCanvas = new Canvas(tmp);
            tmpCanvas.drawBitmap(magnified, null, new RectF(0, 0, rootLayout.getWidth(), rootLayout.getHeight()), null);
        } catch (Exception e) {
            e.printStackTrace();
            tmp = null;
        }
        return tmp;
    }
}
