/*
 * Shows an animated scanning screen for seven seconds, then opens either the heating-apps screen
 * or the cooling screen, depending on how many minutes have passed since the stored cool time. The
 * "From Notification" flag comes from the launch intent on a fresh start or from saved state on
 * recreation, and it is passed on to whichever screen follows. One Handler holds both delayed
 * tasks, the sound start and the navigation. The back key does nothing, so the scan cannot be left
 * early.
 */
package com.security.hi.antivirus.cleanboost.cpucooler.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.utils.AppSettings;
import com.security.hi.antivirus.cleanboost.sound.ScanningSoundPlayer;


public class CPUAnalysisActivity extends BaseActivity {

    private ScanningSoundPlayer scanningSound;

    /**
     * Replaced in onCreate, then forwarded unchanged in the intent of the next screen.
     */
    String fromNotification = "No";

    RelativeLayout overlayLayout;

    /**
     * Built while the activity is constructed on the main thread, so both posted tasks run on the
     * UI thread and can start activities.
     */
    Handler handler = new Handler();

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cpu_activity_analysis);
        new RemoteConfig(this);
        // A null bundle means a fresh launch. Otherwise the value comes back from
        // onSaveInstanceState, which stored it with putString, so the cast to String holds.
        if (bundle == null) {
            this.fromNotification = getIntent().getExtras().getString("From Notification");
        } else {
            this.fromNotification = (String) bundle.getSerializable("From Notification");
        }
        Log.e("TAG", "CPU Analysis Activity Start");
        this.overlayLayout = (RelativeLayout) findViewById(R.id.lay_overlay);
        ImageView imageView = (ImageView) findViewById(R.id.img_scan_light);
        this.scanningSound = new ScanningSoundPlayer(getApplicationContext());
        // Only the Y offset moves, from -100 to -950 pixels relative to the view, taking 800 ms
        // per pass.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -100.0f, -950.0f);
        translateAnimation.setDuration(800);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        // The light sweeps back and forth instead of jumping back to the start.
        translateAnimation.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(translateAnimation);
        // The sound starts 500 ms after creation, while the sweep is already running.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CPUAnalysisActivity.this.scanningSound.play();
            }
        }, 500);
        // The same Animation object drives the overlay and the light, so both move in step.
        this.overlayLayout.startAnimation(translateAnimation);
        // After 7000 ms the scan ends and the next screen is chosen from the stored cool time.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSettings.loadSettings(CPUAnalysisActivity.this.getApplicationContext());
                String coolTime = AppSettings.getCoolTime();
                // Cooled within the last 20 minutes counts as recent
                if (AppSettings.minutesSince(coolTime) > 20) {
                    Intent intent = new Intent(CPUAnalysisActivity.this, CPUHeatingAppsActivity.class);
                    intent.putExtra("From Notification", CPUAnalysisActivity.this.fromNotification);
                    CPUAnalysisActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(CPUAnalysisActivity.this, CPUCoolingActivity.class);
                    intent.putExtra("From Notification", CPUAnalysisActivity.this.fromNotification);
                    // The minutes are computed again for the message. A result of 12 yields
                    // "Recent CPU cooled: 12minutes ago", with no space before "minutes".
                    long minutesAgo = AppSettings.minutesSince(coolTime);
                    intent.putExtra("appCount", "No CPU Heat Problem\nRecent CPU cooled: " + minutesAgo + "minutes ago");
                    CPUAnalysisActivity.this.startActivity(intent);
                }
                // Finishing removes the scan from the back stack, so back on the next screen does
                // not return here.
                CPUAnalysisActivity.this.finish();
            }
        }, 7000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen destroyed before its scan ends, for example on rotation, opens no next screen;
        // the recreated screen does.
        this.handler.removeCallbacksAndMessages(null);
        if (this.scanningSound != null) {
            this.scanningSound.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("From Notification", this.fromNotification);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }
}
