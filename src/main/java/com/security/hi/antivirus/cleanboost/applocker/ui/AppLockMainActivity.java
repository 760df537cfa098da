/*
 * Runs the app-lock home screen, which shows a pager of lock content, a small pop-up menu opened
 * from a "more" button, an optional banner ad, and a protect button for users who have not yet set
 * a lock. onCreate builds the views first, then the ad and the pop-up animations, checks usage
 * access, and finally starts the lock service once. togglePopup and hidePopup decide what to do by
 * reading popLayout's visibility, which nothing in this class sets directly, and they keep the
 * action icon and the tap-catching background in step with it. The banner's pause, resume and
 * destroy follow the activity lifecycle.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.adapter.AppLockPagerAdapter;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.util.MessageDialog;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.CloseAction;
import com.security.hi.antivirus.cleanboost.widgets.actionview.MoreAction;
import com.security.hi.antivirus.cleanboost.widgets.animation.PopAnimationListener;

import java.util.List;

public class AppLockMainActivity extends BaseActivity {
    /**
     * Set to this in onCreate before initViews, which hands it to the pager adapter.
     */
    public AppLockMainActivity activity;
    LinearLayout headerLayout, adsLayout;
    AppLockPagerAdapter pagerAdapter;
    ViewPager viewPager;
    RemoteConfig remoteConfig;
    AdManager adLoader;
    private ActionView moreActionView;
    /**
     * Stays null when ads are disabled by remote config, so every lifecycle use checks for null
     * first.
     */
    private AdView adView;
    private View popLayout;
    private View popBackground;
    private ScaleAnimation hideAnimation;
    private ScaleAnimation showAnimation;
    /**
     * Sent with the usage-access settings request; onActivityResult only hands the result on to
     * the superclass.
     */
    public int requestCode = 1;

    /**
     * Toggles on popLayout's current visibility, so a show or hide animation still running when
     * tapped decides the direction.
     */
    private void togglePopup() {
        if (this.popLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
            return;
        }

        moreActionView.setAction(new CloseAction(), 1);
        // Clearing first cancels any running hide animation so the show animation starts from its
        // own first frame.
        popLayout.clearAnimation();
        popLayout.startAnimation(showAnimation);

        // The background becomes the tap target outside the menu; its click listener closes the
        // pop-up.
        popBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initViews, because each listener is given popLayout and would otherwise
     * receive null.
     */
    private void initAnimations() {
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

        // Both animations pivot at the view's right edge and top, so the menu grows from and
        // shrinks into its top-right corner over 160 ms.
        this.showAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        this.hideAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);

        this.showAnimation.setDuration(160);
        this.showAnimation.setInterpolator(accelerateInterpolator);
        this.showAnimation.setAnimationListener(new PopAnimationListener(popLayout, 0));

        this.hideAnimation.setDuration(160);
        this.hideAnimation.setInterpolator(accelerateInterpolator);
        this.hideAnimation.setAnimationListener(new PopAnimationListener(popLayout, 1));


        AlphaAnimation pbAnima = new AlphaAnimation(0.3f, 0.3f);
        pbAnima.setFillAfter(true);
        pbAnima.setFillEnabled(true);
    }

    private void initViews() {
        moreActionView = findViewById(R.id.btn_more);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        // Relies on the activity field already being assigned in onCreate.
        pagerAdapter = new AppLockPagerAdapter(this.activity);
        viewPager.setAdapter(pagerAdapter);

        popLayout = findViewById(R.id.layout_pop);
        popBackground = findViewById(R.id.pop_background);
        adsLayout = (LinearLayout) findViewById(R.id.linearAds);

        popBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopup();
            }
        });

        // Starts invisible so it catches no taps until the pop-up is opened.
        popBackground.setVisibility(View.INVISIBLE);
    }

    // No usage stats for the last 10 seconds means usage access is not granted yet
    private void checkUsageAccess() {

        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // For example, with time 1 000 000 ms the window runs from 990 000 to 1 000 000.
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);

            // A null or empty result is treated the same way, as missing permission.
            if (stats == null || stats.isEmpty()) {
                final MessageDialog dialog = new MessageDialog(this, getString(R.string.permission_title)
                        , getString(R.string.permission_message));
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        // Opens the system usage-access screen where the user can grant the
                        // permission.
                        startActivityForResult(intent, requestCode);

                    }
                });

                dialog.setNegativeButton(getString(R.string.lock_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                dialog.getPositiveButton().setText(getString(R.string.lock_ok));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View view) {
        Intent intent = null;
        // Menu entries open their screen and then close the pop-up; every click is also passed to
        // the superclass afterwards.
        switch (view.getId()) {
            case R.id.btn_back: {
                onBackPressed();
                break;
            }
            case R.id.btn_more: {
                togglePopup();
                break;
            }
            case R.id.lr_pop_set: {
                intent = new Intent(AppLockMainActivity.this, SettingActivity.class);
                startActivity(intent);
                hidePopup();
                break;
            }
            case R.id.lr_pop_log: {
                intent = new Intent(AppLockMainActivity.this, LookMyPrivateActivity.class);
                startActivity(intent);
                hidePopup();
            }

        }
        super.onClickEvent(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The order of the following calls matters: initViews fills adsLayout and popLayout, which
        // loadAds and initAnimations then read.
        setContentView(R.layout.applock_main);
        remoteConfig = new RemoteConfig(this);
        adLoader = new AdManager(this);
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        initViews();
        loadAds();
        initAnimations();
        checkUsageAccess();
        Button btnProtect = (Button) findViewById(R.id.btn_protect);
        headerLayout = (LinearLayout) findViewById(R.id.layout_header);

        // Any exception here, including a null password, is printed and leaves the protect button
        // and header visible.
        try {
            // A saved pattern or a non-empty password counts as a lock already set up, so the
            // setup prompt is hidden and the pager gets a white background.
            if (AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists()
                    || !AppLockPrefs.getPassword().equals("")) {
                btnProtect.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnProtect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only with no saved pattern does the button open the lock setup flow; this
                    // screen is then finished and not kept on the back stack.
                    if (!AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                        activity.startActivity(new Intent(AppLockMainActivity.this, LockSplashActivity.class));
                        AppLockMainActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        startLockService();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key goes through onBackPressed and is then still passed to the superclass.
        if (i == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyEvent);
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

        // The flag is cleared after launching so the secret config screen opens once for each
        // request.
        if (AntivirusApplication.getInstance().isSecretConfigRequested()) {
            startActivity(new Intent(this, SecretConfig.class));
            AntivirusApplication.getInstance().setSecretConfigRequested(false);
        }
    }

    public void loadAds() {
        // Remote config defaults to enabled when no value is set; otherwise adView stays null.
        if (remoteConfig.getBoolean(R.string.google_ad_enable, true)) {
            adView = adLoader.loadAdaptiveBanner(this.adsLayout, 0);
        }
    }

    public void hidePopup() {
        // Does nothing when the pop-up is not visible, so the background tap and menu actions can
        // call it freely.
        if (this.popLayout.getVisibility() == View.VISIBLE) {
            this.moreActionView.setAction(new MoreAction(), 1);

            popLayout.clearAnimation();
            popLayout.startAnimation(hideAnimation);

            popBackground.setVisibility(View.INVISIBLE);
        }
    }

    public void startLockService() {
        // The stored flag starts the service at most once while it stays set; it is written only
        // after startService returns.
        if (!AppLockPrefs.isLockServiceStarted()) {
            // The action is the package_name string plus the service suffix, and setPackage limits
            // the intent to this app's package.
            this.startService((new Intent(this.getResources().getString(R.string.package_name) +
                    ".applocker.service.LockService")).setPackage("com.security.hi.antivirus.cleanboost"));
            AppLockPrefs.setLockServiceStarted(true);
        }
    }
}
