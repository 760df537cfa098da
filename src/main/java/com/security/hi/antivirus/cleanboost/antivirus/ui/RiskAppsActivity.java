/*
 * Lists the user-installed apps that request any permission from a fixed risk table and have not
 * been marked trusted, with a count and a button that trusts them all. The list is rebuilt from
 * the package manager in every onResume, so trusting or uninstalling an app in PermissionActivity
 * shows up on return. Tapping a row opens PermissionActivity for that package. Trusting writes
 * false into the shared "WhiteListApps" preferences, and the rebuild skips apps whose entry is
 * false. The screen closes itself whenever the list ends up empty.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.adapters.RiskAppAdapter;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RiskAppsActivity extends BaseActivity {

    ActionView closeButton;
    Button resolveButton;
    TextView riskCountText;
    ListView appList;
    RemoteConfig config;
    AdManager adHelper;

    public RiskAppAdapter adapter;
    PackageManager packageManager;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Apps shown in the list, in the order getInstalledPackages returns them; row positions index
     * directly into it.
     */
    public ArrayList<PackageInfo> riskPackages = new ArrayList<>();
    /**
     * The high- and low-risk permissions of PermissionActivity plus CAMERA; one match is enough to
     * list an app.
     */
    public String[] riskPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.SEND_SMS",
            "android.permission.READ_PHONE_STATE",
            "android.permission-group.PHONE",
            "android.permission.CALL_PHONE",
            "android.permission.PROCESS_OUTGOING_CALLS",
            "com.android.browser.permission.READ_HISTORY_BOOKMARKS",
            "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS",
            "android.permission.READ_SMS",
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA"
    };
    /**
     * True if one or more of the application's permissions is in [riskPermissions]
     */
    boolean hasRiskPermission;
    private AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Activity start
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_risk_apps_activity);

        config = new RemoteConfig(this);
        adHelper = new AdManager(this);

        // Unlike PermissionActivity, this screen always styles the status bar red, whatever the
        // scan finds.
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.redPrimaryDark), 10);

        // Initialize views
        initViews();

        loadAds();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        /*
         * Resolve button
         */
        resolveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listed package is marked trusted, and apply is called once per package with
                // the edits made so far.
                for (int i = 0; i < riskPackages.size(); i++) {
                    prefsEditor.putBoolean(riskPackages.get(i).applicationInfo.packageName, false);
                    prefsEditor.apply();
                }
                riskPackages.clear();
                appList.setAdapter(null);
                adapter = new RiskAppAdapter(riskPackages, getApplicationContext());
                appList.setAdapter(adapter);
                // After the clear the size is always zero, so this always leaves the screen; the
                // count text is still set to 0.
                if (riskPackages.size() == 0) {
                    onBackPressed();
                }
                riskCountText.setText("" + riskPackages.size());
            }
        });
        /*
         * Launching permission activity to open selected app
         */
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RiskAppsActivity.this, PermissionActivity.class);
                // The package name goes under the key PermissionActivity reads, and position
                // indexes riskPackages, the list behind the adapter.
                intent.putExtra("AppPackage", riskPackages.get(position).applicationInfo.packageName);
                startActivity(intent);
            }
        });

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
        // Reload
        riskPackages.clear();
        // The list is built here rather than in onCreate, so it runs after initViews has set
        // packageManager and prefs, and again on every return to the screen; GET_PERMISSIONS fills
        // requestedPermissions.
        List<PackageInfo> packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (int i = 0; i < packageList.size(); i++) {
            PackageInfo info = packageList.get(i);
            // Apps with FLAG_SYSTEM set are skipped, and a missing preference counts as true, so a
            // new app is scanned until it is trusted. For example, a user app requesting READ_SMS
            // with no entry is listed, and once Trust writes false it is skipped.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && prefs.getBoolean(info.applicationInfo.packageName, true)) {
                try {
                    String[] permissions = info.requestedPermissions;
                    if (permissions != null) {
                        // Reset for each app so one app's match does not carry into the next.
                        hasRiskPermission = false;
                        for (String perm : permissions) {
                            if (Arrays.asList(riskPermissions).contains(perm)) {
                                hasRiskPermission = true;
                            }
                        }
                        if (hasRiskPermission) {
                            riskPackages.add(info);
                        }
                    }
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
        // Only the local list from the package manager is cleared; riskPackages keeps the results.
        packageList.clear();
        appList.setAdapter(null);
        // A new adapter on each resume makes the rows match the rebuilt list.
        adapter = new RiskAppAdapter(riskPackages, getApplicationContext());
        appList.setAdapter(adapter);
        riskCountText.setText("" + riskPackages.size());
        // An empty result closes the screen, for example after the last listed app was trusted or
        // uninstalled in PermissionActivity.
        if (riskPackages.size() == 0) {
            onBackPressed();
        }
    }

    public void loadAds() {
        // The flag defaults to true, so ads load into the linearAds container unless the remote
        // config turns them off.
        if (config.getBoolean(R.string.google_ad_enable, true)) {
            LinearLayout linearLayout = findViewById(R.id.linearAds);
            adView = adHelper.loadAdaptiveBanner(linearLayout, 0);
        }
    }


    /**
     * Initialize screen views
     */
    public void initViews() {
        closeButton = (ActionView) findViewById(R.id.btn_close);
        RelativeLayout layoutRisk = (RelativeLayout) findViewById(R.id.layout_risk);
        riskCountText = (TextView) findViewById(R.id.txt_risk_count);
        appList = (ListView) findViewById(R.id.list);
        resolveButton = (Button) findViewById(R.id.btn_resolve);
        // PackageManager
        packageManager = getPackageManager();
        // Preferences
        prefs = getSharedPreferences("WhiteListApps", Context.MODE_PRIVATE);
        // prefs reads and prefsEditor writes the same store that PermissionActivity's trust button
        // writes.
        prefsEditor = getSharedPreferences("WhiteListApps", Context.MODE_PRIVATE).edit();
    }

}
