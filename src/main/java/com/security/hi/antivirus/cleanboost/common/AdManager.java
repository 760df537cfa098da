/*
 * Loads banner and native ads from Google Mobile Ads and Facebook Audience Network into a caller's
 * LinearLayout, choosing one of three ad unit ids per attempt from RemoteConfig with a resource
 * fallback. loadAdaptiveBanner, loadFacebookBanner, loadSmartBanner and showNativeFacebookAd do
 * nothing without a network or when adsEnabled is false; loadNativeAd and the two Facebook native
 * renderers skip that check. On failure a loader runs again with attempt counter k+1 until k+1
 * reaches that network's max-try setting, then starts the loader named by the next-ad setting at
 * k=0. Layouts are hidden on failure and shown on load, and a shown Google native ad posts a
 * StatusEvent on EventBus.
 */
package com.security.hi.antivirus.cleanboost.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.views.NativeTemplateView;
import com.security.hi.antivirus.cleanboost.views.TemplateStyles;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

public class AdManager {
    /**
     * Cast to Activity by computeAdaptiveBannerSize, so adaptive banners need an Activity context;
     * it also builds every ad view and reads settings.
     */
    private Context context;
    /**
     * Lower bound for every random index drawn here: nextInt(adCount - adOffset) + adOffset, so
     * with 3 and 0 the unit choice is 0, 1 or 2.
     */
    private int adOffset = 0;
    /**
     * 3 for the three unit ids.
     */
    int adCount = 3;
    /**
     * Colour arrays read once from resources; Google native templates take a random background
     * from colors200 and a random accent from colors500.
     */
    private int[] colors200;
    private int[] colors500;
    /**
     * Read once in the constructor; stays false when reading the setting throws, which turns off
     * every loader that checks it.
     */
    private boolean adsEnabled;
    RemoteConfig remoteConfig;

    private static String logTag="Tovren";
    /**
     * Values the next-ad settings are compared against after retries run out; only the Facebook
     * and Google keys start another load.
     */
    private static String facebookAdKey="facebook_ad";
    private static String applovinAdKey="applovin_ad";
    private static String tappaxAdKey="tappax_ad";
    private static String googleAdKey="google_ad";

