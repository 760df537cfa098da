/*
 * Plays a timed cleaning animation, then shows a result screen with the cleaned size, a status
 * text, suggested ads and shortcut cards. onCreate reads the two display strings and starts the
 * background, lens, rotation and percentage animations. It also sets listeners so the lens loop
 * ends in a final move. That move reveals the done layout and starts the check-mark zoom pair. The
 * end of the zoom-out posts a StatusEvent, and onAdLoaded (registered only between onStart and
 * onStop) answers it by sliding the ad container into view.
 */
package com.security.hi.antivirus.cleanboost.junkcleaner;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the animation listener only for zoom_in and zoom_out; every other animation gets its
 * own anonymous listener in onCreate.
 */
public class JunkCleanActivity extends BaseActivity implements Animation.AnimationListener {

    ImageView startBgImage, startBgImage1, lensImage, circleImage;
    TextView titleTextView, cacheSizeTextView, boostStateTextView, percentLabTextView;
    LinearLayout linearAdLayout, layoutDone;
    RelativeLayout layoutCleaning;

    /**
     * Counts restarts of the lens move; only the move_Animation listener reads and increments it,
     * and it is never reset, so the loop runs once per activity instance.
     */
    int counter = 0;
    /**
     * sizeText and statusText are shown only when the final move ends. isFromNotification holds
     * "No" until onCreate replaces it with the intent extra or the saved value, and onBackPressed
     * compares it with "Yes".
     */
    String sizeText, statusText, isFromNotification = "No";

    Animation bgScale_zoom, bgScale_zoom_1, move_Animation, rotateAnimation, bgScale_zoom_out, bgScale_zoom_in, finalMoveAnimation;

    private boolean forward = true;

    /**
     * Loaded in onCreate. onAnimationEnd tells them apart by reference, so these must stay the
     * same instances that carry this activity as listener.
     */
    public Animation zoom_in;
    private Animation zoom_out;

    AdManager adLoader;
    RemoteConfig remoteConfig;


    /**
     * Must run before onCreate starts animations or attaches listeners, because those steps
     * dereference every field set here.
     */
    private void loadAnimations() {
        bgScale_zoom = AnimationUtils.loadAnimation(this, R.anim.start_bgscale);
        bgScale_zoom_1 = AnimationUtils.loadAnimation(this, R.anim.start_bgscale1);
        move_Animation = AnimationUtils.loadAnimation(this, R.anim.move5);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        bgScale_zoom_out = AnimationUtils.loadAnimation(this, R.anim.start_bgscale00);
        bgScale_zoom_in = AnimationUtils.loadAnimation(this, R.anim.start_bgscale100);
        finalMoveAnimation = AnimationUtils.loadAnimation(this, R.anim.move6);

    }

