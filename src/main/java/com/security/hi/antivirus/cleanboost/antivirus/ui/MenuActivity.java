/*
 * Runs the home menu of the security app: it builds the screen, shows the scan status, and routes
 * taps to the scanner, junk cleaner, CPU cooler, phone booster, app lock and a pop-up menu with
 * share, rate, privacy and app-lock settings entries. onCreate wires views and animations first,
 * then starts background work: the lock service, an asset database copy, a Firebase Remote Config
 * fetch that caches ad and update settings, FCM token upload, a Firestore app-version update and
 * an in-app update check. Settings cached in the RemoteConfig store (prefs) are shared between
 * these steps and across launches. The phone booster, junk cleaner, CPU cooler and app lock check
 * usage-stats access first; when access is missing, the user is sent to system settings and
 * onActivityResult resumes the chosen tool. onResume repaints the status from the "MasterPrefs"
 * preferences each time the screen returns.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.Manifest;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.PrivacyPolicyActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.RateUsDialog;
import com.security.hi.antivirus.cleanboost.applocker.ui.AppLockMainActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.LockSplashActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.SettingActivity;
import com.security.hi.antivirus.cleanboost.util.AppLog;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.CPUAnalysisActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.PhoneMainActivity;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.AppUtils;
import com.security.hi.antivirus.cleanboost.common.EventTracker;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.common.StatusEvent;
import com.security.hi.antivirus.cleanboost.junkcleaner.JunkMainActivity;
import com.security.hi.antivirus.cleanboost.model.App_update;
import com.security.hi.antivirus.cleanboost.model.Facebook_ad;
import com.security.hi.antivirus.cleanboost.model.Google_admob;
import com.security.hi.antivirus.cleanboost.model.TrackerModel;
import com.security.hi.antivirus.cleanboost.model.UserEntry;
import com.security.hi.antivirus.cleanboost.utils.appUpdater.AppUpdateType;
import com.security.hi.antivirus.cleanboost.utils.appUpdater.InAppUpdateManager;
import com.security.hi.antivirus.cleanboost.utils.appUpdater.InstallStateHolder;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.CloseAction;
import com.security.hi.antivirus.cleanboost.widgets.actionview.MoreAction;
import com.security.hi.antivirus.cleanboost.widgets.animation.PopAnimationListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for every menu view and as the listener for in-app update
 * callbacks, so onClick and the two onUpdate methods are entered from framework and update-manager
 * events, not from this class.
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener, InAppUpdateManager.UpdateListener {

    /*Inapp update Variables*/
    InAppUpdateManager updateManager;
    /*************************/
    RemoteConfig prefs;
    /**
     * Loads the native ad into adsLayout from initAds; it is built in onCreate before initAds runs
     * so it is never null there.
     */
    AdManager adHelper;
    private ImageButton scanButton;
    private ImageView rotationImage;
    /**
     * Assigned on every onResume from the "MasterPrefs" file, so it always reflects the latest
     * scan results when the screen becomes visible.
     */
    SharedPreferences sharedPrefs;
    Animation startScaleAnim, bgScaleAnim;
    RelativeLayout menuLayout;
    RelativeLayout startLayout;
    ActionView closeButton;
    ActionView moreButton;
    View popBackground;
    View popLayout;
    TextView statusText;
    TextView descText;
    TextView scanText;
    TextView lastScanText;
    ImageView startBgImage;
    ImageView statusImage;
    LinearLayout whitelistRipple;
    LinearLayout shareRipple;
    LinearLayout rateRipple;
    LinearLayout moreRipple;
    LinearLayout appLockRipple;
    LinearLayout containerLayout;
    LinearLayout cleanerLayout;
    LinearLayout appLockLayout;
    LinearLayout coolerLayout;
    LinearLayout boosterLayout;
    /**
     * Built once in initAnimations and reused by togglePopup and hidePopup; both scale around the
     * pop-up's top-right corner.
     */
    ScaleAnimation showAnimation;
    ScaleAnimation hideAnimation;

    LinearLayout adsLayout;

    /*Permission Request Variables*/
    int phoneRequestCode = 4;
    /**
     * These request codes (4, 5, 2, 3) are passed to startActivityForResult by the usage-access
     * dialogs and matched again in onActivityResult; they must stay distinct from each other and
     * from the code 1 used for runtime permissions.
     */
    int junkRequestCode = 5;
    int cpuRequestCode = 2;
    int lockRequestCode = 3;
    /**********************/


    void checkForUpdate(){
        // The manager is bound to this activity and may be null, so every later use is guarded;
        // with the listener set, results arrive in onUpdateError and onUpdateDownloaded.
        updateManager = InAppUpdateManager.Companion.create(this, 1505);
        if (updateManager != null) {
            // Flexible updates download in the background while the app stays usable, and resuming
            // lets an update already in progress carry on when the check runs again.
            updateManager.setResumeUpdates(true);
            updateManager.setUpdateType(AppUpdateType.FLEXIBLE);
            updateManager.setListener(this);
            updateManager.checkForUpdate();
            Log.e("TAG","Check for update Called");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order: views must be bound before animations and ads use them,
        // and network work starts only after the UI exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_activity_menu);

        prefs=new RemoteConfig(this);
        adHelper = new AdManager(this);
        // bindViews must run before initAnimations, because the pop-up listeners capture
        // popLayout, and before initAds, which fills adsLayout; swapping them would hand null
        // views to those steps.
        bindViews();
        initAnimations();
        // initAds reads ad flags cached by an earlier run's fetchRemoteConfig, since the fresh
        // fetch below only finishes later; on a first launch the flags default to true.
        initAds();
        requestAppPermissions();

        startScaleAnim = AnimationUtils.loadAnimation(this, R.anim.start_scal);
        Animation startImageanim = AnimationUtils.loadAnimation(this, R.anim.start_bgscale);
        bgScaleAnim = AnimationUtils.loadAnimation(this, R.anim.start_bgscale2);

        startLayout.startAnimation(startScaleAnim);
        // The background image's scale animation begins 900 ms after the start layout's animation,
        // giving a staggered entrance.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startBgImage.startAnimation(bgScaleAnim);
            }
        }, 900);

        // Background work follows; each call handles its own errors, so a failure in one does not
        // stop the calls after it.
        startLockService();
        copyAssetToFiles("antivirus.db");
        initScanViews();
        fetchRemoteConfig();
        fetchFcmToken();
        updateAppVersion();
        checkForUpdate();
    }
    /**
     * Sends a "Click" event under the "Home" name whose only property is the tapped tool's label;
     * the EventTracker receives the model in its constructor and no further call is made on it.
     */
    public void trackClick(String name) {
        TrackerModel trackerModel = new TrackerModel();
        trackerModel.setEvent_category("Click");
        trackerModel.setEvent_names("Home");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action",name);


        trackerModel.setEvent_properties(params);
        new EventTracker(this, trackerModel);
    }

    /**
     * Fetches Firebase Remote Config and copies the ad switches, ad unit settings and update data
     * into the local RemoteConfig store, so other screens can read them without network access.
     */
    public void fetchRemoteConfig() {

        final RemoteConfig remoteConfig = new RemoteConfig(this);
        // Get Firebase Remote Config object.
        AntivirusApplication.getInstance().firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The settings allow a zero minimum fetch interval, and the fetch below asks for 30 * 60 =
        // 1800 seconds of cache expiration.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        AntivirusApplication.getInstance().firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Fetch remote config.
        AntivirusApplication.getInstance().firebaseRemoteConfig.fetch(30 * 60)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // All copying happens only on a successful fetch; on failure the values
                        // stored by earlier runs stay in place.
                        if (task.isSuccessful()) {
                            // Once the config is successfully fetched it must be activated before newly fetched
                            // values are returned.
                            AntivirusApplication.getInstance().firebaseRemoteConfig.fetchAndActivate();
                            // The raw admob JSON is logged before it is parsed below.
                            String admobAd=AntivirusApplication.getInstance().firebaseRemoteConfig.getString("admob_ad_v1");
                            AppLog.log("TAG",admobAd);
                            // Each of the three switches is applied as soon as it is read; the
                            // JSON-based values below are committed together by save().
                            remoteConfig.put(R.string.exit_app_enable,AntivirusApplication.getInstance().firebaseRemoteConfig.getBoolean("exit_app_ad_enable")).apply();
                            remoteConfig.put(R.string.home_ad_enable,AntivirusApplication.getInstance().firebaseRemoteConfig.getBoolean("home_ad_enable")).apply();
                            remoteConfig.put(R.string.ad_app_enable,AntivirusApplication.getInstance().firebaseRemoteConfig.getBoolean("ad_enable")).apply();

                            // The JSON strings are mapped onto model classes by field name; a null
                            // model skips its whole block, leaving earlier stored values
                            // unchanged.
                            Gson gson = new Gson();
                            Google_admob google_admob = gson.fromJson(AntivirusApplication.getInstance().firebaseRemoteConfig.getString("admob_ad_v1"), Google_admob.class);
                            if (google_admob != null) {
                                remoteConfig.put(R.string.google_ad_enable,google_admob.is_enable);
                                AppLog.log(AntivirusApplication.TAG, "onComplete: =====>+google admob setup start");
                                // Only the app id and the three native ids are null-checked; the
                                // banner, interstitial, video and retry fields are written as they
                                // come.
                                if (google_admob.admob_app_id != null) {
                                    remoteConfig.put(R.string.pref_google_admob_app_id,google_admob.admob_app_id);
                                }
                                if (google_admob.native_unit_id1 != null) {
                                    remoteConfig.put(R.string.pref_google_native_ad_1,google_admob.native_unit_id1);
                                }
                                if (google_admob.native_unit_id2 != null) {
                                    remoteConfig.put(R.string.pref_google_native_ad_2,google_admob.native_unit_id2);
                                }
                                if (google_admob.native_unit_id3 != null) {
                                    remoteConfig.put(R.string.pref_google_native_ad_3,google_admob.native_unit_id3);
                                }

                                remoteConfig.put(R.string.pref_google_banner_ad1,google_admob.banner_unit_id1);
                                remoteConfig.put(R.string.pref_google_banner_ad2,google_admob.banner_unit_id2);
                                remoteConfig.put(R.string.pref_google_banner_ad_3,google_admob.banner_unit_id3);
                                remoteConfig.put(R.string.pref_google_interstial_ad1,google_admob.interstial_unit_id1);
                                remoteConfig.put(R.string.pref_google_interstial_ad2,google_admob.interstial_unit_id2);
                                remoteConfig.put(R.string.pref_google_interstial_ad3,google_admob.interstial_unit_id3);
                                remoteConfig.put(R.string.pref_google_video_ad,google_admob.video_unit_id);
                                remoteConfig.put(R.string.pref_google_max_try,google_admob.max_try);
                                remoteConfig.put(R.string.pref_google_next_ad,google_admob.failed_ads);
                                // One save() commits the whole Google block after all puts.
                                remoteConfig.save();
                            }
                            // The facebook_ad_v1 block is stored the same way as the Google block
                            // but with no per-field null checks.
                            Facebook_ad facebook_ad = gson.fromJson(AntivirusApplication.getInstance().firebaseRemoteConfig.getString("facebook_ad_v1"), Facebook_ad.class);
                            if (facebook_ad != null) {
                                AppLog.log(AntivirusApplication.TAG, "onComplete: Facebook Ad Enable===> \n max try" + facebook_ad.max_try);
                                remoteConfig.put(R.string.pref_facebook_banner_ad1,facebook_ad.banner_unit_id_1);
                                remoteConfig.put(R.string.pref_facebook_banner_ad2,facebook_ad.banner_unit_id_2);
                                remoteConfig.put(R.string.pref_facebook_banner_ad3,facebook_ad.banner_unit_id_3);
                                remoteConfig.put(R.string.pref_facebook_interstial_ad1,facebook_ad.interstial_unit_id1);
                                remoteConfig.put(R.string.pref_facebook_interstial_ad2,facebook_ad.interstial_unit_id2);
                                remoteConfig.put(R.string.pref_facebook_interstial_ad3,facebook_ad.interstial_unit_id3);
                                remoteConfig.put(R.string.pref_facebook_native_ad1,facebook_ad.native_unit_id1);
                                remoteConfig.put(R.string.pref_facebook_native_ad2,facebook_ad.native_unit_id2);
                                remoteConfig.put(R.string.pref_facebook_native_ad3,facebook_ad.native_unit_id3);
                                remoteConfig.put(R.string.pref_facebook_video_ad,facebook_ad.video_unit_id);
                                remoteConfig.put(R.string.pref_facebook_max_try,facebook_ad.max_try);
                                remoteConfig.put(R.string.pref_facebook_next_ad,facebook_ad.failed_ads);
                                remoteConfig.save();
                            }
                            App_update app_update = gson.fromJson(AntivirusApplication.getInstance().firebaseRemoteConfig.getString("app_update_v1"), App_update.class);
                            if (app_update != null) {
                                // parseInt throws on a value that is not a plain integer, and that
                                // exception is not caught in this listener. For example, "12"
                                // parses to 12, which is above 9, so the dialog is shown; "9"
                                // shows nothing.
                                int currentVersion = Integer.parseInt(app_update.getCurrent_version());
                                // prompt for an update when the remote version is above 9
                                if (9 < currentVersion) {
                                    showUpdateDialog();
                                }
                            }

                        } else {
                            // Only a log line is written here; no retry is scheduled.
                            Log.d("FETCH", "Failed");
                        }
                    }
                });
    }

    /**
     * Reuses a cached FCM token when one is stored, so the instance-id request happens only while
     * no token has been saved.
     */
    private void fetchFcmToken() {

        if (prefs.getString(R.string.fcm_token) != null) {
            sendTokenToServer(prefs.getString(R.string.fcm_token));
        } else {

            try {
                // The token arrives asynchronously; the try block only covers registering the
                // listener, not work done inside the callback.
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String deviceToken = instanceIdResult.getToken();
                        // Caching the token here means later launches take the first branch and
                        // skip this request.
                        new RemoteConfig(MenuActivity.this).putString(R.string.fcm_token,deviceToken).apply();
                        sendTokenToServer(deviceToken);

                    }
                });

            } catch (Exception e) {
                Log.e("FCM", "FCM: Not Generated");
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back, and the close button that routes here, shows a non-cancelable rate dialog instead
        // of finishing the activity directly; leaving is then up to that dialog.
        RateUsDialog rateUsDialog = new RateUsDialog(this);
        rateUsDialog.setCancelable(false);
        rateUsDialog.show();
    }

    /**
     * Looks up every view by id and registers this activity as their click listener; the
     * findViewById results are used without null checks, so each id must exist in
     * threats_activity_menu.
     */
    public void bindViews() {
        menuLayout = (RelativeLayout) findViewById(R.id.layout_menu);
        closeButton = (ActionView) findViewById(R.id.btn_close);
        moreButton = (ActionView) findViewById(R.id.btn_more);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        popBackground = findViewById(R.id.pop_background);
        popLayout = (View) findViewById(R.id.layout_pop);
        // The pop-up and its dimming background start hidden; afterwards popLayout's visibility is
        // the state togglePopup and hidePopup test.
        popLayout.setVisibility(View.INVISIBLE);
        popBackground.setVisibility(View.INVISIBLE);
        popBackground.setOnClickListener(this);
        appLockRipple = (LinearLayout) findViewById(R.id.layoutRipple_appLock);
        whitelistRipple = (LinearLayout) findViewById(R.id.layoutRipple_whitelist);
        shareRipple = (LinearLayout) findViewById(R.id.layoutRipple_share);
        rateRipple = (LinearLayout) findViewById(R.id.layoutRipple_rate);
        moreRipple = (LinearLayout) findViewById(R.id.layoutRipple_more);
        appLockRipple.setOnClickListener(this);
        whitelistRipple.setOnClickListener(this);
        shareRipple.setOnClickListener(this);
        rateRipple.setOnClickListener(this);
        moreRipple.setOnClickListener(this);
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);
        startLayout = (RelativeLayout) findViewById(R.id.layout_start);
        ImageView startBg = (ImageView) findViewById(R.id.img_start_bg);
        startBgImage = (ImageView) findViewById(R.id.img_start_bg1);
        // Taps on the start layout and on the scan button both open the scanner through the same
        // onClick case.
        startLayout.setOnClickListener(this);

        statusText = (TextView) findViewById(R.id.txt_status);
        statusImage = (ImageView) findViewById(R.id.img_status);
        descText = (TextView) findViewById(R.id.txt_desc);
        scanText = (TextView) findViewById(R.id.txt_scan);
        lastScanText = (TextView) findViewById(R.id.txt_last_scan);

        cleanerLayout = (LinearLayout) findViewById(R.id.layout_cleaner);
        appLockLayout = (LinearLayout) findViewById(R.id.layout_appLock);
        coolerLayout = (LinearLayout) findViewById(R.id.layout_cooler);
        boosterLayout = (LinearLayout) findViewById(R.id.layout_booster);
        adsLayout=(LinearLayout)findViewById(R.id.linearAds);

        cleanerLayout.setOnClickListener(this);
        appLockLayout.setOnClickListener(this);
        coolerLayout.setOnClickListener(this);
        boosterLayout.setOnClickListener(this);
    }

    /**
     * Collects each listed permission that checkSelfPermission reports as not granted and asks for
     * all of them in one request.
     */
    private void requestAppPermissions() {


        int INTERNET = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int ACCESS_WIFI_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        int ACCESS_NETWORK_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int KILL_BACKGROUND_PROCESSES = ContextCompat.checkSelfPermission(this, Manifest.permission.KILL_BACKGROUND_PROCESSES);
        int GET_TASKS = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_TASKS);
        int USE_FINGERPRINT = ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT);
        int VIBRATE = ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE);
        int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int GET_PACKAGE_SIZE = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_PACKAGE_SIZE);
        int RECEIVE_BOOT_COMPLETED = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        int CLEAR_APP_CACHE = ContextCompat.checkSelfPermission(this, Manifest.permission.CLEAR_APP_CACHE);
        int PACKAGE_USAGE_STATS = ContextCompat.checkSelfPermission(this, Manifest.permission.PACKAGE_USAGE_STATS);

        List<String> permissions = new ArrayList<String>();
        if (INTERNET != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.INTERNET);
        }
        if (ACCESS_WIFI_STATE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (ACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (KILL_BACKGROUND_PROCESSES != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.KILL_BACKGROUND_PROCESSES);
        }
        if (GET_TASKS != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.GET_TASKS);
        }
        if (USE_FINGERPRINT != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.USE_FINGERPRINT);
        }
        if (VIBRATE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.VIBRATE);
        }
        if (CAMERA != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (GET_PACKAGE_SIZE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.GET_PACKAGE_SIZE);
        }

        if (RECEIVE_BOOT_COMPLETED != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        }

        if (CLEAR_APP_CACHE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CLEAR_APP_CACHE);
        }

        if (PACKAGE_USAGE_STATS != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.PACKAGE_USAGE_STATS);
        }

        // No request is made when every permission is already granted; the request code 1 is the
        // one onRequestPermissionsResult compares against.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }
    }


    /**
     * Copies a bundled asset into the app's private files directory so code that needs a real file
     * path can open it.
     */
    private void copyAssetToFiles(String fileName) {
        try {
            File file = new File(getFilesDir(), fileName);
            // The copy runs only when the file is missing or empty; for example, the first launch
            // copies antivirus.db, and later launches find a non-empty file and only log.
            if (!file.exists() || file.length() <= 0) {
                InputStream is = getAssets().open(fileName);
                FileOutputStream fos = new FileOutputStream(file);
                // The asset is streamed in 1024-byte chunks, writing exactly len bytes each time
                // so the last partial chunk is not padded.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            } else {
                Log.i("TAG", "Normal, you do not need to copy");
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the runtime-permission request made in requestAppPermissions; no
        // follow-up action is taken on the result.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    /**
     * Prepares the pop-up's show and hide scale animations; popLayout must already be bound
     * because the listeners are given that view.
     */
    private void initAnimations() {
        AccelerateInterpolator accelerator = new AccelerateInterpolator();
        // Pivot (1.0, 0.0) relative to the view is its top-right corner, so the pop-up grows from
        // and shrinks toward that corner.
        showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Both animations last 160 ms with an accelerating curve; each has its own
        // PopAnimationListener, created with flag 0 or 1.
        showAnimation.setDuration(160);
        showAnimation.setInterpolator(accelerator);
        showAnimation.setAnimationListener(new PopAnimationListener(popLayout, 0));
        hideAnimation.setDuration(160);
        hideAnimation.setInterpolator(accelerator);
        hideAnimation.setAnimationListener(new PopAnimationListener(popLayout, 1));
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 0.3F);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillEnabled(true);
    }

    /**
     * Binds the scan button and starts the continuous rotation on the scan graphic; the scan
     * button shares the start layout's click case.
     */
    private void initScanViews() {
        rotationImage = (ImageView) findViewById(R.id.anim_rotation);
        ImageView imageView = (ImageView) findViewById(R.id.anim_main);
        scanButton = (ImageButton) findViewById(R.id.scan_start);
        scanButton.setOnClickListener(this);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.av_main_rotation);
        rotationImage.startAnimation(rotation);
    }

    /**
     * Starts the lock service through an action intent limited to this app's package, so only this
     * app's own component can receive it.
     */
    public void startLockService() {
        try {
            // From Android O the platform restricts background service starts, so
            // startForegroundService is used there; any exception from either call is caught and
            // printed so onCreate continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent("com.security.hi.antivirus.cleanboost.applocker.service.LockService").setPackage("com.security.hi.antivirus.cleanboost"));
            } else {
                startService(new Intent("com.security.hi.antivirus.cleanboost.applocker.service.LockService").setPackage("com.security.hi.antivirus.cleanboost"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every registered view by id; entries inside the pop-up hide it first so it is
        // not left open when the user returns.
        switch (view.getId()) {
            case R.id.btn_close: {
                onBackPressed();
                break;
            }
            case R.id.btn_more: {

                togglePopup();
                break;
            }
            case R.id.pop_background: {
                hidePopup();
                break;
            }
            // Both ids open the scanner with "From Notification" set to "No", the same extra the
            // other tool screens receive when opened from this menu.
            case R.id.scan_start:
            case R.id.layout_start: {

                Intent mainIntent = new Intent(MenuActivity.this, MainActivity.class);
                mainIntent.putExtra("From Notification", "No");
                startActivity(mainIntent);


                break;
            }
            case R.id.layoutRipple_whitelist: {

                hidePopup();
                Intent whiteListIntent = new Intent(MenuActivity.this, WhiteListActivity.class);
                startActivity(whiteListIntent);
                break;
            }
            case R.id.layoutRipple_share: {
                hidePopup();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The shared text is the localized message followed by this app's store page,
                // built from the runtime package name.
                Uri appUri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message) + appUri);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(shareIntent);
                break;
            }
            case R.id.layoutRipple_rate: {
                hidePopup();
                openMarketPage();
                break;
            }
            case R.id.layoutRipple_more: {
                hidePopup();
                Intent about = new Intent(this, PrivacyPolicyActivity.class);
                // The privacy page is a bundled HTML asset passed to the viewer through the "url"
                // extra.
                about.putExtra("url", "file:///android_asset/Privacy_Policy/privacy_policy_inapp.html");

                about.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(about);
                break;
            }
            case R.id.layoutRipple_appLock: {
                hidePopup();
                startActivity(new Intent(this, SettingActivity.class));
                break;
            }
            // Each tool opens first and then records a click event with its label.
            case R.id.layout_cleaner: {
                openJunkCleaner();
                trackClick("Junk Cleaner");
                break;
            }
            case R.id.layout_cooler: {
                openCpuCooler();
                trackClick("CPU Cooler");
                break;
            }
            case R.id.layout_appLock: {
                openAppLock();
                trackClick("Applock");
                break;
            }
            case R.id.layout_booster: {
                openPhoneBooster();
                trackClick("Phone Booster");
                break;
            }
        }
    }

    /**
     * Opens the phone booster only when usage-stats access is present, otherwise asks the user to
     * grant it.
     */
    public void openPhoneBooster() {
        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> stats = null;
            if (mUsageStatsManager != null) {

                // The query covers the last 1000 * 1000 ms, 1,000,000 ms or about 16.7 minutes, in
                // daily buckets.
                stats= mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

            }
            // Android returns an empty list when usage access is not granted, so a non-empty list
            // is taken as proof of access.
            if (stats != null && !stats.isEmpty()) {
                Intent intent = new Intent(MenuActivity.this, PhoneMainActivity.class);
                intent.putExtra("From Notification", "No");
                startActivity(intent);
            } else {
                final Dialog dialog = new Dialog(MenuActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission);
                Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        // phoneRequestCode lets onActivityResult open the booster once the user
                        // returns from settings with access granted.
                        startActivityForResult(intent, phoneRequestCode);
                        dialog.dismiss();
                    }
                });
                ActionView closeBtn = (ActionView) dialog.findViewById(R.id.action_close);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            // Before API 21 there is no usage-stats check, so the booster opens directly.
            Intent intent = new Intent(MenuActivity.this, PhoneMainActivity.class);
            intent.putExtra("From Notification", "No");
            startActivity(intent);
        }
    }

    /**
     * Follows the same usage-access check as openPhoneBooster, using junkRequestCode so
     * onActivityResult reopens the junk cleaner.
     */
    public void openJunkCleaner() {

        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> stats = null;
            if (mUsageStatsManager != null) {

                stats= mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

            }
            if (stats != null && !stats.isEmpty()) {
                Intent intent = new Intent(MenuActivity.this, JunkMainActivity.class);
                intent.putExtra("From Notification", "No");
                startActivity(intent);
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission);
                Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(intent, junkRequestCode);
                        dialog.dismiss();
                    }
                });
                ActionView closeBtn = (ActionView) dialog.findViewById(R.id.action_close);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        }else {
            // Create a new Intent to send the user to the relevant activity
            Intent mainIntent = new Intent(MenuActivity.this, JunkMainActivity.class);
            mainIntent.putExtra("From Notification", "No");
            startActivity(mainIntent);
        }
    }

    /**
     * Follows the same usage-access check as openPhoneBooster, using cpuRequestCode so
     * onActivityResult reopens the CPU analysis screen.
     */
    public void openCpuCooler() {

        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> stats = null;
            if (mUsageStatsManager != null) {
                stats= mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

            }
            if (stats != null && !stats.isEmpty()) {
                Intent intent = new Intent(MenuActivity.this, CPUAnalysisActivity.class);
                intent.putExtra("From Notification", "No");
                startActivity(intent);
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission);
                Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(intent, cpuRequestCode);
                        dialog.dismiss();
                    }
                });
                ActionView closeBtn = (ActionView) dialog.findViewById(R.id.action_close);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        }else {
            // Create a new Intent to send the user to the relevant activity
            Intent mainIntent = new Intent(MenuActivity.this, CPUAnalysisActivity.class);
            mainIntent.putExtra("From Notification", "No");
            startActivity(mainIntent);
        }
    }

    /**
     * Asks for usage access just like the other tools, then picks the app-lock entry screen from
     * the stored credentials.
     */
    public void openAppLock() {

        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> stats = null;
            if (mUsageStatsManager != null) {

                stats= mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

            }
            // The test is inverted compared with the other tools: a missing or empty list shows
            // the dialog and returns early.
            if (stats == null || stats.isEmpty()) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission);
                Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(intent, lockRequestCode);
                        dialog.dismiss();
                    }
                });

                ActionView closeBtn = (ActionView) dialog.findViewById(R.id.action_close);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                return;
            }else {

                try {
                        // With no saved pattern and an empty stored password, AppLockMainActivity
                        // opens; if either exists, LockSplashActivity opens. Exceptions raised
                        // while checking are caught and printed, so nothing opens in that case.
                        if (!AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists() && AppLockPrefs.getPassword().equals("")) {
                            startActivity(new Intent(MenuActivity.this, AppLockMainActivity.class));
                        } else {
                            startActivity(new Intent(MenuActivity.this, LockSplashActivity.class));
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {


            if (!AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists() && AppLockPrefs.getPassword().equals("")) {
                startActivity(new Intent(this, AppLockMainActivity.class));
            } else {
                startActivity(new Intent(this, LockSplashActivity.class));
            }
        }
    }

    /**
     * Handles the return from usage-access settings: it checks access again and, only when
     * granted, opens the tool tied to the request code.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        UsageStatsManager mUsageStatsManager = null;

        if (Build.VERSION.SDK_INT >= 21) {
            mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        }
        long time = System.currentTimeMillis();
        List<UsageStats> stats = null;
        if (Build.VERSION.SDK_INT >= 21) {
            // The same 1,000,000 ms query as the open methods re-tests access, because the result
            // code from settings does not tell whether it was granted.
            stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
        }
        // With access still missing, or on API levels below 21 where stats stay null, the method
        // returns and nothing opens.
        if (stats == null || stats.isEmpty()) {
            return;
        }
        // Each request code maps to the screen its open method would have launched; the codes are
        // distinct, so at most one branch runs.
        if (requestCode == cpuRequestCode) {
            Intent intent = new Intent(MenuActivity.this, CPUAnalysisActivity.class);
            intent.putExtra("From Notification", "No");
            startActivity(intent);
        }

        if (requestCode == junkRequestCode) {
            Intent intent = new Intent(MenuActivity.this, JunkMainActivity.class);
            intent.putExtra("From Notification", "No");
            startActivity(intent);
        }

        if (requestCode == lockRequestCode) {
            try {
                if (!AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists() && AppLockPrefs.getPassword().equals("")) {
                    startActivity(new Intent(MenuActivity.this, AppLockMainActivity.class));
                } else {
                    startActivity(new Intent(MenuActivity.this, LockSplashActivity.class));
                }
            } catch (Exception e) {
            }
        }

        if (requestCode == phoneRequestCode) {
            Intent intent = new Intent(MenuActivity.this, PhoneMainActivity.class);
            intent.putExtra("From Notification", "No");
            startActivity(intent);
        }

    }

    /**
     * Opens this app's page in the store app, falling back to the web store page when no app
     * handles the market scheme.
     */
    private void openMarketPage() {

        Uri uri = Uri.parse("market://details?id="+getApplication().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback is started outside the try, so a device that also has no browser would
            // throw here.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
        }
    }

    /**
     * Shows the pop-up when hidden and hides it when visible, switching the more button's icon to
     * match.
     */
    private void togglePopup() {
        if (popLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
        } else {
            // The icon switches before the animation starts; clearAnimation stops any hide still
            // running so the two animations do not overlap.
            moreButton.setAction(new CloseAction(), 1);
            popLayout.clearAnimation();
            popLayout.startAnimation(showAnimation);
            popBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the pop-up is already hidden, so callers can call it without checking
     * first.
     */
    private void hidePopup() {
        if (popLayout.getVisibility() == View.VISIBLE) {
            moreButton.setAction(new MoreAction(), 1);
            popLayout.clearAnimation();
            popLayout.startAnimation(hideAnimation);
            popBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Repaints the status each time the screen becomes visible, so results saved by the scanner
     * appear after returning.
     */
    @Override
    public void onResume() {
        sharedPrefs = getSharedPreferences("MasterPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor spedit = sharedPrefs.edit();

        // "0" is the default used when no scan time is stored; for example, a fresh install shows
        // "Never Scanned", while a saved time string is shown after the prefix.
        String scanTime = sharedPrefs.getString("scanTime", "0");

        if (scanTime.equals("0")) {
            lastScanText.setText("Last Scan: Never Scanned");
        } else {
            lastScanText.setText("Last Scan: " + scanTime);
        }

        // isRisk defaults to true, so before any scan has stored a result the screen shows the
        // Risk state.
        boolean isRisk = sharedPrefs.getBoolean("isRisk", true);


        if (isRisk) {

            statusText.setText("Risk");
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_warn));
            menuLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            containerLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            scanText.setTextColor(ContextCompat.getColor(this, R.color.redPrimary));
            descText.setTextColor(ContextCompat.getColor(this, R.color.redPrimary));

            // The status bar is made transparent, then tinted to match the state's color.
            StatusBarStyler.setTransparent(this);
            StatusBarStyler.setColor(this, getResources().getColor(R.color.redPrimaryDark), 10);


        } else {

            statusText.setText("Safe");
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_safe));
            menuLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
            this.containerLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
            scanText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            descText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            StatusBarStyler.setTransparent(this);
            StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);


        }

        // super.onResume runs only after the views are repainted.
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * EventBus registration is paired with unregister in onStop, so events reach this activity
     * only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering an object with no @Subscribe methods, so onAdLoaded must
        // stay for this call to succeed.
        EventBus.getDefault().register(this);
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
    }

    /**
     * Unregistering before super.onStop balances the registration in onStart; a missing unregister
     * would keep the stopped activity subscribed.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Receives StatusEvent posts on the main thread; its body is empty, so its presence only
     * enables the registration in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(StatusEvent statusEvent) {
    }

    /**
     * Starts the Mobile Ads SDK and, when allowed, loads a native ad into adsLayout.
     */
    public void initAds(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Both switches default to true, so the ad loads unless a stored remote value turned one
        // of them off.
        if (prefs.getBoolean(R.string.google_ad_enable,true) && (prefs.getBoolean(R.string.home_ad_enable,true))
        ) {
            Log.e("TAG", "Home Ad Enable True");
            adHelper.loadNativeAd(adsLayout, 0, 0, 0);
        }
    }


    /**
     * Update errors are only logged; the app continues without updating.
     */
    @Override
    public void onUpdateError(int code, Throwable error) {
        Log.e("TAG", "In-App update Error" + code);
        error.printStackTrace();
    }

    /**
     * Once the flexible update is downloaded, the update is completed and the activity is
     * recreated.
     */
    @Override
    public void onUpdateDownloaded(InstallStateHolder state) {
        if (state.isDownloaded()) {
            try {
                if (updateManager != null) {
                    // completeUpdate runs before recreate, and the null guard covers a manager
                    // that was never created.
                    updateManager.completeUpdate();
                    recreate();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Records the installed versionCode in prefs and, when it differs from the stored one, updates
     * this user's Firestore document with the new version data.
     */
    void updateAppVersion(){
        // The Firestore path runs only when a previous version, network access and a stored user
        // record all exist; otherwise the else branch simply records the current code.
        if(prefs.getString(R.string.pref_app_version)!=null && AppUtils.isNetworkAvailable(this)&& prefs.getString(R.string.user_table)!=null) {

            String oldAppVersion = prefs.getString(R.string.pref_app_version);

            String version = null;
            int version_code = 0;
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = packageInfo.versionName;
                version_code = packageInfo.versionCode;
                String app_version = String.valueOf(version_code);
                // Version codes are compared as strings; for example, stored "41" against
                // installed 42 gives "42", which differs, so an update is sent.
                if (!oldAppVersion.equalsIgnoreCase(app_version)) {
                    Map<String, Object> updateData = new HashMap<>();
                    updateData.put("app_version", version);
                    updateData.put("app_version_code", app_version);
                    updateData.put("android_version", Build.VERSION.SDK_INT);
                    Date date = Calendar.getInstance().getTime();
                    // The update date is formatted as day-month-year, such as 05-03-2024 for 5
                    // March 2024, using the device's current time.
                    String appUpdateDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
                    updateData.put("appUpdateDate", appUpdateDate);
                    UserEntry userEntry = new Gson().fromJson(prefs.getString(R.string.user_table), UserEntry.class);
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    db.collection("users").document(userEntry.getUserID()).
                            update(updateData).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.e("TAG", "Updated the ID");
                            // The new code is stored only after Firestore confirms, so a failed
                            // write is tried again on the next launch.
                            prefs.putString(R.string.pref_app_version, app_version).apply();

                        }
                    });
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        else {
            // With any of the three conditions false, the current code is stored directly, and
            // that value becomes the baseline for the next comparison.
            try {
                String app_version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                prefs.putString(R.string.pref_app_version,app_version).apply();
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Shows a forced update prompt from the remote-config callback; if the activity is already
     * finishing, nothing is shown.
     */
    public void showUpdateDialog() {

        // The fetch callback can arrive after the user has left, and building a dialog on a
        // finishing activity would fail.
        if (!isFinishing()) {
            androidx.appcompat.app.AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder = new androidx.appcompat.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            else
                builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // The dialog is non-cancelable and has only a positive button, so it stays until that
            // button is pressed.
            builder.setCancelable(false);

            builder.setTitle("New Version Available!!")
                    .setMessage("Your App is out of date,please download the new version to continue.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            // finishAffinity closes this activity and the activities below it with
                            // the same affinity, so the app exits after the store opens.
                            finishAffinity();
                        }
                    })

                    .setIcon(R.drawable.ic_launcher)
                    .show();

        }
    }

        /**
         * Writes the FCM token to the "android_token" collection under the stored user's id, at
         * most once per successful send.
         */
        private void sendTokenToServer(String fcm_token){
        FirebaseFirestore db=FirebaseFirestore.getInstance();
            Map<String, String> tokenData = new HashMap<>();

                // Gson returns null for a null JSON string, so with no stored user record user is
                // null and nothing is sent.
                UserEntry user = new Gson().fromJson(prefs.getString(R.string.user_table), UserEntry.class);



            // The sent flag prevents repeated uploads; a launch that finds the flag false sends
            // the token again.
            if(user!=null && !prefs.getBoolean(R.string.pref_is_fcm_token_send,false)){

                tokenData.put("token", fcm_token);

                db.collection("android_token")
                        .document(user.getUserID())
                        .set(tokenData)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                AppLog.debug("TAG", "DocumentSnapshot added with ID: " );
                                // The flag is set only on success, so a failed write leaves it
                                // false and the token is sent again on a later launch.
                                prefs.putBoolean(getResources().getString(R.string.pref_is_fcm_token_send),true);
                            }
                        })

                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                AppLog.log("TAG", e.getMessage());
                            }
                        });


            }
        }
}