    public AdManager(Context context) {
        this.context = context;
        remoteConfig=new RemoteConfig(context);
        colors200 = context.getResources().getIntArray(R.array.rainbow_200);
        colors500 = context.getResources().getIntArray(R.array.rainbow_500);


        // A failure here is printed and leaves adsEnabled at its default false, so ads stay off
        // rather than the constructor throwing.
        try {
            adsEnabled=remoteConfig.getBoolean(R.string.ad_app_enable,false);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive size; for example 1080
     * px at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize computeAdaptiveBannerSize() {
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Returns the AdView even when no request is made; with no network or ads disabled it is a
     * new, unattached view with no unit id. k is the zero-based attempt count for this network.
     */
    public AdView loadAdaptiveBanner(LinearLayout layout,int k) {
        AdView adView=new AdView(context);
        if (AppUtils.isNetworkAvailable(context)&&adsEnabled){
            Log.e(logTag, "loadAdaptiveBannerAds: Call");
            try{
                String unid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String deviceId = AppUtils.md5(unid).toUpperCase();

                // With adCount 3 and adOffset 0 this is nextInt(3), giving 0, 1 or 2; the final
                // else below is reached only if those fields change to allow other values.
                int random = new Random().nextInt(adCount - adOffset) + adOffset;

                String BANNER_ID;
                // Index 0 and the else branch read the same setting and resource pair.
                if (random == 0) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_google_banner_ad_3,R.string.banner_ad_time_lock);
                } else if (random == 1) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_google_banner_ad1,R.string.banner_unit1) ;
                } else if (random == 2) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_google_banner_ad2,R.string.banner_unit2);
                }else {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_google_banner_ad_3,R.string.banner_ad_time_lock);

                }

                Log.e(logTag, "loadAdaptiveBannerAds: =====> Banner ID"+BANNER_ID);

                // The default of 2 gives one retry: k=0 fails, 1<2 so k=1 runs; if that fails, 2<2
                // is false and the next-ad fallback is used.
                int maxTry=remoteConfig.getInt(R.string.pref_google_max_try,2);
                // An empty value, the default, means no fallback once retries end, so the layout
                // stays hidden.
                String nextAd=remoteConfig.getString(R.string.pref_google_next_ad,"");

                // Size and unit id must be set before loadAd, and the listener is attached before
                // the request so no callback is missed.
                adView.setAdSize(computeAdaptiveBannerSize());
                adView.setAdUnitId(BANNER_ID);
                // Clearing first means each retry or fallback replaces the earlier view in the
                // layout instead of stacking.
                layout.removeAllViews();
                layout.addView(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        adView.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        // The retry or fallback replaces this view, so it is released here.
                        adView.destroy();

                        // Retry up to maxTry times, then fall back to the configured next ad network
                        if (k+1<maxTry){
                            Log.e(logTag, "loadAdaptiveBannerAds: Failed Call with K==>"+(k+1)+"Reason==>"+loadAdError.toString() );
                            // The retry runs the whole method again, so it draws a fresh random
                            // unit id.
                            loadAdaptiveBanner(layout,k+1);
                        }else {
                            Log.e(logTag, "loadAdaptiveBannerAds: Failed Call Else with K==>"+(k+1) );

                            // An empty next-ad value, and the AppLovin and Tappax keys, start
                            // nothing, leaving the layout hidden.
                            if (nextAd.equals("")){

                            }else {
                                if (nextAd.equals(facebookAdKey)){
                                    loadFacebookBanner(layout,0);
                                }else if(nextAd.equals(applovinAdKey)){

                                }else if (nextAd.equals(tappaxAdKey)){

                                }else if (nextAd.equals(googleAdKey)){
                                    // The Google fallback uses the smart-banner loader, restarting
                                    // its own count at zero with the same Google settings.
                                    loadSmartBanner(layout,0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e(logTag, "Adaptive Banner onAdLoaded: " );
                        // Both views are shown again because an earlier failed attempt may have
                        // hidden the shared layout.
                        layout.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);

                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }catch (Exception ex){
                // Setup errors are only logged; the AdView may already sit in the layout with no
                // request made.
                Log.e("TAG", "loadBannerAds: "+ ex.getMessage());

            }

        }
        return adView;
    }

    /**
     * Loads a 50 dp high Facebook banner with the same retry-then-fallback scheme, driven by the
     * Facebook max-try and next-ad settings. All three unit choices default to the same resource
     * id, so they differ only when the settings supply ids. On error the view is hidden, and the
     * next attempt clears the layout and adds a new one.
     */
    public void loadFacebookBanner(LinearLayout layout,int k){
        if (AppUtils.isNetworkAvailable(context)&&adsEnabled){
            Log.e(logTag, "loadFacebookBannerAds: Call" );
            try{
                String unid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String deviceId = AppUtils.md5(unid).toUpperCase();

                int random = new Random().nextInt(adCount - adOffset) + adOffset;
                String BANNER_ID;
                if (random == 0) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_facebook_banner_ad3,R.string.facebook_banner_id);
                } else if (random == 1) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_facebook_banner_ad1,R.string.facebook_banner_id) ;
                } else if (random == 2) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_facebook_banner_ad2,R.string.facebook_banner_id);

                }else {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_facebook_banner_ad3,R.string.facebook_banner_id);

                }


                int maxTry=remoteConfig.getInt(R.string.pref_facebook_max_try,2);
                String nextAd=remoteConfig.getString(R.string.pref_facebook_next_ad,"");



                // The Facebook AdView takes its unit id and size at construction, so each attempt
                // creates a new view.
                com.facebook.ads.AdView adView=new com.facebook.ads.AdView(context,BANNER_ID,com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                layout.removeAllViews();
                layout.addView(adView);


                // Only onError and onAdLoaded change state; the click and impression callbacks do
                // nothing.
                com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d(logTag, "onError: Facebook==> Message"+adError.getErrorMessage()+"\n Error Code=>"+adError.getErrorCode());

                        adView.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        if (k+1<maxTry){
                            loadFacebookBanner(layout,k+1);
                        }else {
                            if (nextAd.equals("")){

                            }else {
                                if (nextAd.equals(facebookAdKey)){
                                    // A next-ad value naming Facebook restarts this loader at
                                    // attempt 0, so the chain keeps cycling for as long as loads
                                    // fail.
                                    loadFacebookBanner(layout,0);
                                }else if(nextAd.equals(applovinAdKey)){

                                }else if (nextAd.equals(tappaxAdKey)){

                                }else if (nextAd.equals(googleAdKey)){
                                    loadSmartBanner(layout,0);
                                }
                            }

                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        layout.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };


                // The listener is passed through the load config rather than set on the view.
                com.facebook.ads.AdView.AdViewLoadConfig loadConfig = adView.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build();
                adView.loadAd(loadConfig);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Picks a Facebook native unit id and reads the Facebook retry settings, then hands them to a
     * renderer: type 0 selects the 100 dp native banner, any other value the 300 dp native view.
     * Both renderers call back here with k+1 on error, so each retry draws a new unit id.
     */
    public void showNativeFacebookAd(LinearLayout layout,int k,int type){
        if (AppUtils.isNetworkAvailable(context)&&adsEnabled){
            Log.d(logTag, "showNativeFacebookAds: Call");
            try {
                String unid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String deviceId = AppUtils.md5(unid).toUpperCase();

                int random = new Random().nextInt(adCount - adOffset) + adOffset;

                String BANNER_ID;
                if (random == 0) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_facebook_native_ad3,R.string.facebook_native_id);
                } else if (random == 1) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_facebook_native_ad1,R.string.facebook_native_id) ;
                } else if (random == 2) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_facebook_native_ad2,R.string.facebook_native_id);

                }else {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_facebook_native_ad3,R.string.facebook_native_id);

                }

                // Native ads share the max-try and next-ad keys with Facebook banners, so one
                // setting governs both.
                int maxTry=remoteConfig.getInt(R.string.pref_facebook_max_try,2);
                String nextAd=remoteConfig.getString(R.string.pref_facebook_next_ad,"");
                Log.e(logTag, "showNativeFacebookAds: Next Ad type AD==>"+nextAd );

                if (type==0){
                    showNativeBannerFacebookAd(BANNER_ID,layout,maxTry,nextAd,k);

                }else {
                    showNativeFacebookAdView(BANNER_ID,layout,maxTry,nextAd,k);

                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same unit choice, retry count and fallback as loadAdaptiveBanner, but with the fixed
     * SMART_BANNER size, so the context is never cast to Activity. Its failure callback takes an
     * int error code rather than a LoadAdError.
     */
    public void loadSmartBanner(LinearLayout layout,int k) {
        if (AppUtils.isNetworkAvailable(context)&&adsEnabled){
            Log.e(logTag, "loadSmartBannerAds: Call" );
            try{

                String unid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String deviceId = AppUtils.md5(unid).toUpperCase();

                int random = new Random().nextInt(adCount - adOffset) + adOffset;
                String BANNER_ID;

                if (random == 0) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_google_banner_ad_3,R.string.banner_ad_time_lock);
                } else if (random == 1) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_google_banner_ad1,R.string.banner_unit1) ;
                } else if (random == 2) {
                    BANNER_ID =remoteConfig.getStringOrResource(R.string.pref_google_banner_ad2,R.string.banner_unit2);

                }else {
                    BANNER_ID=remoteConfig.getStringOrResource(R.string.pref_google_banner_ad_3,R.string.banner_ad_time_lock);

                }

                Log.e(logTag, "loadSmartBannerAds: =====> Banner ID"+BANNER_ID);
                int maxTry=remoteConfig.getInt(R.string.pref_google_max_try,2);
                String nextAd=remoteConfig.getString(R.string.pref_google_next_ad,"");

                AdView adView=new AdView(context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(BANNER_ID);
                layout.removeAllViews();
                layout.addView(adView);

                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        // Destroyed before the retry because the next attempt adds a new AdView in
                        // its place.
                        adView.destroy();
                        if (k+1<maxTry){
                            Log.e(logTag, "loadSmartBannerAds: Failed Call with K==>"+(k+1)+"Reason==>"+errorCode );
                            loadSmartBanner(layout,k+1);
                        }else {
                            Log.e(logTag, "loadSmartBannerAds: Failed Call Else with K==>"+(k+1) );
                            if (nextAd.equals("")){

                            }else {
                                if (nextAd.equals(facebookAdKey)){
                                    loadFacebookBanner(layout,0);
                                }else if(nextAd.equals(applovinAdKey)){

                                }else if (nextAd.equals(tappaxAdKey)){

                                }else if (nextAd.equals(googleAdKey)){
                                    // With Google named as its own next ad, this restarts at
                                    // attempt 0 and keeps cycling for as long as loads fail.
                                    loadSmartBanner(layout,0);
                                }
                            }

                        }

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e(logTag, "Smart Banner onAdLoaded: " );
                        layout.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }catch (Exception ex){
                Log.e("TAG", "loadBannerAds: "+ ex.getMessage());

            }

        }
    }
    /**
     * Requests one Google native ad and shows it in a colour-styled template inside container;
     * viewType 1 uses the medium template and any other value the small one. eventId goes into the
     * StatusEvent posted on success. The returned builder has already been built and its request
     * sent.
     */
    public AdLoader.Builder loadNativeAd(LinearLayout container, int eventId, int viewType,int k) {
        // One-element array so the lambda can store the template, since captured locals must be
        // effectively final.
        View[] adView = new View[1];
        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // Same 0 to 2 draw as the banners, here choosing among the three native unit ids.
        int random = new Random().nextInt(adCount - adOffset) + adOffset;
        String NativeAdUnit="";

        if (random == 0) {
            NativeAdUnit = remoteConfig.getStringOrResource(R.string.pref_google_native_ad_1, R.string.native_unit_1);
        } else if (random == 1) {
            NativeAdUnit = remoteConfig.getStringOrResource(R.string.pref_google_native_ad_2, R.string.native_unit_2);
        } else if (random == 2) {
            NativeAdUnit = remoteConfig.getStringOrResource(R.string.pref_google_native_ad_3, R.string.native_unit_3);

        }else {
            NativeAdUnit = remoteConfig.getStringOrResource(R.string.pref_google_native_ad_1, R.string.native_unit_1);

        }

        int maxTry=remoteConfig.getInt(R.string.pref_google_max_try,2);
        String nextAd=remoteConfig.getString(R.string.pref_google_next_ad,"");

        AdLoader.Builder builder = new AdLoader.Builder(context, NativeAdUnit);
        builder.forUnifiedNativeAd(
                unifiedNativeAd -> {
                    // With n colours and adOffset 0 the index is 0 to n-1; each colour array needs
                    // more than adOffset entries, or nextInt gets a bound of zero or less and
                    // throws.
                    int randomAddCount = new Random().nextInt(colors200.length - adOffset) + adOffset;
                    ColorDrawable nativeBackgroud = new ColorDrawable(colors200[randomAddCount]);

                    int randomintercount = new Random().nextInt(colors500.length - adOffset) + adOffset;
                    Log.e(logTag, "onUnifiedNativeAdLoaded: Random Inter"+randomintercount+"\n int color"+colors500[randomintercount]);
                    @SuppressLint("ResourceType") ColorDrawable intreat = new ColorDrawable(colors500[randomintercount]);

                    // The template takes its accent from colors500 and its background from
                    // colors200, at independent random indices.
                    NativeTemplateView template;
                    TemplateStyles.TemplateStylesBuilder styles = new TemplateStyles.TemplateStylesBuilder();
                    styles.withColor(colors500[randomintercount]);
                    styles.withBackground(nativeBackgroud);

                    TemplateStyles styles1=styles.build();

                    if (viewType == 1) {
                        template = new NativeTemplateView(context, R.layout.gnt_medium_template_view);
                    } else {
                        template = new NativeTemplateView(context, R.layout.gnt_small_template_view);
                    }
                    container.setVisibility(View.VISIBLE);
                    template.setStyles(styles1);
                    template.setNativeAd(unifiedNativeAd);
                    // Clearing first replaces any earlier ad or fallback view in the container.
                    container.removeAllViews();
                    container.addView(template);
                    adView[0] = template;
                    // Posted only after the template is in the container, so subscribers can treat
                    // the ad as shown.
                    EventBus.getDefault().post(new StatusEvent(eventId, "Success"));

                });
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                .build())
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.e(logTag, "Ad Click Event Called");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Unlike the banner loaders, failure does not hide the container; the
                        // retry calls this method again with a new unit id.
                        if (k+1<maxTry){
                            loadNativeAd(container, eventId, viewType,k+1);
                        }else {
                            Log.e(logTag, "loadSmartBannerAds: Failed Call Else with K==>" + (k + 1));
                            if (nextAd.equals("")) {

                            } else {
                                if (nextAd.equals(facebookAdKey)) {
                                    // Small templates (viewType 0) fall back to the Facebook
                                    // native banner and all others to the full native view.
                                    if (viewType==0){
                                        showNativeFacebookAd(container,0,0);
                                    }else {
                                        showNativeFacebookAd(container,0,1);
                                    }
                                } else if (nextAd.equals(applovinAdKey)) {

                                } else if (nextAd.equals(tappaxAdKey)) {

                                } else if (nextAd.equals(googleAdKey)) {

                                }
                            }

                        }
                    }


                }).build().loadAd(new AdRequest.Builder().build());
        // Already built and used to send the request above.
        return builder;
    }

    /**
     * Loads a Facebook native banner for adUnit and renders it at 100 dp into nativeLayout.
     * maxTry, nextAd and k come from showNativeFacebookAd; on error the layout is hidden and the
     * retry goes back through showNativeFacebookAd with type 0, or the fallback runs.
     */
    public void showNativeBannerFacebookAd(String adUnit, LinearLayout nativeLayout, int maxTry, String nextAd, int k){
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, adUnit);

        String unid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = AppUtils.md5(unid).toUpperCase();

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "onError: ===>"+ adError.getErrorMessage()+"Error Code==>"+adError.getErrorCode());
                nativeLayout.setVisibility(View.GONE);

                if (k+1<maxTry){
                    showNativeFacebookAd(nativeLayout,k+1,0);
                }else {
                    if (nextAd.equals("")){

                    }else {
                        if (nextAd.equals(facebookAdKey)){
                            showNativeFacebookAd(nativeLayout,0,0);
                        }else if(nextAd.equals(applovinAdKey)){

                        }else if (nextAd.equals(tappaxAdKey)){

                        }else if (nextAd.equals(googleAdKey)){
                            // The Google fallback for native banners is an adaptive banner in the
                            // same layout, which needs an Activity context.
                            loadAdaptiveBanner(nativeLayout,0);
                        }
                    }

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rendering needs the loaded ad, so it happens only in this callback, replacing
                // whatever the layout held.
                View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                nativeLayout.removeAllViews();
                nativeLayout.setVisibility(View.VISIBLE);
                nativeLayout.addView(adView);


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Media cache flag ALL asks the SDK to cache all media assets with the load.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build());


    }

    /**
     * Same flow as showNativeBannerFacebookAd but with a full NativeAd rendered at 300 dp; retries
     * and the Facebook fallback re-enter showNativeFacebookAd with type 1.
     */
    public void showNativeFacebookAdView(String adUnit, LinearLayout nativeLayout, int maxTry, String nextAd, int k){
        NativeAd nativeAd = new NativeAd(context, adUnit);
        String unid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = AppUtils.md5(unid).toUpperCase();
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "onError: ===>"+ adError.getErrorMessage()+"Error Code==>"+adError.getErrorCode());

                nativeLayout.setVisibility(View.GONE);


                if (k+1<maxTry){
                    showNativeFacebookAd(nativeLayout,k+1,1);
                }else {
                    if (nextAd.equals("")){

                    }else {
                        if (nextAd.equals(facebookAdKey)){
                            showNativeFacebookAd(nativeLayout,0,1);
                        }else if(nextAd.equals(applovinAdKey)){

                        }else if (nextAd.equals(tappaxAdKey)){

                        }else if (nextAd.equals(googleAdKey)){
                            // The Google fallback starts at attempt 0, uses the medium template,
                            // and posts its StatusEvent with id 0.
                            loadNativeAd(nativeLayout,0,1,0);
                        }
                    }

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView;
                adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                nativeLayout.removeAllViews();
                nativeLayout.setVisibility(View.VISIBLE);
                nativeLayout.addView(adView);


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build());


    }
}
