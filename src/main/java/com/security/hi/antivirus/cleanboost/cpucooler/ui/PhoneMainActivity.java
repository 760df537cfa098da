/*
 * Runs a phone memory-boost screen. On creation it reads system memory into a wave gauge and text,
 * lists running apps from ProcessManager, and after a five-second scanning phase either shows the
 * result panel coloured by memory load or forwards to PhoneCleanActivity if the last boost was 20
 * minutes ago or less. Tapping a row opens a dialog that kills, checks or unchecks, hides, or
 * opens system settings for that app. The kill button passes the list to ProcessManager, stores
 * the boost time and forwards to PhoneCleanActivity. The "From Notification" value is carried
 * through the intent, saved state and each forwarded intent, and decides whether going back opens
 * MenuActivity.
 */
package com.security.hi.antivirus.cleanboost.cpucooler.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.ads.AdType;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.AppUtils;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.utils.AppSettings;
import com.security.hi.antivirus.cleanboost.utils.ProcessManager;
import com.security.hi.antivirus.cleanboost.utils.apps.AppListAdapter;
import com.security.hi.antivirus.cleanboost.utils.apps.RunningApp;
import com.security.hi.antivirus.cleanboost.utils.apps.ViewHolder;
import com.security.hi.antivirus.cleanboost.views.WaveLoadingView;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own row-click listener, registered in bindViews, so every list tap reaches
 * onItemClick.
 */
