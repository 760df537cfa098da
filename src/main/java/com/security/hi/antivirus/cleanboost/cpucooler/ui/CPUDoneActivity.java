/*
 * Shows the final result of the cooling flow. It stores a new cool time, shows the "appCount"
 * message, and runs a two-part flip that swaps the image for a check mark. It also requests native
 * ads, or schedules a failure event when ads are off. While registered with EventBus between
 * onStart and onStop, it reacts to any StatusEvent by sliding the ad panel in and hiding the help
 * scroll view. This includes the event it posts 500 ms after the flip and the one posted 2500 ms
 * after skipping ads. Suggestion cards route to other features through DeepLinkHandler and close
 * this screen.
 */
package com.security.hi.antivirus.cleanboost.cpucooler.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.common.StatusEvent;
import com.security.hi.antivirus.cleanboost.utils.AppSettings;
import com.security.hi.antivirus.cleanboost.fcm.DeepLinkHandler;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CPUDoneActivity extends BaseActivity implements Animation.AnimationListener {
    /**
     * The first half of the flip; its end swaps the image and starts fromMiddle.
     */
    public Animation toMiddle;
    private Animation fromMiddle;

    ActionView btnMenu;

    LinearLayout doneLayout;

    ScrollView helpScrollView;

    TextView txtOptimized;

    String fromNotification = "No";

    AdManager adManager;

    RemoteConfig remoteConfig;

    private LinearLayout adsLayout;

    /**
     * Inverted after each fromMiddle end, so it starts true and changes once per full flip.
     */
    private boolean firstFlip = true;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * MenuActivity is started first only when the flag equals "Yes". Default handling then
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (this.fromNotification.equals("Yes")) {
            startActivity(new Intent(this, MenuActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cpu_activity_done);
        this.remoteConfig = new RemoteConfig(this);
        new AppSettings(this);
        // This runs on every creation, including recreation after rotation, so the stored stamp
        // moves to the latest creation.
        AppSettings.setCoolTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
        this.btnMenu = (ActionView) findViewById(R.id.btn_menu);
        this.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button goes through onBackPressed, so the same "Yes" rule applies.
                CPUDoneActivity.this.onBackPressed();
            }
        });
        this.doneLayout = (LinearLayout) findViewById(R.id.done);
        this.helpScrollView = (ScrollView) findViewById(R.id.srl_help);
        this.toMiddle = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        this.toMiddle.setAnimationListener(this);
        this.fromMiddle = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        this.fromMiddle.setAnimationListener(this);
        this.txtOptimized = (TextView) findViewById(R.id.txt_optimized);
        this.adsLayout = (LinearLayout) findViewById(R.id.linearAds);
        loadAds();
        if (bundle == null) {
            this.fromNotification = getIntent().getExtras().getString("From Notification");
            // The message becomes the label text. onSaveInstanceState stores that text under the
            // same key, so a restored screen shows the same message.
            this.txtOptimized.setText(getIntent().getExtras().getString("appCount"));
        } else {
            this.fromNotification = (String) bundle.getSerializable("From Notification");
            this.txtOptimized.setText((String) bundle.getSerializable("appCount"));
        }
        // The flip starts 1000 ms after creation. clearAnimation drops any running animation on
        // the image before toMiddle is attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CPUDoneActivity.this.findViewById(R.id.imageView1).clearAnimation();
                CPUDoneActivity.this.findViewById(R.id.imageView1).setAnimation(CPUDoneActivity.this.toMiddle);
                CPUDoneActivity.this.findViewById(R.id.imageView1).startAnimation(CPUDoneActivity.this.toMiddle);
            }
        }, 1000);
        setupCardClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("From Notification", this.fromNotification);
        // The label's current text is saved rather than a separate field, so what is shown
        // survives recreation.
        bundle.putString("appCount", this.txtOptimized.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted with a plain post while the screen is stopped are not delivered here.
        EventBus.getDefault().register(this);
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // toMiddle returns early, so firstFlip toggles only when fromMiddle ends.
        if (animation == this.toMiddle) {
            // First half of the flip: swap in the check mark and play the second half
            ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.fan_animation_check_mark);
            findViewById(R.id.imageView1).clearAnimation();
            findViewById(R.id.imageView1).setAnimation(this.fromMiddle);
            findViewById(R.id.imageView1).startAnimation(this.fromMiddle);
            return;
        } else if (animation == this.fromMiddle) {
            // The wait of 500 ms after the second half ends comes before the "Success" event,
            // which reaches onAdLoaded below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(0, "Success"));
                }
            }, 500);
        }
        this.firstFlip = !this.firstFlip;
    }

    /**
     * MAIN mode runs the handler on the UI thread whatever thread posts the event, so touching
     * views is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(StatusEvent statusEvent) {
        // The panel slides in from the bottom over 1500 ms.
        Transition slide = new Slide(Gravity.BOTTOM);
        slide.setDuration(1500);
        slide.addTarget(R.id.linearAds);
        // The delayed transition must begin before the visibility changes. Changes made after it
        // are captured and animated; setting visibility first would show the panel with no slide.
        TransitionManager.beginDelayedTransition(this.doneLayout, slide);
        this.adsLayout.setVisibility(View.VISIBLE);
        this.helpScrollView.setVisibility(View.GONE);
    }

    public void loadAds() {
        this.adManager = new AdManager(this);
        // When the remote flag reads true, two native ads are requested into the suggestion slots
        // and the method returns early. Otherwise a "Failed" event follows in 2500 ms, which still
        // reveals the panel through onAdLoaded.
        if (this.remoteConfig.getBoolean(R.string.google_ad_enable, true)) {
            LinearLayout suggestAds1 = (LinearLayout) findViewById(R.id.linearSuggestAds1);
            LinearLayout suggestAds2 = (LinearLayout) findViewById(R.id.linearSuggestAds2);
            this.adManager.loadNativeAd(suggestAds1, 0, 1, 0);
            this.adManager.loadNativeAd(suggestAds2, 0, 1, 0);
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new StatusEvent(0, "Failed"));
            }
        }, 2500);
    }

    public void setupCardClicks() {
        findViewById(R.id.card_cpu_cooler).setVisibility(View.GONE);
        // One raw map is shared by every card. Each click overwrites both "navigate" and "page",
        // so the handler only receives the keys of the latest click.
        final HashMap hashMap = new HashMap();
        findViewById(R.id.card_cpu_cooler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashMap.put("navigate", "action");
                hashMap.put("page", "cpucooler");
                // The handler object is not kept; finish then removes this screen from the back
                // stack.
                new DeepLinkHandler(hashMap, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();
            }
        });
        findViewById(R.id.card_junk_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashMap.put("navigate", "action");
                hashMap.put("page", "junkClean");
                new DeepLinkHandler(hashMap, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();
            }
        });
        findViewById(R.id.card_applock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashMap.put("navigate", "action");
                hashMap.put("page", "applock");
                new DeepLinkHandler(hashMap, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();
            }
        });
        findViewById(R.id.card_antivirus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashMap.put("navigate", "action");
                hashMap.put("page", "antivirus");
                new DeepLinkHandler(hashMap, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();
            }
        });
        findViewById(R.id.card_phone_booster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hashMap.put("navigate", "action");
                hashMap.put("page", "phoneboost");
                new DeepLinkHandler(hashMap, CPUDoneActivity.this);
                CPUDoneActivity.this.finish();
            }
        });
    }
}
