/*
 * Plays a fan-and-snow cooling animation with a fan sound for six seconds. It then opens the done
 * screen and stores the current minute as the cool time that the analysis screen checks. The "From
 * Notification" flag and the "appCount" message come from the intent or saved state and are passed
 * to the done screen unchanged. A shared Handler starts the sound at 400 ms and moves on at 6000
 * ms. The back key is ignored in the meantime.
 */
package com.security.hi.antivirus.cleanboost.cpucooler.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.utils.AppSettings;
import com.security.hi.antivirus.cleanboost.sound.FanSoundPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CPUCoolingActivity extends Activity {

    FanSoundPlayer coolingSound;

    ImageView imgSnow1;

    ImageView imgSnow2;

    ImageView imgSnow3;

    ImageView imgSnow4;

    ImageView imgSnow5;

    ImageView imgSnow6;

    /**
     * Holds message text, not a number; it is shown on CPUDoneActivity as it stands.
     */
    String appCount;

    String fromNotification = "No";

    Handler handler = new Handler();

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cpu_activity_cooling);
        ImageView fanImage = (ImageView) findViewById(R.id.img_coolingFan);
        Animation fanAnimation = AnimationUtils.loadAnimation(this, R.anim.cooling_fan);
        fanImage.startAnimation(fanAnimation);
        this.imgSnow1 = (ImageView) findViewById(R.id.img_snow1);
        this.imgSnow2 = (ImageView) findViewById(R.id.img_snow2);
        this.imgSnow3 = (ImageView) findViewById(R.id.img_snow3);
        // The snow views are made visible before their animations start.
        this.imgSnow1.setVisibility(View.VISIBLE);
        this.imgSnow2.setVisibility(View.VISIBLE);
        this.imgSnow3.setVisibility(View.VISIBLE);
        Animation snowAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_snow);
        this.coolingSound = new FanSoundPlayer(getApplicationContext());
        // One Animation instance is shared by all three views, so they fall in step. The second
        // group below shares a separate alpha animation.
        this.imgSnow3.startAnimation(snowAnimation);
        this.imgSnow2.startAnimation(snowAnimation);
        this.imgSnow1.startAnimation(snowAnimation);
        this.imgSnow4 = (ImageView) findViewById(R.id.img_snow4);
        this.imgSnow5 = (ImageView) findViewById(R.id.img_snow5);
        this.imgSnow6 = (ImageView) findViewById(R.id.img_snow6);
        this.imgSnow4.setVisibility(View.VISIBLE);
        this.imgSnow5.setVisibility(View.VISIBLE);
        this.imgSnow6.setVisibility(View.VISIBLE);
        Animation alphaSnowAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_snow);
        this.imgSnow4.startAnimation(alphaSnowAnimation);
        this.imgSnow5.startAnimation(alphaSnowAnimation);
        this.imgSnow6.startAnimation(alphaSnowAnimation);
        // The instance is discarded; only its construction happens here, ahead of the static
        // setCoolTime call in the finish task.
        new AppSettings(this);
        if (bundle == null) {
            this.fromNotification = getIntent().getExtras().getString("From Notification");
            this.appCount = getIntent().getExtras().getString("appCount");
        } else {
            // State was saved with putString, so the casts to String hold on recreation.
            this.fromNotification = (String) bundle.getSerializable("From Notification");
            this.appCount = (String) bundle.getSerializable("appCount");
        }
        // The fan sound begins 400 ms after creation.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CPUCoolingActivity.this.coolingSound.play();
            }
        }, 400);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The player is released before moving on, because this screen finishes right
                // after.
                CPUCoolingActivity.this.coolingSound.release();
                Intent intent = new Intent(CPUCoolingActivity.this, CPUDoneActivity.class);
                intent.putExtra("From Notification", CPUCoolingActivity.this.fromNotification);
                intent.putExtra("appCount", CPUCoolingActivity.this.appCount);
                CPUCoolingActivity.this.startActivity(intent);
                // Stores the local time at minute resolution as twelve digits in "yyyyMMddHHmm"
                // order. CPUAnalysisActivity reads it back through getCoolTime.
                AppSettings.setCoolTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
                // Finishing keeps this screen off the back stack behind the done screen.
                CPUCoolingActivity.this.finish();
            }
        }, 6000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen destroyed before its run ends, for example on rotation, takes its tasks and
        // its player with it; the recreated screen runs its own.
        this.handler.removeCallbacksAndMessages(null);
        this.coolingSound.release();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("From Notification", this.fromNotification);
        bundle.putString("appCount", this.appCount);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }
}
