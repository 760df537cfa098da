/*
 * Shows one installed app's risky permissions and lets the user either uninstall it or mark it
 * trusted. onCreate reads the package name from the "AppPackage" extra, or from the saved state
 * after recreation, and loads the app's icon, label and requested permissions. It checks each
 * requested permission against two fixed tables, and the matches set the warning level. The
 * matching permissions go to a list adapter in the order the app requests them. Trusting writes
 * false under the package name in the "WhiteListApps" preferences, which RiskAppsActivity reads to
 * hide apps; uninstalling opens the system delete screen and closes this screen when that returns.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.adapters.PermissionAdapter;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionActivity extends BaseActivity {

    ActionView closeButton;
    TextView appTitle;
    TextView warningText;
    ImageView appIcon;
    Button trustButton;
    Button uninstallButton;
    ListView permissionList;
    boolean highRisk;
    boolean lowRisk;
    PackageInfo packageInfo;
    SharedPreferences.Editor prefsEditor;
    String appPackage;
    List<String> riskPermissions;
    RemoteConfig config;
    AdManager adHelper;
    private AdView adView;
    /**
     * Permissions that make the screen report High Risk; a match here wins over any low-risk
     * match. Neither table lists CAMERA, so an app that RiskAppsActivity lists for CAMERA alone
     * shows here with no warning text and an empty list.
     */
    public String[] highRiskPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.SEND_SMS",
            "android.permission.READ_PHONE_STATE",
            "android.permission-group.PHONE",
            "android.permission.CALL_PHONE",
            "android.permission.PROCESS_OUTGOING_CALLS"
    };
    /**
     * Permissions that give Low Risk only when no high-risk one is requested; for example, an app
     * asking for READ_SMS and RECORD_AUDIO gets Low Risk with both rows listed.
     */
    public String[] lowRiskPermissions = {
            "com.android.browser.permission.READ_HISTORY_BOOKMARKS",
            "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS",
            "android.permission.READ_SMS",
            "android.permission.RECORD_AUDIO"
    };
    private PermissionAdapter permissionAdapter;

    /**
     * On create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_permission_activity);

        config = new RemoteConfig(this);
        adHelper = new AdManager(this);

        // Initialize views
        initViews();
        // Ads load before the package lookup, so the banner still appears when that lookup fails.
        loadAds();
        // Get app info
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // The key matches the extra that RiskAppsActivity puts on its intent.
            appPackage = extras == null ? null : extras.getString("AppPackage");
        } else {
            // After recreation the package name comes from onSaveInstanceState rather than from
            // the intent.
            appPackage = (String) savedInstanceState.getSerializable("AppPackage");
        }
        try {
            // GET_PERMISSIONS is needed so that requestedPermissions is filled for the scan below.
            packageInfo = getPackageManager().getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(getPackageManager()));
            appTitle.setText((String) getPackageManager().getApplicationLabel(packageInfo.applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure packageInfo stays null, so reading requestedPermissions below throws
            // inside that try and the list stays empty, and both buttons do nothing.
            Toast.makeText(PermissionActivity.this, "error in getting ApplicationInfo", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Risk scan
        riskPermissions = new ArrayList<>();
        // riskPermissions is created before this try, so the adapter always gets a list, empty
        // when the scan throws.
        try {
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                // Both flags are reset before the loop so that only this app's permissions decide
                // the level.
                highRisk = false;
                lowRisk = false;
                // Collect high and low risk permissions
                for (String perm : permissions) {
                    // Each requested permission is checked against both tables; the tables share
                    // no entry, so one request adds at most one row.
                    if (Arrays.asList(highRiskPermissions).contains(perm)) {
                        highRisk = true;
                        riskPermissions.add(perm);
                    }
                    if (Arrays.asList(lowRiskPermissions).contains(perm)) {
                        lowRisk = true;
                        riskPermissions.add(perm);
                    }
                }
                // Set screen information
                if (highRisk) {
                    // High Risk takes precedence and both branches give the status bar the same
                    // red; with neither flag set, the warning text and the status bar stay as the
                    // layout and theme leave them.
                    warningText.setText("High Risk");
                    warningText.setTextColor(ContextCompat.getColor(PermissionActivity.this, R.color.highPriorityvirus));
                    StatusBarStyler.setTransparent(this);
                    StatusBarStyler.setColor(this, getResources().getColor(R.color.redPrimaryDark), 10);
                } else if (lowRisk) {
                    warningText.setText("Low Risk");
                    warningText.setTextColor(ContextCompat.getColor(PermissionActivity.this, R.color.lowPriorityvirus));
                    StatusBarStyler.setTransparent(this);
                    StatusBarStyler.setColor(this, getResources().getColor(R.color.redPrimaryDark), 10);
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        // Set adapter
        permissionAdapter = new PermissionAdapter(riskPermissions, getApplicationContext());
        // The adapter is set once, so the rows do not change while this screen stays open.
        permissionList.setAdapter(permissionAdapter);

        //Uninstall button
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when the lookup in onCreate failed.
                if (packageInfo != null) {
                    String packageName = packageInfo.applicationInfo.packageName;
                    if (packageName != null) {
                        Log.e("TAG", "Button Uninstall Click");
                        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
                        // Request code 500 is the one onActivityResult checks before closing this
                        // screen.
                        startActivityForResult(intent, 500);
                    } else {
                        Toast.makeText(PermissionActivity.this, "Unable to get application package", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //Trust button
        trustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (packageInfo != null) {
                    String packageName = packageInfo.applicationInfo.packageName;
                    if (packageName != null) {
                        // Storing false under the package name keeps RiskAppsActivity from listing
                        // this app, because that screen includes apps whose entry is missing or
                        // true.
                        prefsEditor.putBoolean(packageName, false);
                        prefsEditor.apply();
                        // When this screen was opened from RiskAppsActivity, finishing returns
                        // there, and its onResume rebuilds the list without this app.
                        finish();
                    } else {
                        Toast.makeText(PermissionActivity.this, "Unable to get application package", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Close button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back when savedInstanceState is not null.
        outState.putSerializable("AppPackage", appPackage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes whether the uninstall was confirmed or cancelled, since resultCode is
        // not checked.
        if (requestCode == 500) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // adView stays null when the config disables ads, so each lifecycle hook checks it before
        // use.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void loadAds() {
        // The flag defaults to true, so ads load unless the remote config turns them off; the
        // banner is placed in the linearAds container.
        if (config.getBoolean(R.string.google_ad_enable, true)) {
            LinearLayout linearLayout = findViewById(R.id.linearAds);
            adView = adHelper.loadAdaptiveBanner(linearLayout, 0);
        }
    }

    /**
     * Initialize screen views
     */
    public void initViews() {
        closeButton = findViewById(R.id.btn_close);
        appIcon = findViewById(R.id.iconGeneral);
        appTitle = findViewById(R.id.titleApp);
        warningText = findViewById(R.id.warningLevel);
        trustButton = findViewById(R.id.buttonTrust);
        uninstallButton = findViewById(R.id.buttonUninstall);
        permissionList = findViewById(R.id.listView);
        // Preferences
        getSharedPreferences("WhiteListApps", Context.MODE_PRIVATE);
        // This editor writes to the same "WhiteListApps" store that RiskAppsActivity reads.
        prefsEditor = getSharedPreferences("WhiteListApps", Context.MODE_PRIVATE).edit();
    }
}
