/*
 * Runs the threat-scan screen by starting two background scans in onCreate: one MD5-hashes each
 * installed user app's APK and checks the hash with VirusChecker, and the other walks external
 * storage and hashes every file whose name contains ".apk". Hash matches go into riskApps and
 * infectedFiles, which the tasks hand to RiskAppStore and InfectedFileStore when they finish.
 * Under AsyncTask's default serial executor, the storage walk runs after the app scan's background
 * work. The app scan drives the progress bar up to 90, the storage walk nudges it upward from
 * there, and the storage task's completion sets it to 100. That completion also sets scanFinished
 * and calls refreshSummary, which recounts permission-based risky apps and picks the protected,
 * medium or risk layout, recording "isRisk" and "scanTime" in MasterPrefs.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.ads.AdView;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.adapters.RiskAppAdapter;
import com.security.hi.antivirus.cleanboost.antivirus.adapters.VirusAdapter;
import com.security.hi.antivirus.cleanboost.antivirus.model.ScanInfo;
import com.security.hi.antivirus.cleanboost.antivirus.database.VirusChecker;
import com.security.hi.antivirus.cleanboost.antivirus.cache.InfectedFileStore;
import com.security.hi.antivirus.cleanboost.antivirus.cache.RiskAppStore;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.common.StatusEvent;
import com.security.hi.antivirus.cleanboost.views.circleprogress.CircleProgressBar2;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener {

    /**
     * Checked once per package in ScanAppsTask; a package seen while this is false is skipped and
     * does not advance the progress count.
     */
    public boolean keepScanning = true;
    RelativeLayout scanMainLayout;
    RelativeLayout containerLayout;
    ActionView closeButton;

    // Suspicious & Protected Layout
    LinearLayout suspiciousLayout;
    LinearLayout protectedLayout;

    // Scanning Layout
    RelativeLayout scanningLayout;
    TextView scanStatusText;
    TextView scanPackageText;
    CircleProgressBar2 scanProgressBar;
    TextView virusText;

    // Suspicious Layout
    LinearLayout riskAppsLayout;
    TextView riskAppsCountText;
    LinearLayout virusFilesLayout;
    TextView virusFilesText;
    TextView suspiciousText;
    ListView riskAppsList;
    ListView virusAppsList;
    private LinearLayout adsContainer;

    /**
     * Shared flag that showRiskApps resets to false for each package that requests permissions,
     * then sets when any requested permission matches riskPermissions.
     */
    boolean hasRiskPermission;
    PackageManager packageManager;
    /**
     * Filled on the storage task's thread by scanDirectory and published to InfectedFileStore when
     * that task finishes.
     */
    public List<String> infectedFiles;
    /**
     * Rebuilt by each showRiskApps call; the list's click listener indexes into it, so its order
     * must match the rows shown.
     */
    public ArrayList<PackageInfo> riskPackages = new ArrayList<>();
    /**
     * A missing key reads as true, meaning the app is counted. Only an explicit false excludes a
     * user app from the risk and infection counts.
     */
    public SharedPreferences whiteListPrefs;
    SharedPreferences virusPrefs;
    SharedPreferences.Editor virusEditor;
    SharedPreferences masterPrefs;
    SharedPreferences.Editor masterEditor;

    /**
     * Set only by countRiskApps; ScanStorageTask reads whatever value the last refreshSummary left
     * here.
     */
    int riskAppCount = 0;
    /**
     * Incremented on the app task's background thread and read in onProgressUpdate to show the
     * running "Found" total.
     */
    int virusCount = 0;
    /**
     * Set to true only when the storage task finishes; until then refreshSummary updates counts
     * but does not switch layouts.
     */
    boolean scanFinished;

    RemoteConfig remoteConfig;
    AdManager adLayoutHelper;
    private VirusAdapter virusAdapter;

    private AdView adView;
    /** Animation to make center icon appear the vertical sides of selected circle icon */
    private Animation toMiddleAnimation;
    /** Animation to make center icon appear from the vertical sides of selected circle icon */
    private Animation fromMiddleAnimation;
    /**
     * ApplicationInfo of each scanned user app whose APK hash matched and which is not
     * whitelisted; handed to RiskAppStore when the app task ends.
     */
    List<ApplicationInfo> riskApps;
    /**
     * Matched by exact string equality against each app's requested permissions, so an app is
     * flagged if it requests any one of these.
     */
    String[] riskPermissions = { //
            "android.permission.ACCESS_FINE_LOCATION", // 监控地理位置
            "android.permission.SEND_SMS", // 发送短信
            "android.permission.READ_PHONE_STATE", // 读取手机状态 等于IMEI
            "android.permission-group.PHONE", //
            "android.permission.CALL_PHONE", // 监控呼叫
            "android.permission.PROCESS_OUTGOING_CALLS", // 监控呼叫
            "com.android.browser.permission.READ_HISTORY_BOOKMARKS", // 监控读取浏览器历史记录
            "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS", // 写历史记录
            "android.permission.READ_SMS", // 监听短信
            "android.permission.RECORD_AUDIO" // 监控音频录音
    };

    /**
     * Flipped each time fromMiddleAnimation ends.
     */
    private boolean blinkState = true;
    /**
     * Scans external storage for APK files with known-virus hashes, then finalises the scan: it
     * stamps the scan date, sets progress to 100 and hands off to refreshSummary.
     */
    private class ScanStorageTask extends AsyncTask<Void, String, String> {

        @Override
        public String doInBackground(Void... params) {
            // Returns early only if the task was cancelled before it started. The result value is
            // not read by onPostExecute.
            if (isCancelled())
                return "";
            scanDirectory(Environment.getExternalStorageDirectory());
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {

        }

        @Override
        public void onPostExecute(String result) {
            // Jumps straight to 100 wherever the directory walk left the bar.
            updateProgress(100);
            InfectedFileStore.getInstance().setApps(infectedFiles);

            // The date is stored as month/day/four-digit year under "scanTime" in MasterPrefs.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            masterEditor.putString("scanTime", sdf.format(new Date()));
            masterEditor.apply();

            // Sums infected files, hash-matched apps and permission-risky apps. For example, 1
            // file + 0 apps + 2 risky apps gives 3, so the suspicious panel slides up from the
            // bottom over one second. At 0 the panel stays hidden and refreshSummary shows the
            // protected view instead.
            int count = InfectedFileStore.getInstance().getApps().size() + RiskAppStore.getInstance().getApps().size() + riskAppCount;
            if (count != 0) {
                Transition transition = new Slide(Gravity.BOTTOM);
                transition.setDuration(1000);
                transition.addTarget(R.id.layout_suspicious);
                TransitionManager.beginDelayedTransition(scanMainLayout, transition);
                suspiciousLayout.setVisibility(View.VISIBLE);
                scanningLayout.setVisibility(View.GONE);
            }
            // Must be set before refreshSummary, or that call would leave the layouts unchanged.
            scanFinished = true;
            refreshSummary();
        }
    }

    /**
     * Hashes each non-system installed app's APK and checks it against the virus database. It
     * reports per-package progress and publishes the matches to RiskAppStore.
     */
    public class ScanAppsTask extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {

            // Flags 0 is enough here because only applicationInfo is needed, not requested
            // permissions.
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            List<PackageInfo> packageInfoList = new ArrayList<>();
            if (isCancelled())
                return "";

            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                // Masking with FLAG_SYSTEM yields 0 for user apps, so only those are kept for
                // scanning.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    packageInfoList.add(packageInfo);
                }
            }

            int count = 0;
            for (PackageInfo packageInfo : packageInfoList) {

                if (MainActivity.this.keepScanning) {

                    String apkPath = packageInfo.applicationInfo.sourceDir;
                    // Yields "" if the APK cannot be read, and that empty string is what gets
                    // passed to VirusChecker.
                    String md5 = computeFileMd5(apkPath);
                    ScanInfo info = new ScanInfo();
                    info.setPackname(packageInfo.applicationInfo.packageName);
                    info.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    info.setFilePath(apkPath);

                    if (VirusChecker.isVirus(md5, MainActivity.this)) {
                        String desc = VirusChecker.getVirusDesc(md5, MainActivity.this);
                        // Whitelisted user apps are not counted as infected
                        if (whiteListPrefs != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !whiteListPrefs.getBoolean(packageInfo.applicationInfo.packageName, true)) {
                            info.setVirus(false);
                        } else {
                            virusCount++;
                            riskApps.add(packageInfo.applicationInfo);
                            // Persists the infected package name in VirusPrefs with one apply per
                            // hit.
                            virusEditor.putBoolean(packageInfo.applicationInfo.packageName, true).apply();
                            info.setVirus(true);
                        }
                        // The description is attached even when the whitelist marked the app
                        // clean.
                        info.setVirus_desc(desc);
                    } else {
                        info.setVirus(false);
                    }

                    count++;
                    // Sends the label, the count scanned so far and the total as strings;
                    // onProgressUpdate parses the last two back to ints.
                    publishProgress((String) packageManager.getApplicationLabel(packageInfo.applicationInfo), count + "", packageInfoList.size() + "");
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread after all packages are processed, making the matches visible
            // to refreshSummary and VirusAdapter.
            RiskAppStore.getInstance().setApps(riskApps);
        }

        @Override
        public void onProgressUpdate(String... values) {
            // Integer percent of packages scanned: 7 of 20 gives 700/20 = 35. The divisor cannot
            // be 0, because an update is only published after at least one package was counted.
            int percent = (Integer.parseInt(values[1]) * 100) / Integer.parseInt(values[2]);
            // Capped at 90 so the storage phase has room above it; 19 of 20 gives 95, which is
            // shown as 90.
            if (percent > 90) {
                updateProgress(90);
            } else {
                updateProgress(percent);
            }

            scanStatusText.setText("Scanning[" + values[1] + "/" + values[2] + "]");
            scanPackageText.setText(values[0]);
            virusText.setText(virusCount + " Found");
        }
    }

    /**
     * Update progress of circular progress bar
     * 
     * @param percent
     *            current progress percent
     */
    private void updateProgress(final int percent) {
        // Posts to the UI thread because callers include scanDirectory on a background thread;
        // from the main thread the Runnable runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanProgressBar.setProgress(percent);
            }
        });

    }

    /**
     * Streams the file through MD5 in 1024-byte chunks and returns the 16-byte digest as 32
     * lowercase hex characters.
     */
    private String computeFileMd5(String apkFilePath) {
        try {
            File file = new File(apkFilePath);
            MessageDigest digester = MessageDigest.getInstance("md5");
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] bytes = new byte[1024];
                int byteCount;
                while ((byteCount = fis.read(bytes)) != -1) {
                    digester.update(bytes, 0, byteCount);
                }
            }
            byte[] digest = digester.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte b : digest) {
                // Masking converts the signed byte to 0–255, so byte -1 becomes 255, which is
                // "ff".
                String byteToHex = Integer.toHexString(0xFF & b);
                // Single-digit values are left-padded so each byte takes two characters: 10 gives
                // "a", which becomes "0a".
                if (byteToHex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(byteToHex);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing or unreadable file, yields an empty string instead of
            // throwing.
            return "";
        }
    }

    /**
     * Checks whether the path is a file whose name contains ".apk"
     */
    private boolean isApkFile(String filename) {
        File file = new File(filename);
        // The test is a substring test, so a name like "x.apk.bak" also matches.
        return file.isFile() && file.getName().contains(".apk");
    }

    /**
     * Retrieve risk applications
     */
    public void showRiskApps() {
        int i;
        riskPackages.clear();
        // GET_PERMISSIONS is required here, or requestedPermissions would be null for every
        // package.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (i = 0; i < installedPackages.size(); i++) {
            PackageInfo pckgInfo = installedPackages.get(i);
            // Only user apps without an explicit false whitelist entry are considered.
            if ((pckgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && whiteListPrefs.getBoolean(pckgInfo.applicationInfo.packageName, true)) {
                try {
                    String[] permissions = pckgInfo.requestedPermissions;
                    if (permissions != null) {
                        hasRiskPermission = false;
                        for (String permission : permissions) {
                            // Each requested permission is tested against the whole
                            // riskPermissions list, and one match is enough.
                            if (Arrays.asList(riskPermissions).contains(permission))
                                hasRiskPermission = true;
                        }
                        if (hasRiskPermission)
                            riskPackages.add(pckgInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        installedPackages.clear();
        // Clearing first leaves the list empty when no risky apps remain.
        riskAppsList.setAdapter(null);
        List<PackageInfo> shownRiskApps = new ArrayList<>();
        if (riskPackages != null && riskPackages.size() > 0) {
            // Shows at most three rows: with 5 risky apps, i is 3 and rows 0–2 appear; with 2
            // apps, both appear.
            if (riskPackages.size() <= 3) {
                i = riskPackages.size();
            } else {
                i = 3;
            }
            shownRiskApps = riskPackages.subList(0, i);
            riskAppsList.setAdapter(new RiskAppAdapter(shownRiskApps, getApplicationContext()));
        }
        riskAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, PermissionActivity.class);
                // The row position indexes riskPackages directly, which works because the shown
                // rows are its first entries in the same order.
                intent.putExtra("AppPackage", riskPackages.get(position).applicationInfo.packageName);
                startActivity(intent);
            }
        });

    }

    /**
     * Delivered on the main thread, and only while the activity is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoaded(final StatusEvent statusEvent) {
        // If the ad was successfully loaded, slide the ad container in
        if (statusEvent.getMessage().equalsIgnoreCase("Success")) {
            // The native ad container slides up from the bottom over two seconds inside
            // protectedLayout.
            Transition transition = new Slide(Gravity.BOTTOM);
            transition.setDuration(2000);
            // Add targets to the Transition. Here we are animating Native Ad
            transition.addTarget(R.id.linearAds);
            // Start the Transition which triggers registered transition
            // listeners.
            TransitionManager.beginDelayedTransition(protectedLayout, transition);
            adsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refrest animated icon on end of {@link #toMiddleAnimation} to
     * {@link #fromMiddleAnimation}
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Ending the first half swaps the icon to the check mark and starts the second half.
        // Ending the second half only toggles blinkState.
        if (animation == toMiddleAnimation) {
            ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.fan_animation_check_mark);

            // The running animation is cleared before the second half is attached, so the two
            // halves do not overlap on the same view.
            findViewById(R.id.imageView1).clearAnimation();

            findViewById(R.id.imageView1).setAnimation(fromMiddleAnimation);
            findViewById(R.id.imageView1).startAnimation(fromMiddleAnimation);

        } else {
            blinkState = !blinkState;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View view) {
        // The close button leaves the screen; the two summary rows open the full risky-app and
        // infected-file screens.
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.layout_riskApps:
                Intent privacyIntent = new Intent(this, RiskAppsActivity.class);
                startActivity(privacyIntent);
                break;
            case R.id.layout_virusFiles:
                Intent virusIntent = new Intent(this, InfectedFilesActivity.class);
                startActivity(virusIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_activity_main);
        // Keeps the display on while the scans run.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        remoteConfig = new RemoteConfig(this);
        adLayoutHelper = new AdManager(this);
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);

        // Views and the MasterPrefs/VirusPrefs editors must exist before setupAds uses
        // adsContainer and before the tasks and refreshSummary touch them.
        initViews();
        setupAds();
        scanFinished = false;
        // The scan starts with only the progress view showing; the result views appear later
        // through onPostExecute and refreshSummary.
        scanningLayout.setVisibility(View.VISIBLE);
        suspiciousLayout.setVisibility(View.GONE);
        protectedLayout.setVisibility(View.GONE);
        riskApps = new ArrayList<>();
        infectedFiles = new ArrayList<>();
        // whiteListPrefs and packageManager must be assigned before the tasks start, because both
        // tasks read them.
        whiteListPrefs = getSharedPreferences(InfectedFileStore.whiteListKey, Context.MODE_PRIVATE);
        packageManager = getPackageManager();

        // The app scan is queued first; with the serial executor the storage walk follows, and its
        // completion finalises the scan.
        new ScanAppsTask().execute();
        new ScanStorageTask().execute();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(adView != null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView != null){
            adView.resume();
        }
        // Also runs on the first resume, before the scan finishes, so counts update without a
        // layout switch. Returning from a detail screen recomputes everything.
        refreshSummary();
    }

    // Register for ad load events
    @Override
    public void onStart() {
        super.onStart();
        // Registration is needed for onAdLoaded to receive ad status events.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void setupAds() {
        // Loads the native ad into adsContainer only when the remote flag is on; onAdLoaded later
        // slides the container in on success.
        if (remoteConfig.getBoolean(R.string.google_ad_enable, Boolean.TRUE)) {
            adLayoutHelper.loadNativeAd(adsContainer, 0, 1, 0);
        }

    }

    /**
     * Count risky apps
     */
    public void countRiskApps() {
        int count = 0;
        // Runs on the caller's thread, which is the main thread via refreshSummary, and queries
        // every installed package with its permissions.
        List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        SharedPreferences whitePrefs = getSharedPreferences("WhiteListApps", Context.MODE_PRIVATE);
        for (int i = 0; i < installedPackages.size(); i++) {
            boolean hasRiskPermission = false;
            PackageInfo packageInfo = installedPackages.get(i);
            // Only user apps that are not whitelisted are counted.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && whitePrefs.getBoolean(packageInfo.applicationInfo.packageName, true)) {
                try {
                    String[] permissions = packageInfo.requestedPermissions;
                    if (permissions != null) {
                        for (String permission : permissions) {
                            if (Arrays.asList(riskPermissions).contains(permission)) {
                                hasRiskPermission = true;
                            }
                        }
                        if (hasRiskPermission) {
                            count++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        riskAppCount = count;
    }

    /**
     * refresh summary info
     * Check risk apps
     */
    public void refreshSummary() {
        //Count for privacy info
        countRiskApps();
        riskAppsCountText.setText(riskAppCount + " ");
        if (riskAppCount > 0) {
            riskAppsLayout.setVisibility(View.VISIBLE);
            // The risky-app list is rebuilt only when there is something to show; otherwise its
            // whole section is hidden.
            showRiskApps();
        } else {
            riskAppsLayout.setVisibility(View.GONE);
        }
        //Count for infected files
        virusFilesText.setText(InfectedFileStore.getInstance().getApps().size() + "");
        if (InfectedFileStore.getInstance().getApps().size() > 0) {
            virusFilesLayout.setVisibility(View.VISIBLE);
        } else {
            virusFilesLayout.setVisibility(View.GONE);
        }

        // Lists the apps whose APK hash matched, as published by ScanAppsTask.
        virusAdapter = new VirusAdapter(RiskAppStore.getInstance().getApps(), getApplicationContext());
        virusAppsList.setAdapter(virusAdapter);

        // This text is replaced in the medium branch below.
        suspiciousText.setText((InfectedFileStore.getInstance().getApps().size() + RiskAppStore.getInstance().getApps().size() + riskAppCount) + " Problem(s) found");

        //If scan is finished
        if (scanFinished) {
            //If all scan passed, display the protected layout
            if ((InfectedFileStore.getInstance().getApps().size() + RiskAppStore.getInstance().getApps().size() + riskAppCount) == 0) {
                suspiciousLayout.setVisibility(View.GONE);
                scanningLayout.setVisibility(View.GONE);
                Transition transition = new Slide(Gravity.BOTTOM);
                transition.setDuration(1500);
                transition.addTarget(R.id.layout_protected);
                TransitionManager.beginDelayedTransition(scanMainLayout, transition);
                protectedLayout.setVisibility(View.VISIBLE);

                findViewById(R.id.imageView1).clearAnimation();

                findViewById(R.id.imageView1).setAnimation(toMiddleAnimation);
                findViewById(R.id.imageView1).startAnimation(toMiddleAnimation);

                // Listeners are attached after starting; this still takes effect because the
                // animation ends later, when onAnimationEnd chains the second half.
                toMiddleAnimation.setAnimationListener(this);
                fromMiddleAnimation.setAnimationListener(this);

                // Records a clean result for other screens that read MasterPrefs.
                masterEditor.putBoolean("isRisk", false);
                masterEditor.apply();
                containerLayout.setBackgroundResource(R.drawable.grdnt_green_bg);
                scanMainLayout.setBackgroundResource(R.drawable.grdnt_green_bg);
            } else if (InfectedFileStore.getInstance().getApps().size() == 0 && RiskAppStore.getInstance().getApps().size() == 0) {
                //else If only risky apps were found, display "No malware found!"
                suspiciousLayout.setVisibility(View.VISIBLE);
                protectedLayout.setVisibility(View.GONE);
                scanningLayout.setVisibility(View.GONE);
                // Overrides the "Problem(s) found" text, because no hash matches were found.
                suspiciousText.setText("No Malware found!");
                masterEditor.putBoolean("isRisk", true);
                masterEditor.apply();
                containerLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
                scanMainLayout.setBackgroundResource(R.drawable.grdnt_medium_bg);
            } else {
                suspiciousLayout.setVisibility(View.VISIBLE);
                protectedLayout.setVisibility(View.GONE);
                scanningLayout.setVisibility(View.GONE);
                masterEditor.putBoolean("isRisk", true);
                masterEditor.apply();
                containerLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
                scanMainLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
            }
        }
    }

    /**
     * Looks up every view used by the scan and result layouts, wires the click targets and opens
     * the MasterPrefs and VirusPrefs editors that the rest of the class keeps for its lifetime.
     */
    public void initViews() {
        scanMainLayout = (RelativeLayout) findViewById(R.id.layout_scan_main);
        containerLayout = (RelativeLayout) findViewById(R.id.layout_container);
        //Scanning layout
        scanningLayout = (RelativeLayout) findViewById(R.id.layout_scanning);
        scanStatusText = (TextView) findViewById(R.id.txt_scan_status);
        scanPackageText = (TextView) findViewById(R.id.txt_scan_package);
        scanProgressBar = (CircleProgressBar2) findViewById(R.id.bar_scanning);
        virusText = (TextView) findViewById(R.id.txt_virus);
        TextView privacyText = (TextView) findViewById(R.id.txt_privacy);
        TextView cacheText = (TextView) findViewById(R.id.txt_cache);

        closeButton = (ActionView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        //Suspicious layout
        suspiciousLayout = (LinearLayout) findViewById(R.id.layout_suspicious);
        suspiciousText = (TextView) findViewById(R.id.txt_suspicious);

        riskAppsLayout = (LinearLayout) findViewById(R.id.layout_riskApps);
        riskAppsCountText = (TextView) findViewById(R.id.txt_riskApps);
        virusAppsList = (ListView) findViewById(R.id.lv_virus_apps);

        riskAppsLayout.setOnClickListener(this);

        virusFilesLayout = (LinearLayout) findViewById(R.id.layout_virusFiles);
        virusFilesText = (TextView) findViewById(R.id.txt_virusFiles);

        riskAppsList = (ListView) findViewById(R.id.listRiskApps);
        adsContainer = (LinearLayout) findViewById(R.id.linearAds);

        virusFilesLayout.setOnClickListener(this);

        // Protected Layout
        protectedLayout = (LinearLayout) findViewById(R.id.layout_protected);

        // The two halves of the icon flip that runs when the scan finds nothing.
        toMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        fromMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.from_middle);

        masterPrefs = getSharedPreferences("MasterPrefs", Context.MODE_PRIVATE);
        masterEditor = masterPrefs.edit();

        virusPrefs = getSharedPreferences("VirusPrefs", Context.MODE_PRIVATE);
        virusEditor = virusPrefs.edit();

    }

    /**
     * Depth-first walk on the storage task's thread that hashes each APK-named file and records
     * those whose hash is in the virus database.
     */
    public void scanDirectory(File file) {
        try {
            // listFiles returns null for an unreadable directory. The resulting
            // NullPointerException is caught at this level, so only that directory is skipped and
            // the parent's loop carries on.
            for (File scanFile : file.listFiles()) {
                if (scanFile.isDirectory()) {
                    // Bumps progress only while it sits in 90–99, adding 5 per directory. From 90,
                    // two directories reach 100, and after that no more bumps happen.
                    if (scanProgressBar.getProgress() >= 90 && scanProgressBar.getProgress() < 100) {
                        updateProgress(scanProgressBar.getProgress() + 5);
                    }
                    scanDirectory(scanFile);
                } else if (isApkFile(scanFile.getAbsolutePath())) {
                    // APK files add 2 each within the same 90–99 window.
                    if (scanProgressBar.getProgress() >= 90 && scanProgressBar.getProgress() < 100) {
                        updateProgress(scanProgressBar.getProgress() + 2);
                    }
                    String hash = computeFileMd5(scanFile.getAbsolutePath());
                    if (isApkFile(scanFile.getAbsolutePath())) {
                        if (VirusChecker.isVirus(hash, this)) {
                            // The absolute path is what InfectedFileStore later receives and
                            // InfectedFilesActivity is opened to show.
                            infectedFiles.add(scanFile.getAbsolutePath());
                            // This runs on the storage task's thread, so the views change on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    containerLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
                                    scanMainLayout.setBackgroundResource(R.drawable.grdnt_risk_bg);
                                }
                            });
                        }
                    }
                }
            }
        } catch (NullPointerException nullPointerException) {
            // Any null in this call, including from listFiles, ends this level quietly with a log
            // line rather than failing the scan.
            Log.i("NullPointerException", "@new Scan().scan()");
        }
    }
}