public class PhoneMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    TextView appCountText;
    ActionView backButton;
    Button killButton;
    RelativeLayout mainLayout;
    ListView listView;
    public AppListAdapter adapter;
    Context context;
    AlertDialog dialog;
    RelativeLayout scannedLayout;
    RelativeLayout scanningLayout;
    TextView ramPercentText;
    TextView ramInfoText;
    WaveLoadingView waveView;
    RemoteConfig prefs;
    AdManager adLoader;
    /**
     * Replaced in onCreate from the launching intent or saved state; only the exact string "Yes"
     * makes back navigation open MenuActivity.
     */
    String fromNotification = "No";
    Handler handler;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Set in bindViews and passed to ProcessManager both for listing apps and for killing them.
     */
    ActivityManager activityManager = null;
    /**
     * Written by updateMemoryInfo and read by applyRamTheme, so the theme reflects the reading
     * taken in onCreate, not a later one.
     */
    float ramPercent = 0.0F;
    /**
     * hideItem and killApp remove entries from this list and then notify the adapter built from
     * it, so row count and appCountText follow these removals.
     */
    public ArrayList<RunningApp> runningApps;


    /**
     * Flips the checkbox and the app's checked flag together so they stay in step; the result is
     * true only when the app was unchecked before.
     */
    public static void toggleChecked(final ViewHolder holder) {

        boolean checked = false;
        if (holder.app.isChecked()) {
            holder.killCheck.setChecked(false);
        } else {
            holder.killCheck.setChecked(true);
            checked = true;
        }
        holder.app.setChecked(checked);
    }

    /**
     * Picks one of three themes by ramPercent: above 65 is the risk theme, above 45 up to 65 is
     * medium, and 45 or less is the main theme. For example 75.0 gives red, 50.0 gives orange, and
     * exactly 65.0 still gives orange.
     */
    private void applyRamTheme() {
        if (this.ramPercent > 65.0F) {
            this.mainLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            this.waveView.setWaveColor(ContextCompat.getColor(this, R.color.redPrimary));
            this.scannedLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            StatusBarStyler.setTransparent(this);
            int color = getResources().getColor(R.color.redPrimaryDark);
            StatusBarStyler.setColor(this, color, 10);
        } else if (this.ramPercent > 45.0F) {
            this.mainLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
            this.waveView.setWaveColor(ContextCompat.getColor(this, R.color.orangePrimary));
            this.scannedLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
            StatusBarStyler.setTransparent(this);
            int color = getResources().getColor(R.color.orangePrimary);
            StatusBarStyler.setColor(this, color, 10);
        } else {
            this.mainLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
            this.waveView.setWaveColor(ContextCompat.getColor(this, R.color.colorPrimary));
            this.scannedLayout.setBackgroundResource(R.drawable.grdnt_main_bg);
            StatusBarStyler.setTransparent(this);
            int color = getResources().getColor(R.color.colorPrimaryDark);
            StatusBarStyler.setColor(this, color, 10);
        }
    }

    // Actions 0-3 match the dialog items; 4 opens the dialog
    private void performAction(final ViewHolder holder, final int action) {
        if (action == 0) {
            this.killApp(holder);
        } else if (action == 1) {
            toggleChecked(holder);
        } else if (action == 2) {
            this.hideItem(holder);
        } else if (action == 3) {
            this.openAppSettings(holder);
        } else if (action == 4) {
            this.showActionDialog(holder);
        }

    }

    /**
     * The item index from R.array.select_dialog_items uses the same codes 0 to 3 as performAction;
     * the built dialog is kept in the dialog field.
     */
    private void showActionDialog(final ViewHolder holder) {
        dialog = new AlertDialog.Builder(this)
                .setTitle(holder.app.getLabel())
                .setIcon(holder.app.getIcon())
                .setItems(R.array.select_dialog_items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            PhoneMainActivity.this.killApp(holder);
                        } else if (which == 1) {
                            PhoneMainActivity.toggleChecked(holder);
                        } else if (which == 2) {
                            PhoneMainActivity.this.hideItem(holder);
                        } else if (which == 3) {
                            PhoneMainActivity.this.openAppSettings(holder);
                        }

                    }
                })
                .create();
        dialog.show();
    }

    private void updateMemoryInfo() {
        ActivityManager actManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // This is used memory in bytes (total minus available). For 4 GiB total
        // and 1 GiB available it is 3221225472, and the percent is 75.0.
        float usedMemory = ((float) (memInfo.totalMem - memInfo.availMem));
        float progressVal = (usedMemory / memInfo.totalMem) * 100;
        // The gauge takes the percent truncated to an int, so 75.9 shows as 75 while
        // ramPercentText keeps two decimals.
        this.waveView.setProgressValue((int) progressVal);
        long usedBytes = memInfo.totalMem - memInfo.availMem;
        // Used memory of one GiB or more is shown in GB, less in MB; for example 3221225472 bytes
        // becomes "3.00GB".
        if (memInfo.totalMem - memInfo.availMem > 1073741823L) {
            double usedGb = usedBytes / 1073741824D;
            this.ramInfoText.setText(String.format("%.2f", usedGb) + "GB");
        } else {
            double usedMb = usedBytes / 1048576D;

            this.ramInfoText.setText(String.format("%.2f", usedMb) + "MB");
        }
        // Appends the total after a slash in its own unit, so 3 GiB used of 4 GiB total reads
        // "3.00GB/4.00GB".
        if (memInfo.totalMem > 1073741823L) {
            double totalMemG = memInfo.totalMem;
            totalMemG /= 1073741824L;
            this.ramInfoText.setText(this.ramInfoText.getText().toString() + "/" + String.format("%.2f", totalMemG) + "GB");
        } else {
            double totalMemM = (memInfo.totalMem / 1048576D);
            this.ramInfoText.setText(this.ramInfoText.getText().toString() + "/" + String.format("%.2f", totalMemM) + "MB");
        }
        this.ramPercentText.setText(String.format("%.2f", progressVal) + "%");
        ramPercent = progressVal;

    }

    @Override
    public void onBackPressed() {
        // The interstitial exists only when both ad flags in loadAds are on, and it is shown only
        // once loaded; the activity still finishes through super.onBackPressed either way.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
        // When opened from a notification there is no earlier screen to return to, so MenuActivity
        // is started before this one finishes.
        if (this.fromNotification.equals("Yes")) {
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_activity_main);
        prefs = new RemoteConfig(this);
        adLoader = new AdManager(this);
        StatusBarStyler.setTransparent(this);
        int color = getResources().getColor(R.color.colorPrimaryDark);
        StatusBarStyler.setColor(this, color, 10);
        this.bindViews();
        loadAds();
        // A fresh launch reads the flag from the intent extras; a recreated activity reads the
        // value stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = this.getIntent().getExtras();
            this.fromNotification = extras.getString("From Notification");
        } else {
            // The value was stored with putString; a String is Serializable, so reading it back
            // with getSerializable and casting works.
            this.fromNotification = (String) savedInstanceState.getSerializable("From Notification");
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhoneMainActivity.this.onBackPressed();
            }
        });
        // Starts in the scanning state; the delayed task below decides whether the result panel is
        // revealed.
        this.scanningLayout.setVisibility(View.VISIBLE);
        this.scannedLayout.setVisibility(View.GONE);


        // Must run after bindViews, which binds the wave view and text fields this method writes
        // to.
        this.updateMemoryInfo();


        // adapter and runningApps are created in bindViews, so the list and count are available
        // here straight away.
        this.appCountText.setText("" + adapter.getCount());
        this.listView.setAdapter(adapter);
        this.adapter.notifyDataSetChanged();
        this.killButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The returned count is used only for the message passed to PhoneCleanActivity.
                int killed = ProcessManager.killListedApps(PhoneMainActivity.this.context, PhoneMainActivity.this.runningApps, PhoneMainActivity.this.activityManager);
                // Stores the boost time as a minute-precision yyyyMMddHHmm string, which the
                // delayed check reads back through AppSettings.minutesSince on a later visit.
                AppSettings.setBoostTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()));
                // Slides the scanning panel down by its own height, while the activity is finished
                // right after starting PhoneCleanActivity.
                PhoneMainActivity.this.scanningLayout.animate().setDuration(500).translationY((float) PhoneMainActivity.this.scanningLayout.getHeight());
                Intent intent = new Intent(PhoneMainActivity.this, PhoneCleanActivity.class);
                intent.putExtra("From Notification", PhoneMainActivity.this.fromNotification);
                // The count is of the checked apps closed, so unchecked ones are not counted.
                intent.putExtra("Extra", killed + "  App(s) \n hibernated to boost phone");
                intent.putExtra("IsBattery", "no");
                PhoneMainActivity.this.startActivity(intent);
                PhoneMainActivity.this.finish();
            }
        });
        handler = new Handler();
        // Runs once, 5000 ms after creation, unless onDestroy removes it first.
        handler.postDelayed(new Runnable() {
            public void run() {
                String memoryTime = AppSettings.getBoostTime();
                // Above 20 minutes since the last boost the scan result is shown. Otherwise the
                // clean screen opens and reports those minutes.
                if (AppSettings.minutesSince(memoryTime) > 20) {
                    PhoneMainActivity.this.scanningLayout.setVisibility(View.GONE);
                    Transition slide = new Slide(Gravity.BOTTOM);
                    slide.setDuration(800);
                    // Only the scanned panel is a target, so only that panel slides in from the
                    // bottom when it becomes visible.
                    slide.addTarget(R.id.rl_phoneScanned);
                    TransitionManager.beginDelayedTransition(PhoneMainActivity.this.mainLayout, slide);
                    PhoneMainActivity.this.scannedLayout.setVisibility(View.VISIBLE);
                    // The theme is applied after the panel is shown, using the ramPercent set by
                    // updateMemoryInfo in onCreate.
                    applyRamTheme();
                } else {
                    Intent intent = new Intent(PhoneMainActivity.this, PhoneCleanActivity.class);
                    intent.putExtra("From Notification", PhoneMainActivity.this.fromNotification);
                    intent.putExtra("Extra", " Optimized \n Recent optimize: " + AppSettings.minutesSince(memoryTime) + " minutes ago");
                    intent.putExtra("IsBattery", "no");
                    PhoneMainActivity.this.startActivity(intent);
                    PhoneMainActivity.this.finish();
                }
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        // bannerAd stays null when ads are disabled in loadAds, hence the null checks here and in
        // onPause and onResume.
        if(bannerAd!=null)bannerAd.destroy();
        // Leaving, or a rotation, before the 5000 ms check runs cancels it, so the clean screen
        // does not open after the user left.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("From Notification", this.fromNotification);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row view's tag is cast to ViewHolder, and code 4 routes the tap to the action dialog
        // rather than acting directly.
        performAction((ViewHolder) view.getTag(), 4);
    }

    @Override
    public void onPause() {
        if(bannerAd!=null)bannerAd.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(bannerAd!=null)bannerAd.resume();
    }

    public void loadAds(){

        // Ads default to on when the remote flag is absent, while the interstitial needs
        // exit_app_enable too, which defaults to off.
        if (this.prefs.getBoolean(R.string.google_ad_enable, true)) {
            LinearLayout adsParent = this.findViewById(R.id.linearAds);
            bannerAd = adLoader.loadAdaptiveBanner(adsParent, 0);
        }
        // The interstitial is only requested here; onBackPressed shows it if it has loaded by
        // then.
        if (this.prefs.getBoolean(R.string.google_ad_enable, true) && this.prefs.getBoolean(R.string.exit_app_enable, false)) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(AppUtils.getAdUnitId(prefs, AdType.INTERSTITIAL));
            AdRequest interstitialRequest = (new AdRequest.Builder())
                    .build();
            this.interstitialAd.loadAd(interstitialRequest);
        }
    }

    public void openAppSettings(final ViewHolder holder) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Targets the system Settings app details screen for the package by explicit class
            // name; if starting it throws, a toast shows the package name instead.
            intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
            intent.setData(Uri.fromParts("package", holder.app.getPackageName(), null));
            this.startActivity(intent);
        } catch (final Exception e) {
            Toast.makeText(this, holder.app.getPackageName(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Marks the app hidden and removes it from the list, so it leaves the view and the count drops
     * by one.
     */
    public void hideItem(final ViewHolder holder) {
        holder.app.setHidden(true);
        this.runningApps.remove(holder.app);
        this.adapter.notifyDataSetChanged();
        this.appCountText.setText("" + adapter.getCount());
    }

    /**
     * Besides binding views, this builds the activity manager, running app list and adapter, and
     * loads AppSettings, so onCreate must call it before updateMemoryInfo, using the adapter, or
     * any AppSettings boost-time call.
     */
    public void bindViews() {
        this.mainLayout = this.findViewById(R.id.layout_phone_main);
        this.backButton = this.findViewById(R.id.btn_back);
        this.scanningLayout = this.findViewById(R.id.ll_phoneScanning);
        this.scannedLayout = this.findViewById(R.id.rl_phoneScanned);
        this.waveView = this.findViewById(R.id.waveLoadingView);
        this.ramInfoText = this.findViewById(R.id.ram_info);
        this.ramPercentText = this.findViewById(R.id.per_ram_info);
        this.appCountText = this.findViewById(R.id.tv_appCount);
        this.listView = (ListView) this.findViewById(R.id.listview);
        this.listView.setOnItemClickListener(this);
        this.killButton = this.findViewById(R.id.btn_kill_ram);
        this.activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        this.runningApps = ProcessManager.getRunningApps(this, this.activityManager);
        this.adapter = new AppListAdapter(this, runningApps);
        this.context = this;
        AppSettings.loadSettings(this);
    }

    /**
     * On success the app leaves the list and the count is refreshed; if the kill throws, the list
     * is left as is and only the adapter is notified, so the count text does not change.
     */
    public void killApp(final ViewHolder holder) {
        try {
            ProcessManager.killProcess(this.activityManager, holder.app.getPackageName());
            this.runningApps.remove(holder.app);
            this.adapter.notifyDataSetChanged();
            this.appCountText.setText("" + adapter.getCount());
        } catch (final Exception e) {
            this.adapter.notifyDataSetChanged();

        }

    }
}
