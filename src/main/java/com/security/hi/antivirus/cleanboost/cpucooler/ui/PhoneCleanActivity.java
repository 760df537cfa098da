/*
 * Shows the booster's result text, then plays a two-step flip on imageView1 that swaps in a check
 * mark halfway through, then slides the ads panel up and hides srl_help. The flip starts one
 * second after onCreate. When toMiddle ends, the image is swapped and fromMiddle starts; when
 * fromMiddle ends, a StatusEvent is posted through EventBus half a second later. onAdLoaded
 * receives that event on the main thread while the activity is started. Native ads are requested
 * only when the remote google_ad_enable value is true or unset. Cards for the other features open
 * them through DeepLinkHandler.
 */
package com.security.hi.antivirus.cleanboost.cpucooler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.security.hi.antivirus.cleanboost.fcm.DeepLinkHandler;
import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Result screen of the phone booster, shown like CPUDoneActivity: the "Extra" text, the check
 * mark flip, then the ads panel and the other features' cards.
 */
public class PhoneCleanActivity extends BaseActivity implements Animation.AnimationListener {
    private Animation toMiddle;
    private Animation fromMiddle;
    /**
     * Replaced by the intent or restored value; only "Yes" makes Back open MenuActivity.
     */
    String fromNotification = "No";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cpu_activity_done);
        // A fresh start reads both values from the intent. After recreation both come from the
        // bundle written in onSaveInstanceState, so the result text survives a rotation.
        if (bundle == null) {
            this.fromNotification = getIntent().getExtras().getString("From Notification");
            ((TextView) findViewById(R.id.txt_optimized)).setText(getIntent().getExtras().getString("Extra"));
        } else {
            this.fromNotification = (String) bundle.getSerializable("From Notification");
            ((TextView) findViewById(R.id.txt_optimized)).setText((String) bundle.getSerializable("Extra"));
        }
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneCleanActivity.this.onBackPressed();
            }
        });
        this.toMiddle = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        // Both animations report to this activity, and onAnimationEnd tells them apart by
        // identity.
        this.toMiddle.setAnimationListener(this);
        this.fromMiddle = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        this.fromMiddle.setAnimationListener(this);
        // The default is true, so ads load when no value has been stored.
        if (new RemoteConfig(this).getBoolean(R.string.google_ad_enable, true)) {
            AdManager adManager = new AdManager(this);
            // Each slot gets its own load, so the two suggestion slots fill independently.
            adManager.loadNativeAd((LinearLayout) findViewById(R.id.linearSuggestAds1), 0, 1, 0);
            adManager.loadNativeAd((LinearLayout) findViewById(R.id.linearSuggestAds2), 0, 1, 0);
        }
        // The Runnable looks up imageView1 when it runs one second later, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.imageView1).startAnimation(PhoneCleanActivity.this.toMiddle);
            }
        }, 1000);
        setupCardClicks();
    }

    @Override
    public void onBackPressed() {
        if (this.fromNotification.equals("Yes")) {
            startActivity(new Intent(this, MenuActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("From Notification", this.fromNotification);
        // The text is read back from the view, so recreation restores whatever onCreate put there.
        bundle.putString("Extra", ((TextView) findViewById(R.id.txt_optimized)).getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity is registered only between onStart and onStop. A StatusEvent posted while
        // the screen is stopped never reaches onAdLoaded, and the panel stays hidden.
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
        // Any end other than toMiddle's is fromMiddle finishing, which is the end of the flip.
        if (animation == this.toMiddle) {
            ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.fan_animation_check_mark);
            findViewById(R.id.imageView1).startAnimation(this.fromMiddle);
        } else {
            // The ads panel slides in half a second after the flip, whether or not an ad loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(0, "Success"));
                }
            }, 500);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(StatusEvent statusEvent) {
        // The slide targets only linearAds, so within the done layout just that panel animates in
        // from the bottom over 1.5 seconds, while srl_help disappears without animating.
        Transition slide = new Slide(Gravity.BOTTOM);
        slide.setDuration(1500);
        slide.addTarget(R.id.linearAds);
        TransitionManager.beginDelayedTransition((LinearLayout) findViewById(R.id.done), slide);
        findViewById(R.id.linearAds).setVisibility(View.VISIBLE);
        findViewById(R.id.srl_help).setVisibility(View.GONE);
    }

    /**
     * Each card opens its feature through DeepLinkHandler and closes this screen; the booster's
     * own card is hidden.
     */
    public void setupCardClicks() {
        findViewById(R.id.card_phone_booster).setVisibility(View.GONE);
        // pages and cards are paired by index, so an entry added to one array needs its partner at
        // the same position in the other.
        String[] pages = {"cpucooler", "junkClean", "applock", "antivirus"};
        int[] cards = {R.id.card_cpu_cooler, R.id.card_junk_clean, R.id.card_applock, R.id.card_antivirus};
        for (int i = 0; i < cards.length; i++) {
            // Copied to a final local so each listener keeps its own page name.
            final String page = pages[i];
            findViewById(cards[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("navigate", "action");
                    hashMap.put("page", page);
                    // Only the constructor is called with the map and this activity; the object is
                    // not stored.
                    new DeepLinkHandler(hashMap, PhoneCleanActivity.this);
                    PhoneCleanActivity.this.finish();
                }
            });
        }
    }
}