    /**
     * Reacts to every StatusEvent without reading its contents. Both the "Success" post after the
     * check mark and the "Failed" post from showSuggestAds reveal the ad container. MAIN thread
     * mode is needed because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(StatusEvent event) {
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(1500);
        transition.addTarget(R.id.linearAds);
        // The delayed transition scoped to layoutDone turns the visibility change on the next line
        // into a 1500 ms slide from the bottom, limited to the linearAds target.
        TransitionManager.beginDelayedTransition(layoutDone, transition);
        linearAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // When zoom_in ends, the image is swapped to the check mark and zoom_out plays on the same
        // view. The early return means forward is toggled only for the other animations.
        if (animation == zoom_in) {
            ImageView imageView = ((ImageView) findViewById(R.id.imageView1));
            imageView.setImageResource(R.drawable.fan_animation_check_mark);

            findViewById(R.id.imageView1).clearAnimation();
            findViewById(R.id.imageView1).setAnimation(zoom_out);
            findViewById(R.id.imageView1).startAnimation(zoom_out);
            return;
        } else if (animation == zoom_out) {
            // The ad reveal therefore starts 500 ms after zoom_out finishes, not at the moment it
            // ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(0, "Success"));
                }
            }, 500);
        }

        forward = !forward;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onBackPressed() {

        // When launched from a notification, the menu is started before super finishes this
        // activity, so back lands on the menu instead of leaving the app.
        if (isFromNotification.equals("Yes")) {
            startActivity(new Intent(this, MenuActivity.class));
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is handled; clicks from any other view do nothing here.
        if (v.getId() == R.id.btn_back)
            onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_junk_clean);

        remoteConfig = new RemoteConfig(this);
        adLoader = new AdManager(this);

        // A fresh launch reads the three strings from the intent extras, so the launching intent
        // must carry a Bundle. A recreated activity reads them back under the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState == null) {
            isFromNotification = getIntent().getExtras().getString("From Notification");
            sizeText = getIntent().getExtras().getString("Done");
            statusText = getIntent().getExtras().getString("Value");
        } else {
            // The values were stored with putString. getSerializable returns them typed as
            // Serializable, and the casts hold because String is Serializable.
            isFromNotification = (String) savedInstanceState.getSerializable("From Notification");
            sizeText = (String) savedInstanceState.getSerializable("Done");
            statusText = (String) savedInstanceState.getSerializable("Value");
        }


        titleTextView = (TextView) findViewById(R.id.tv_title);

        startBgImage = (ImageView) findViewById(R.id.img_startbg);
        startBgImage1 = (ImageView) findViewById(R.id.img_startbg1);
        lensImage = (ImageView) findViewById(R.id.img_lenz);
        circleImage = (ImageView) findViewById(R.id.img_circle);

        layoutDone = (LinearLayout) findViewById(R.id.layout_done);
        layoutCleaning = (RelativeLayout) findViewById(R.id.layout_cleaning);

        cacheSizeTextView = (TextView) findViewById(R.id.txt_size_cache);
        boostStateTextView = (TextView) findViewById(R.id.boost_status);

        linearAdLayout = (LinearLayout) findViewById(R.id.linearAds);
        percentLabTextView = (TextView) findViewById(R.id.percentlab);


        layoutCleaning.setVisibility(View.VISIBLE);


        loadAnimations();

        // showSuggestAds reads remoteConfig, so it has to run after remoteConfig is created above.
        showSuggestAds();

        startBgImage.startAnimation(bgScale_zoom);
        startBgImage1.startAnimation(bgScale_zoom_1);
        lensImage.startAnimation(move_Animation);
        circleImage.startAnimation(rotateAnimation);


        // Neither zoom animation is started here. The final move's end listener starts zoom_in,
        // and onAnimationEnd chains zoom_out after it.
        zoom_in = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        zoom_in.setAnimationListener(this);

        zoom_out = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        zoom_out.setAnimationListener(this);

        // Counts the percent label from 0 to 100, reaching 100% after 5000 ms. It runs on its own
        // timer, apart from the lens loop that decides when the done screen appears.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percentLabTextView.setText(animation.getAnimatedValue().toString() + "%");
            }
        });
        valueAnimator.start();

        // Repeat the lens movement a fixed number of times, then play the final move
        move_Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Trace: counter starts at 0, and each end below 45 restarts the move and adds
                // one. move5 therefore plays once from onCreate plus 45 restarts, 46 times in all,
                // before finalMoveAnimation runs.
                if (counter < 45) {
                    lensImage.startAnimation(move_Animation);
                    counter++;
                } else {
                    lensImage.startAnimation(finalMoveAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the rotation ends, the running background scale animations are cleared and
                // replaced by the scale-out and scale-in pair.
                startBgImage.clearAnimation();
                startBgImage1.clearAnimation();

                startBgImage.startAnimation(bgScale_zoom_out);
                startBgImage1.startAnimation(bgScale_zoom_in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        finalMoveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Switches to the done view. layoutCleaning slides down by its own height over 500
                // ms while the texts read in onCreate are filled in.
                layoutDone.setVisibility(View.VISIBLE);
                layoutCleaning.animate().setDuration(500).translationY(layoutCleaning.getHeight());

                cacheSizeTextView.setText(sizeText);
                boostStateTextView.setText(statusText);

                titleTextView.setText("Junk Cleaned");

                // Clearing first drops any animation still attached to imageView1, so zoom_in
                // starts from its beginning; its end is handled in onAnimationEnd.
                findViewById(R.id.imageView1).clearAnimation();
                findViewById(R.id.imageView1).setAnimation(zoom_in);
                findViewById(R.id.imageView1).startAnimation(zoom_in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        setupCardClicks();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the intent extras read in onCreate, so both restore paths use the same
        // names.
        outState.putString("From Notification", isFromNotification);
        outState.putString("Done", sizeText);
        outState.putString("Value", statusText);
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
    public void onStart() {
        super.onStart();
        // Because registration lasts only until onStop, StatusEvents posted while the activity is
        // stopped are not delivered to onAdLoaded.
        EventBus.getDefault().register(this);
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void showSuggestAds() {
        // Replaces the AdManager built in onCreate with a new instance. With the remote flag on
        // (true is passed as the default), two native ads load into the suggestion slots. With it
        // off, a "Failed" StatusEvent after 2500 ms still triggers onAdLoaded.
        adLoader = new AdManager(this);
        if (remoteConfig.getBoolean(R.string.google_ad_enable, true)) {
            adLoader.loadNativeAd((LinearLayout) findViewById(R.id.linearSuggestAds1), 0, 1, 0);
            adLoader.loadNativeAd((LinearLayout) findViewById(R.id.linearSuggestAds2), 0, 1, 0);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new StatusEvent(0, "Failed"));
                }
            }, 2500);
        }
    }

    public void setupCardClicks() {
        // All card listeners share one map. Each click overwrites both keys before handing the map
        // to DeepLinkHandler, so an earlier click leaves no stale page behind.
        final HashMap<String, String> data = new HashMap<>();

        // The CPU cooler card is hidden, so its listener below cannot be triggered by a tap while
        // the card stays GONE.
        findViewById(R.id.card_cpu_cooler).setVisibility(View.GONE);

        findViewById(R.id.card_cpu_cooler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.put("navigate", "action");
                data.put("page", "cpucooler");
                // DeepLinkHandler receives the map and this activity; finish() then closes the
                // result screen, and each card below follows the same steps.
                new DeepLinkHandler(data, JunkCleanActivity.this);
                finish();
            }
        });

        findViewById(R.id.card_junk_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.put("navigate", "action");
                data.put("page", "junkClean");
                new DeepLinkHandler(data, JunkCleanActivity.this);
                finish();
            }
        });

        findViewById(R.id.card_applock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.put("navigate", "action");
                data.put("page", "applock");
                new DeepLinkHandler(data, JunkCleanActivity.this);
                finish();
            }
        });

        findViewById(R.id.card_antivirus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.put("navigate", "action");
                data.put("page", "antivirus");
                new DeepLinkHandler(data, JunkCleanActivity.this);
                finish();
            }
        });

        findViewById(R.id.card_phone_booster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.put("navigate", "action");
                data.put("page", "phoneboost");
                new DeepLinkHandler(data, JunkCleanActivity.this);
                finish();
            }
        });
    }
}
