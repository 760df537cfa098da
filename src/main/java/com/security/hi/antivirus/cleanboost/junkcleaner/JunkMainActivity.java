/*
 * Runs a junk scan and cleanup screen: two scan tasks report through listener callbacks that post
 * numbered messages to uiHandler, which updates the labels while the tasks fill four groups in
 * junkGroups keyed 0 to 3. Group 0 holds the cache-scan results plus any file result whose
 * extension matches none of the others; groups 1, 2 and 3 hold .apk, temp and .log files. Once
 * both scans have reported finished, onScanFinished flattens group 0 and shows the checked total.
 * It then either offers the clean button or, if the last clean was recent, jumps to
 * JunkCleanActivity. An expandable list adapter renders the groups and lets the user check whole
 * groups or single entries, which feeds the selection sums. The clean button runs startCleaning on
 * a worker thread, stores the clean time and moves to the result screen, while a separate
 * 35-second animation drives the circular progress bar.
 */
package com.security.hi.antivirus.cleanboost.junkcleaner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.util.AppContextHolder;
import com.security.hi.antivirus.cleanboost.util.JunkCleanUtils;
import com.security.hi.antivirus.cleanboost.util.MessageDialog;
import com.security.hi.antivirus.cleanboost.utils.AppSettings;
import com.security.hi.antivirus.cleanboost.junkcleaner.listener.JunkScanListener;
import com.security.hi.antivirus.cleanboost.junkcleaner.task.CacheSizeScanTask;
import com.security.hi.antivirus.cleanboost.junkcleaner.task.OverallScanTask;
import com.security.hi.antivirus.cleanboost.junkcleaner.model.JunkGroup;
import com.security.hi.antivirus.cleanboost.junkcleaner.model.JunkInfo;
import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import com.security.hi.antivirus.cleanboost.views.circleprogress.CircleProgressBar2;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JunkMainActivity extends Activity {

    public TextView scanStatusText;

    /**
     * Running sums of the sizes of single entries the user checked in each group. They are added
     * to getCheckedSize() to form selectedTotalSize, and a group checkbox toggle sets its group's
     * sum back to 0.
     */
    long cacheSelectedSize;
    long apkSelectedSize;
    long tmpSelectedSize;
    long logSelectedSize;
    SharedPreferences prefs;
    public CircleProgressBar2 progressBar;
    ImageView ring1View, ring2View, ring3View;
    Animation rotateAnim1, rotateAnim2, rotateAnim3;
    Animation floatButtonAnim;
    public BaseExpandableListAdapter junkAdapter;
    private Button doJunkCleanButton;
    public TextView progressMsgText;
    TextView sysCacheView;
    TextView resCacheView;
    public TextView totalSizeText;
    /**
     * Request code passed with the usage-access settings intent.
     */
    public int usageAccessRequestCode = 1;

    /**
     * Clean flags, each set by its own message from startCleaning; onCleanFinished acts only once
     * all four are true.
     */
    public boolean apkCleanDone = false;
    public boolean sysCacheCleanDone = false;
    public boolean logCleanDone = false;
    /**
     * otherScanDone and sysCacheScanDone gate onScanFinished, so the post-scan step runs only
     * after both scans have reported.
     */
    public boolean otherScanDone = false;
    public boolean sysCacheScanDone = false;
    public boolean tmpCleanDone = false;
    public Handler uiHandler;
    /**
     * Keys 0 to 3 double as list group positions: 0 cache results, 1 .apk, 2 .tmp/.temp, 3 .log.
     * The map is built by initGroups and is null until then.
     */
    public HashMap<Integer, JunkGroup> junkGroups = null;
    /**
     * Size handed to the result screen as the cleaned amount; recomputed when the scans finish and
     * on every checkbox change.
     */
    long selectedTotalSize;
    /**
     * Taken from the launching extra or the saved state; "Yes" makes back navigation open
     * MenuActivity first, and the value is forwarded to JunkCleanActivity.
     */
    String fromNotification="No";
    /**
     * Category switches read by startCleaning. They all start true, so a clean covers every
     * category until a group checkbox turns one off.
     */
    boolean apkChecked = true;
    boolean sysCacheChecked = true;

    boolean logChecked = true;
    boolean tmpChecked = true;
    LinearLayout animContainer, cacheContainer;
    private LinearLayout adContainer;
    /**
     * Guards onCreate against starting the scans twice; reset by initGroups and by onScanFinished.
     */
    private boolean scanStarted = false;
    RemoteConfig adConfig;
    AdManager adBanner;

    /**
     * Resets the done flags and replaces junkGroups with four empty groups, so earlier results are
     * dropped. It disables the clean button, so it must run after doJunkCleanButton is looked up;
     * onScanFinished enables it again. The groups must exist before startScan, whose callbacks
     * index junkGroups by key.
     */
    private void initGroups() {
        scanStarted = false;
        sysCacheScanDone = false;
        sysCacheCleanDone = false;
        apkCleanDone = false;
        tmpCleanDone = false;
        logCleanDone = false;
        junkGroups = new HashMap<>();
        doJunkCleanButton.setEnabled(false);

        JunkGroup systemCacheGroup = new JunkGroup();
        systemCacheGroup.mName = AppContextHolder.getString(R.string.system_cache);
        systemCacheGroup.mChildren = new ArrayList<>();
        junkGroups.put(0, systemCacheGroup);

        JunkGroup apkGroup = new JunkGroup();
        apkGroup.mName = AppContextHolder.getString(R.string.apk_clean);
        apkGroup.mChildren = new ArrayList<>();
        junkGroups.put(1, apkGroup);

        JunkGroup tmpGroup = new JunkGroup();
        tmpGroup.mName = AppContextHolder.getString(R.string.tmp_clean);
        tmpGroup.mChildren = new ArrayList<>();
        junkGroups.put(2, tmpGroup);

        JunkGroup logGroup = new JunkGroup();
        logGroup.mName = AppContextHolder.getString(R.string.log_clean);
        logGroup.mChildren = new ArrayList<>();
        junkGroups.put(3, logGroup);
    }

    /**
     * Only on API 26 and later: queries usage stats for the last 10 seconds and treats a null or
     * empty list as missing usage access. It then shows a dialog whose positive button opens the
     * system usage access settings. The dialog does not block, so onCreate goes on and the scan
     * starts whatever the user chooses.
     */
    private void requestUsageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long timeEnd = System.currentTimeMillis();
            long timeBegin = timeEnd - 10000;
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, timeBegin, timeEnd);
            if (stats == null || stats.isEmpty()) {
                final MessageDialog ifDialog = new MessageDialog(
                        this, getString(R.string.permission_title), getString(R.string.permission_message));

                ifDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent usageAccessIntent = new Intent();
                        usageAccessIntent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(usageAccessIntent, usageAccessRequestCode);
                    }
                });

                ifDialog.setNegativeButton(getString(R.string.lock_cancel), v -> ifDialog.dismiss());
                ifDialog.show();
                ifDialog.getPositiveButton().setText(getString(R.string.lock_ok));

            }
        }
    }

    /**
     * Shows the progress ring and rings 2 and 3 and hides the cache summary until the ring
     * animation ends or onScanFinished shows it again; ring 1 is started separately in onCreate.
     */
    private void startScanAnimation() {
        startRingAnimation();
        progressBar.setVisibility(View.VISIBLE);
        ring2View.setVisibility(View.VISIBLE);
        ring3View.setVisibility(View.VISIBLE);
        cacheContainer.setVisibility(View.GONE);
        animContainer.setVisibility(View.VISIBLE);
        ring2View.startAnimation(rotateAnim2);
        ring3View.startAnimation(rotateAnim3);
    }

    /**
     * Animates from 0 to 100 over 35 seconds with ValueAnimator's default accelerate-decelerate
     * interpolator, so progress is slow at both ends and does not track the scans. When it ends,
     * the animation panel is hidden and the cache summary shown, even if the scans are still
     * running.
     */
    private void startRingAnimation() {
        ValueAnimator va = ValueAnimator.ofInt(0, 100);
        int mDuration = 35000; //in millis
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt makes getAnimatedValue() a boxed Integer, hence the cast.
                updateProgress((int) animation.getAnimatedValue());
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animContainer.setVisibility(View.GONE);
                cacheContainer.setVisibility(View.VISIBLE);
            }
        });

        va.setRepeatCount(0);
        va.setDuration(mDuration);
        va.start();
    }

    /**
     * Starts two independent scans. Each listener turns its callbacks into uiHandler messages so
     * that view updates happen in handleMessage on the main thread, which means uiHandler must
     * exist before this call. Group data is written directly in the onScanFinished callbacks just
     * before the finished message is posted, so handleMessage sees filled groups.
     */
    private void startScan() {
        new CacheSizeScanTask(new JunkScanListener() {
            @Override
            public void onBegin() {
                uiHandler.obtainMessage(4097).sendToTarget();
            }

            @Override
            public void onJunkFound(JunkInfo junkInfo) {
                Message msg = uiHandler.obtainMessage(4098);
                msg.obj = junkInfo;
                msg.sendToTarget();
            }

            @Override
            public void onScanFinished(ArrayList<JunkInfo> results) {
                JunkGroup group = junkGroups.get(0);
                group.mChildren.addAll(results);

                for (JunkInfo junkInfo : results) {
                    group.mSize += junkInfo.mSize;
                }
                uiHandler.obtainMessage(4099).sendToTarget();
            }
        }).execute();


        new OverallScanTask(new JunkScanListener() {
            @Override
            public void onBegin() {
                Log.e("OVERSCAN", "Overall Scan Begin");
                uiHandler.obtainMessage(4129).sendToTarget();
            }

            @Override
            public void onJunkFound(JunkInfo junkInfo) {
                Message msg = uiHandler.obtainMessage(4130);
                msg.obj = junkInfo;
                msg.sendToTarget();
            }

            // Sorts each result by the extension of its first child's path, so every result needs
            // at least one child. /sdcard/x.temp ends with .temp and goes to group 2, a path
            // ending .bak matches nothing and lands in group 0, and endsWith is case-sensitive, so
            // X.APK also lands in group 0. Only the result's children are added to the group, not
            // the result itself.
            @Override
            public void onScanFinished(ArrayList<JunkInfo> results) {
                Log.e("OVERSCAN", "Overall Scan Finish");
                for (JunkInfo junkInfo : results) {
                    int type = 0;
                    String path = junkInfo.mChildren.get(0).mPath;
                    if (path.endsWith(".apk")) {
                        type = 1;
                    } else if (path.endsWith(".log")) {
                        type = 3;
                    } else if (path.endsWith(".tmp") || path.endsWith(".temp")) {
                        type = 2;
                    }
                    JunkGroup group = junkGroups.get(type);
                    group.mChildren.addAll(junkInfo.mChildren);
                    group.mSize = junkInfo.mSize;
                }
                uiHandler.obtainMessage(4131).sendToTarget();
            }
        }).execute();
    }

    /**
     * Called from the animator's update listener; runOnUiThread runs the update at once when
     * already on the main thread and posts it otherwise.
     */
    private void updateProgress(int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    /**
     * Loads a native ad into adContainer unless the remote flag google_ad_enable reads false; true
     * is passed as its fallback.
     */
    public void showAd() {
        if (adConfig.getBoolean(R.string.google_ad_enable, true)) {
            adBanner.loadNativeAd(adContainer, 0, 0, 0);
        }
    }

    /**
     * Runs after each clean message but acts only when all four clean flags are set. It then
     * zeroes every group's size and drops its children; getChildrenCount returns 0 for a null
     * list, so the list shows empty groups.
     */
    public void onCleanFinished() {
        if (sysCacheCleanDone && apkCleanDone && tmpCleanDone && logCleanDone) {
            progressMsgText.setText("Process Cleanup completed");
            scanStatusText.setText("Scan Completed");

            totalSizeText.setText(JunkCleanUtils.formatSize(this, 0));
            for (JunkGroup g : junkGroups.values()) {
                g.mSize = 0;
                g.mChildren = null;
            }
            junkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both scan-finished messages call this and refresh the list, but the rest runs only once both
     * scans are done, that is, on the second message, whichever scan ends last.
     */
    public void onScanFinished() {
        junkAdapter.notifyDataSetChanged();
        if (sysCacheScanDone && otherScanDone) {
            // Flattens group 0 so each entry is directly followed by its own children: entries A
            // (children a1, a2) and B (none) become A, a1, a2, B. The child-click handler relies
            // on this order to toggle the rows that follow a parent.
            JunkGroup group = junkGroups.get(0);
            ArrayList<JunkInfo> child = group.mChildren;
            group.mChildren = new ArrayList<>();
            for (JunkInfo ic : child) {
                group.mChildren.add(ic);
                if (ic.mChildren != null) {
                    group.mChildren.addAll(ic.mChildren);
                }
            }

            // Only groups whose mChecked is set count here; single-entry sums are added later by
            // the checkbox listeners.
            long total = getCheckedSize();
            String size = JunkCleanUtils.formatSize(this, total);
            totalSizeText.setText(size);
            progressMsgText.setText("Selected: " +size);
            selectedTotalSize = total;

            scanStarted = false;
            AppSettings.loadSettings(getApplicationContext());
            String previousTime = AppSettings.getCleanTime();
            // More than 20 minutes since the last clean offers the clean button. Otherwise the
            // activity jumps straight to the result screen and finishes.
            if (AppSettings.minutesSince(previousTime) > 20) {
                // Slides the animation panel down by its own height over 800 ms to make room for
                // the clean button.
                animContainer.animate().setDuration(800).translationY(animContainer.getHeight());
                doJunkCleanButton.setVisibility(View.VISIBLE);
                doJunkCleanButton.setEnabled(true);
                doJunkCleanButton.startAnimation(floatButtonAnim);
                cacheContainer.setVisibility(View.VISIBLE);
            } else {
                animContainer.animate().setDuration(500).translationY(animContainer.getHeight());
                // After a recent clean, the result screen gets the minutes since that clean, and
                // this activity finishes so back does not return to it.
                Intent intent = new Intent(this, JunkCleanActivity.class);
                intent.putExtra("From Notification", fromNotification);
                intent.putExtra("Done", "Already Cleaned");
                intent.putExtra("Value", "Recently Junks Cleaned" + AppSettings.minutesSince(previousTime) + " minutes ago");
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Deletes on a new thread in the order system cache, APK, log, temp, and reports each finished
     * category with its own message so the flags are set on the main thread. A category whose
     * switch is off is skipped and sends no message. The group lists are read directly, so they
     * must still hold their children when this runs.
     */
    public void startCleaning() {
        new Thread(new Runnable() {
            public void run() {
                if (sysCacheChecked) {
                    // The done message is sent only after cleanSystemCache returns.
                    JunkCleanUtils.cleanSystemCache(uiHandler);
                    uiHandler.obtainMessage(4353).sendToTarget();
                }

                JunkGroup g = junkGroups.get(1);
                if (apkChecked) {
                    for (JunkInfo info : g.mChildren) {
                        JunkCleanUtils.deleteJunk(info);
                    }
                    uiHandler.obtainMessage(4354).sendToTarget();
                }
                JunkGroup gLog = junkGroups.get(3);
                if (logChecked) {
                    for (JunkInfo i : gLog.mChildren) {
                        JunkCleanUtils.deleteJunk(i);
                    }
                    uiHandler.obtainMessage(4356).sendToTarget();
                }

                JunkGroup g2 = junkGroups.get(2);
                if (tmpChecked) {

                    for (JunkInfo i : g2.mChildren) {
                        JunkCleanUtils.deleteJunk(i);
                    }

                    uiHandler.obtainMessage(4355).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Sums mSize over the groups whose mChecked is set. With group 0 at 200 MB checked and group 1
     * at 50 MB unchecked, the result is 200 MB; entry-level checks are not counted here.
     */
    public long getCheckedSize() {
        long total = 0;
        for (JunkGroup group : junkGroups.values()) {
            if (group.mChecked) {
                total += group.mSize;
            }
        }
        return total;
    }

    /**
     * When fromNotification is "Yes", MenuActivity is started before the default back handling
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if(fromNotification.equals("Yes")){
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);

        }
        super.onBackPressed();
    }

    /**
     * Click handler for the back button; any other view id is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Sets up window styling, checks usage access, binds views, starts the animations and the ad,
     * then builds uiHandler, the clean button, the groups and the adapter before starting the
     * scans. uiHandler is created on the main thread without an explicit Looper, so it binds to
     * the main looper. Scan messages are therefore handled only after onCreate returns, when
     * junkAdapter already exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_activity_junk_main);
        adConfig = new RemoteConfig(this);
        adBanner = new AdManager(this);

        StatusBarStyler.setTransparent(this);

        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        try {
            // Keeps the screen on while this activity is shown; a failure here is logged and
            // ignored.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestUsageAccess();

        // A fresh start requires the launching intent to carry extras, since getExtras() is
        // dereferenced directly. After recreation the value comes from the bundle written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            fromNotification = getIntent().getExtras().getString("From Notification");
        } else {
            fromNotification = (String) savedInstanceState.getSerializable("From Notification");
        }

        SystemBarTintManager helper = new SystemBarTintManager(this);
        helper.setStatusBarTintEnabled(true);
        helper.setNavigationBarTintEnabled(true);
        helper.setTintColor(getResources().getColor(R.color.lock_status_alpha));


        prefs = getSharedPreferences("BoostClean", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Set before initGroups, which reads the group names through AppContextHolder.getString.
        AppContextHolder.context = getApplicationContext();
        selectedTotalSize = 0;


        final TextView titleView = (TextView) findViewById(R.id.tv_title);

        final TextView scanView = (TextView) findViewById(R.id.txt_scaning);

        scanStatusText = (TextView) findViewById(R.id.txt_scaning_value);

        animContainer = (LinearLayout) findViewById(R.id.anim);

        resCacheView = (TextView) findViewById(R.id.res_cache);

        final TextView lblresCacheView = (TextView) findViewById(R.id.lbl_res_cache);

        final TextView appCacheView = (TextView) findViewById(R.id.app_cache);

        final TextView lblappCacheView = (TextView) findViewById(R.id.lbl_app_cache);

        sysCacheView = (TextView) findViewById(R.id.sys_cache);

        final TextView lblsysCacheView = (TextView) findViewById(R.id.lbl_sys_cache);

        totalSizeText = (TextView) findViewById(R.id.total_size);

        final TextView lbltotalTextView = (TextView) findViewById(R.id.lbl_total_size);

        progressMsgText = (TextView) findViewById(R.id.progress_msg);

        cacheContainer = (LinearLayout) findViewById(R.id.cache);
        floatButtonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.floatbuttonanim);

        doJunkCleanButton = (Button) findViewById(R.id.do_junk_clean);
        progressBar = (CircleProgressBar2) findViewById(R.id.custom_progress33);

        ring1View = (ImageView) findViewById(R.id.ring1);
        ring2View = (ImageView) findViewById(R.id.ring2);
        ring3View = (ImageView) findViewById(R.id.ring3);

        adContainer = (LinearLayout) findViewById(R.id.linearAds);
        rotateAnim1 = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        rotateAnim2 = AnimationUtils.loadAnimation(this, R.anim.rotate2);
        rotateAnim3 = AnimationUtils.loadAnimation(this, R.anim.rotate3);

        // Ring 1 spins on its own; startScanAnimation starts rings 2 and 3 along with the progress
        // animation.
        ring1View.startAnimation(rotateAnim1);

        startScanAnimation();
        showAd();

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // system cache scan progress
                    case 4098:
                        // The shown total covers only groups already filled by a finished scan,
                        // because group sizes change only in the scan-finished callbacks.
                        progressMsgText.setText("Scanning: " + ((JunkInfo) msg.obj).mPackageName);
                        scanStatusText.setText("" + ((JunkInfo) msg.obj).mPackageName);
                        totalSizeText.setText(JunkCleanUtils.formatSize(JunkMainActivity.this, getCheckedSize()));
                        break;
                    // system cache scan finished
                    case 4099:
                        // The cache callback filled group 0 before posting this message, so its
                        // size is final here.
                        JunkGroup cacheGroup = junkGroups.get(0);
                        sysCacheScanDone = true;
                        sysCacheView.setText(JunkCleanUtils.formatSize(JunkMainActivity.this, cacheGroup.mSize));
                        onScanFinished();
                        break;
                    // file scan progress
                    case 4130:
                        progressMsgText.setText("Scanning: " + ((JunkInfo) msg.obj).mPath);
                        scanStatusText.setText("" + ((JunkInfo) msg.obj).mPath);
                        totalSizeText.setText(JunkCleanUtils.formatSize(JunkMainActivity.this, getCheckedSize()));
                        break;
                    // file scan finished
                    case 4131:
                        JunkGroup apkGroup = junkGroups.get(1);
                        JunkGroup logGroup = junkGroups.get(3);
                        JunkGroup tmpGroup = junkGroups.get(2);
                        // Shows the combined size of the APK, temp and log groups.
                        resCacheView.setText(JunkCleanUtils.formatSize(JunkMainActivity.this, apkGroup.mSize + logGroup.mSize + tmpGroup.mSize));
                        otherScanDone = true;
                        onScanFinished();
                        break;
                    // cleaning of system cache, apk, tmp and log files finished
                    case 4353:
                        sysCacheCleanDone = true;
                        onCleanFinished();
                        break;
                    case 4354:
                        apkCleanDone = true;
                        onCleanFinished();
                        break;
                    case 4355:
                        tmpCleanDone = true;
                        onCleanFinished();
                        break;
                    case 4356:
                        logCleanDone = true;
                        onCleanFinished();
                        break;
                }
            }
        };

        // Starts the worker, then records the clean time as a minute-precision local timestamp
        // (yyyyMMddHHmm) that onScanFinished later compares through minutesSince. It then opens
        // the result screen and finishes; the worker keeps running after finish and still posts
        // its messages to uiHandler.
        doJunkCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCleaning();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                String currentDateTime = sdf.format(new Date());
                AppSettings.loadSettings(getApplicationContext());
                AppSettings.setCleanTime(currentDateTime);
                animContainer.animate().setDuration(500).translationY(animContainer.getHeight());
                Intent intent = new Intent(JunkMainActivity.this, JunkCleanActivity.class);
                intent.putExtra("From Notification", fromNotification);
                // The label uses selectedTotalSize as last computed by the scan or by a checkbox
                // change.
                intent.putExtra("Done", JunkCleanUtils.formatSize(getApplicationContext(), selectedTotalSize) + "Cleaned");
                intent.putExtra("Value", "system cache junks cleaned");
                startActivity(intent);
                finish();
            }
        });


        // Must come before setAdapter and startScan, which both read junkGroups.
        initGroups();
        ExpandableListView lv = (ExpandableListView) findViewById(R.id.junk_list);
        // Removes the dividers and default expand indicators; group rows draw their own indicator.
        lv.setDividerHeight(0);
        lv.setChildIndicator(null);
        lv.setGroupIndicator(null);

        // Clicking a parent entry outside group 1 flips mIsVisible on the run of mIsChild entries
        // right after it, stopping at the next parent, and getChildView then draws hidden ones as
        // an empty row. Clicking an APK entry or a child entry instead shows its path in a toast
        // when it has one. Returning false leaves default click handling on.
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                JunkInfo junk = (JunkInfo) junkAdapter.getChild(groupPosition, childPosition);
                if (groupPosition != 1 && !junk.mIsChild &&
                        (groupPosition != 4 || junk.mIsChild || junk.mPath == null)) {
                    int count = junkAdapter.getChildrenCount(groupPosition);
                    for (int i = childPosition + 1; i < count; i++) {
                        JunkInfo ca = (JunkInfo) junkAdapter.getChild(groupPosition, i);
                        if (ca.mIsChild) {
                            ca.mIsVisible = !ca.mIsVisible;
                            parent.setChildIndicator(null);
                        } else {
                            break;
                        }
                    }
                    junkAdapter.notifyDataSetChanged();
                } else {
                    if (junk.mPath != null) {

                        Toast.makeText(JunkMainActivity.this, junk.mPath, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Group positions are used directly as junkGroups keys, so the map must hold exactly the
        // keys 0 to 3 with no gaps.
        junkAdapter = new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                return junkGroups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // A null list, as left by onCleanFinished, counts as no children.
                return junkGroups.get(groupPosition).mChildren != null ? junkGroups.get(groupPosition).mChildren.size() : 0;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return junkGroups.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return junkGroups.get(groupPosition).mChildren.get(childPosition);
            }

            // All ids are 0 and hasStableIds is false, so the list tracks rows by position only.
            @Override
            public long getGroupId(int groupPosition) {
                return 0;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            // Inflates a new row on every call instead of reusing convertView, so each row gets a
            // fresh holder and a fresh checkbox listener. Hidden entries get an empty layout
            // instead.
            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                final JunkInfo childInfo = junkGroups.get(groupPosition).mChildren.get(childPosition);

                if (!childInfo.mIsVisible) {

                    return LayoutInflater.from(JunkMainActivity.this).inflate(R.layout.cleaner_item_null, null);
                }

                convertView = LayoutInflater.from(JunkMainActivity.this).inflate(R.layout.cleaner_level1_item_list, null);
                ChildViewHolder holder = new ChildViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.junk_type);
                holder.sizeView = (TextView) convertView.findViewById(R.id.junk_size);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.mchecked);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon_id);
                holder.nameView.setText(childInfo.name);
                holder.sizeView.setText(JunkCleanUtils.formatSize(JunkMainActivity.this, childInfo.mSize));
                // setChecked runs before the listener is attached, so filling the row does not
                // change the selection sums.
                holder.checkBox.setChecked(childInfo.mChecked);
                // Starts with the entry's own drawable. If mPackageName names an installed
                // package, its application icon replaces it; otherwise the exception is logged and
                // the entry drawable stays.
                holder.iconView.setImageDrawable(childInfo.img);
                try {
                    holder.iconView.setImageDrawable(getApplicationContext().getPackageManager().getApplicationIcon(childInfo.mPackageName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // For APK entries, the icon is read from the archive file: pointing sourceDir and
                // publicSourceDir at the file makes loadIcon resolve resources from it. These
                // entries need a non-null mPath. On API 23 and later the unbadged icon is used;
                // before that the icon is cast to BitmapDrawable.
                if (groupPosition == 1) {
                    String path = childInfo.mPath;

                    if (path.endsWith(".apk")) {
                        PackageManager packageManager = getPackageManager();
                        PackageInfo apkInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                        if (apkInfo != null) {
                            ApplicationInfo applicationInfo = apkInfo.applicationInfo;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                applicationInfo.sourceDir = path;
                                applicationInfo.publicSourceDir = path;
                            }
                            Drawable apkIcon = applicationInfo.loadIcon(packageManager);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                apkIcon = applicationInfo.loadUnbadgedIcon(packageManager);
                                holder.iconView.setImageDrawable(apkIcon);
                            } else {
                                holder.iconView.setImageBitmap(((BitmapDrawable) apkIcon).getBitmap());
                            }
                        }
                    }
                }
                // The loop compares childPosition with every index of group 1, so every APK row
                // hides its checkbox and APK entries are selected only through the group checkbox.
                for (int i = 0; i < junkGroups.get(1).mChildren.size(); i++) {
                    if (groupPosition == 1 && childPosition == i) {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }

                // Records the entry's check and moves its size into or out of its group's running
                // sum; checking a 5 MB temp file with tmpSelectedSize at 0 makes it 5 MB. The new
                // selected total is getCheckedSize() plus all four sums.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        childInfo.mChecked = isChecked;
                        switch (groupPosition) {
                            case 0:
                                cacheSelectedSize = isChecked ? cacheSelectedSize + childInfo.mSize : cacheSelectedSize - childInfo.mSize;
                                break;
                            case 1:
                                apkSelectedSize = isChecked ? apkSelectedSize + childInfo.mSize : apkSelectedSize - childInfo.mSize;
                                break;

                            case 2:
                                tmpSelectedSize = isChecked ? tmpSelectedSize + childInfo.mSize : tmpSelectedSize - childInfo.mSize;
                                // A checked file brings its group into startCleaning, even when
                                // the group's own checkbox is off.
                                tmpChecked = tmpChecked || isChecked;
                                break;
                            case 3:
                                logSelectedSize = isChecked ? logSelectedSize + childInfo.mSize : logSelectedSize - childInfo.mSize;
                                logChecked = logChecked || isChecked;
                                break;
                        }
                        junkAdapter.notifyDataSetInvalidated();
                        long total = getCheckedSize();
                        if (isChecked) {
                            selectedTotalSize = total + ((cacheSelectedSize) + apkSelectedSize + tmpSelectedSize + logSelectedSize);
                            progressMsgText.setText("Selected: " + JunkCleanUtils.formatSize(getApplicationContext(), selectedTotalSize));
                        } else {
                            selectedTotalSize = total + ((cacheSelectedSize) + apkSelectedSize + tmpSelectedSize + logSelectedSize);
                            progressMsgText.setText("Selected: " + JunkCleanUtils.formatSize(getApplicationContext(), selectedTotalSize));
                        }
                    }
                });
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }

            // Reuses convertView with the GroupViewHolder kept in its tag; the row contents and
            // the checkbox listener are reset for the current group on every call.
            @Override
            public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                GroupViewHolder holder;
                if (convertView == null) {

                    convertView = LayoutInflater.from(JunkMainActivity.this).inflate(R.layout.cleaner_group_list,
                            null);
                    holder = new GroupViewHolder();

                    holder.iconView = (ImageView) convertView.findViewById(R.id.icon_group_id);
                    holder.nameView = (TextView) convertView.findViewById(R.id.package_name);
                    holder.sizeView = (TextView) convertView.findViewById(R.id.package_size);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.mcb_cat);
                    holder.indicatorView = (ImageView) convertView.findViewById(R.id.indi_group);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }

                final JunkGroup g = junkGroups.get(groupPosition);
                holder.nameView.setText(g.mName);
                // A recycled row still holds the listener of the group it showed before.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(g.mChecked);
                holder.sizeView.setText(JunkCleanUtils.formatSize(JunkMainActivity.this, g.mSize));

                holder.iconView.setImageDrawable(g.img);
                holder.indicatorView = (ImageView) convertView.findViewById(R.id.indi_group);
                holder.indicatorView.setImageResource(isExpanded ? R.drawable.sk_expand_group : R.drawable.sk_arrow_down);
                // A fixed icon per position overrides the g.img set just above; position 3 falls
                // to the last branch.
                if (groupPosition == 0) {
                    holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.cache));
                } else if (groupPosition == 1) {
                    holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_apk));
                } else if (groupPosition == 2) {
                    holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.adjunk));
                } else {
                    holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.rubbish_bigfile));
                }

                // Toggling a group sets its category switch for startCleaning, sets every entry's
                // mChecked to match and clears that category's running entry sum. It also sets the
                // group's mChecked, so getCheckedSize counts or drops the whole group size.
                // Checking group 2 at 8 MB with nothing else selected makes selectedTotalSize 8
                // MB.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                        if (groupPosition == 0) {
                            sysCacheChecked = isChecked;
                            JunkGroup g2 = junkGroups.get(0);
                            for (JunkInfo ic : g2.mChildren) {
                                ic.mChecked = isChecked;
                                cacheSelectedSize = 0;
                            }
                        } else if (groupPosition == 1) {
                            apkChecked = isChecked;
                            JunkGroup g2 = junkGroups.get(1);
                            for (JunkInfo ic : g2.mChildren) {
                                ic.mChecked = isChecked;
                                apkSelectedSize = 0;
                            }
                        } else if (groupPosition == 2) {
                            tmpChecked = isChecked;
                            JunkGroup g2 = junkGroups.get(2);
                            for (JunkInfo ic : g2.mChildren) {
                                ic.mChecked = isChecked;
                                tmpSelectedSize = 0;
                            }
                        } else if (groupPosition == 3) {
                            logChecked = isChecked;
                            JunkGroup g2 = junkGroups.get(3);

                            for (JunkInfo ic : g2.mChildren) {
                                ic.mChecked = isChecked;
                                logSelectedSize = 0;
                            }
                        }
                        g.mChecked = isChecked;
                        junkAdapter.notifyDataSetInvalidated();

                        long total = getCheckedSize();


                        if (isChecked) {
                            selectedTotalSize = total + ((cacheSelectedSize) + apkSelectedSize + tmpSelectedSize + logSelectedSize);

                            progressMsgText.setText("Selected: " + JunkCleanUtils.formatSize(getApplicationContext(), selectedTotalSize));
                        } else {
                            selectedTotalSize = total + ((cacheSelectedSize) + apkSelectedSize + tmpSelectedSize + logSelectedSize);
                            progressMsgText.setText("Selected: " + JunkCleanUtils.formatSize(getApplicationContext(), selectedTotalSize));
                        }
                    }
                });
                return convertView;

            }

        };
        lv.setAdapter(junkAdapter);
        // Opens the cache group; scanStarted lets the scan start only once per onCreate.
        lv.expandGroup(0);
        if (!scanStarted) {
            scanStarted = true;
            startScan();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back on recreation.
        outState.putString("From Notification", fromNotification);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Kept in each group row's tag so recycled rows skip the findViewById lookups.
     */
    public static class GroupViewHolder {
        public ImageView iconView;
        public ImageView indicatorView;
        public TextView nameView;
        public TextView sizeView;
        public CheckBox checkBox;
    }

    /**
     * Filled for each newly inflated child row and not stored in a tag, since child rows are never
     * reused.
     */
    public static class ChildViewHolder {
        public ImageView iconView;
        public CheckBox checkBox;
        public TextView sizeView;
        public TextView nameView;
    }
}
