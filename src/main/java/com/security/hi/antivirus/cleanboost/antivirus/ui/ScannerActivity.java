/*
 * Scans each user-installed app by hashing its APK with MD5 and checking the hash with
 * VirusChecker, showing progress while it runs. The scan runs on a background thread started from
 * onCreate. That thread posts one message per app to the handler, which updates the on-screen
 * texts and counters on the main thread. It then posts a final message that writes the summary and
 * any threats to ScanDatabase. Stopping from the toolbar or the back button goes through a
 * confirmation dialog that clears the scanning flag, which the worker checks before each app and
 * before it sends the final message.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.database.ScanDatabase;
import com.security.hi.antivirus.cleanboost.antivirus.database.VirusChecker;
import com.security.hi.antivirus.cleanboost.antivirus.model.LastScanResult;
import com.security.hi.antivirus.cleanboost.antivirus.model.ScanInfo;
import com.security.hi.antivirus.cleanboost.views.progress.ScanProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ScannerActivity extends BaseActivity {
    private TextView appNameText;
    /**
     * Read by the worker thread before each app and before the finish message; once false, the
     * remaining apps are skipped and this scan saves nothing.
     */
    public boolean scanning = true;
    private TextView issueText;
    private ScanDatabase database;
    ScanProgressBar progressBar;
    /**
     * Both counters change only inside the handler, so they match what is shown on screen, and
     * saveScanResult stores them.
     */
    private int scannedCount, threatCount;
    private PackageManager packageManager;
    private AlertDialog stopDialog;
    private TextView titleText;
    private Toolbar toolbar;
    /**
     * Threats reported by this scan, gathered in message order and handed to saveThreats at the
     * end.
     */
    private ArrayList<ScanInfo> virusList = new ArrayList<>();

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views. A what of 0 carries one scanned app's ScanInfo, and a what of 1 marks the end of the
     * scan.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ScanInfo info = (ScanInfo) msg.obj;
                    titleText.setText(getResources().getString(R.string.scanning_app));
                    appNameText.setText(info.getName());
                    // An app counts as a threat only if the worker set its virus flag, which the
                    // worker leaves false for apps the database lists as ignored.
                    if (info.isVirus()) {
                        threatCount++;
                        issueText.setText(String.format(getResources().getString(R.string.threat_found), threatCount));
                        virusList.add(info);
                    }
                    // Counted for every app reported, threat or not.
                    scannedCount++;
                    return;
                case 1:
                    titleText.setText("The scan finished");
                    // The summary is written for every completed scan, even one with no threats;
                    // the threat table is rewritten here only when at least one threat was found.
                    saveScanResult();
                    if (virusList.size() > 0) {
                        saveThreats(virusList);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    private Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            // Flags 0 asks for no extra package details; the scan needs only applicationInfo.
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            List<PackageInfo> packagesList = new ArrayList<>();
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                // Only user-installed apps are scanned
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    packagesList.add(packageInfo);
                }
            }
            int counter = 0;
            for (PackageInfo packageInfo : packagesList) {
                // The flag is checked per app rather than breaking the loop, so after a stop the
                // loop runs on but does nothing for the remaining apps.
                if (scanning) {
                    String filePath = packageInfo.applicationInfo.sourceDir;
                    // Hash of the APK file at sourceDir; an unreadable file yields an empty string
                    // rather than an exception.
                    String appMd5 = computeMd5(filePath);
                    ScanInfo info = new ScanInfo();
                    info.setPackname(packageInfo.applicationInfo.packageName);
                    info.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    info.setFilePath(filePath);
                    if (VirusChecker.isVirus(appMd5, ScannerActivity.this)) {
                        String virusDesc = VirusChecker.getVirusDesc(appMd5, ScannerActivity.this);
                        // A match is reported unless the database already holds this package with
                        // isIgnored equal to "true"; the description is attached in both cases.
                        ScanInfo virusExistInfo = database.getScanInfo(info.getPackname());
                        if (virusExistInfo == null || !virusExistInfo.getIsIgnored().equals("true")) {
                            info.setVirus(true);
                        } else {
                            info.setVirus(false);
                        }
                        info.setVirus_desc(virusDesc);
                    } else {
                        info.setVirus(false);
                    }
                    Message msg = new Message();
                    msg.obj = info;
                    msg.what = 0;
                    handler.sendMessage(msg);
                    counter++;
                    // Integer percentage of apps done. For example, 3 of 8 apps gives 300 / 8 =
                    // 37. The list cannot be empty here, because this line runs only inside the
                    // loop over it.
                    final int progress = (counter * 100) / packagesList.size();
                    // The progress bar is a view, so it is set on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                        }
                    });
                }
            }
            // A stopped scan sends no finish message, so no summary or threats are saved for it.
            if (scanning) {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Reads the file in 1024-byte chunks and feeds only the bytes actually read into the digest.
     * It then renders the 16-byte result as 32 lowercase hex characters.
     */
    private String computeMd5(String filePath) {
        try {
            File file = new File(filePath);
            MessageDigest digest = MessageDigest.getInstance("md5");
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int count = fis.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    digest.update(buffer, 0, count);
                }
            }
            byte[] result = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : result) {
                // Masking turns the signed byte into 0..255; for example, byte -1 becomes 255 and
                // prints "ff".
                int number = b & 255;
                String hex = Integer.toHexString(number);
                // Single-digit values are padded so each byte takes two characters; for example,
                // 10 prints "0a".
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    private void initViews() {
        titleText = ((TextView) findViewById(R.id.scan_title));
        appNameText = ((TextView) findViewById(R.id.scan_app_name));
        issueText = ((TextView) findViewById(R.id.scan_issue));
        progressBar = ((ScanProgressBar) findViewById(R.id.bar_scanning));
        // The scan reports progress as a percentage, so 100 is the full bar.
        progressBar.setMax(100);
    }

    private void initToolbar() {
        toolbar = ((Toolbar) findViewById(R.id.toolbar));

        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setTitle(getResources().getString(R.string.activity_scanning_title));
        toolbar.setTitleTextColor(Color.WHITE);

        // The up arrow asks for confirmation, the same as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopDialog();
            }
        });
    }

    /**
     * Replaces the stored threats with this scan's threats, each marked neither removed nor
     * ignored. Entries the user ignored are kept.
     */
    private void saveThreats(ArrayList<ScanInfo> virusList) {
        database = new ScanDatabase(this);
        database.clearScanInfo();
        for (int i = 0; i < virusList.size(); i++) {
            // Each fresh ScanInfo carries only the package, name, description and path, plus the
            // two status strings, into the database.
            ScanInfo scanInfo = new ScanInfo();
            scanInfo.setPackname(virusList.get(i).getPackname());
            scanInfo.setName(virusList.get(i).getName());
            scanInfo.setVirus_desc(virusList.get(i).getVirus_desc());
            scanInfo.setFilePath(virusList.get(i).getFilePath());
            scanInfo.setIsRemoved("false");
            scanInfo.setIsIgnored("false");
            database.insertScanInfo(scanInfo);
        }
    }

    private void saveScanResult() {
        database = new ScanDatabase(this);
        LastScanResult result = new LastScanResult();
        // The time is stored as epoch milliseconds and the counts as decimal strings, such as "12"
        // apps scanned.
        result.setTime(String.valueOf(System.currentTimeMillis()));
        result.setVirusFound(String.valueOf(threatCount));
        result.setNoFilesScanned(String.valueOf(scannedCount));
        database.insertScanResult(result);
    }

    private void startScan() {
        // Must be set before the thread starts, because scanTask reads it on the worker thread.
        packageManager = this.getPackageManager();
        new Thread(scanTask).start();
    }

    public void showStopDialog() {
        AlertDialog.Builder builder;
        // API 21 and up get the Material light alert theme; older versions use the activity's
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(ScannerActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Are you want to stop scanning?");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);

        builder.setPositiveButton(getResources().getString(R.string.stop_scan), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                stopDialog.dismiss();
                handler.removeCallbacks(scanTask);
                // Clearing the flag is what halts the worker, which checks it before each app;
                // finish then closes the screen.
                scanning = false;
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the scan keeps running.
                stopDialog.dismiss();
            }
        });
        stopDialog = builder.create();
        stopDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same stop confirmation.
        showStopDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.orangeTheme);
        setContentView(R.layout.activity_scanner);
        // Views are bound before startScan because the handler and the progress updates write to
        // them as soon as the worker reports.
        initToolbar();
        initViews();
        database = new ScanDatabase(this);
        startScan();
    }
}
