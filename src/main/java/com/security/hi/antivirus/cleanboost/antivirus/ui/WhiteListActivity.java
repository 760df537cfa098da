/*
 * Lists user-installed apps whose entry in the "WhiteListApps" preferences is stored as false. The
 * user can mark them true, one at a time by tapping or all at once with the resolve button, which
 * drops them from the list. The list is rebuilt from the package manager in every onResume, after
 * bindViews in onCreate has set the views, prefs, editor and packageManager. Each change replaces
 * the adapter and switches between the list, with its button and help text, and the empty-state
 * text. A banner ad loads when the remote flag allows it and follows the activity's pause, resume
 * and destroy.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import android.content.Context;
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
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.adapters.WhiteListAdapter;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;
import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends BaseActivity {
    /**
     * Writes to the same "WhiteListApps" preferences that prefs reads.
     */
    SharedPreferences.Editor editor;
    Button resolveButton;
    SharedPreferences prefs;
    WhiteListAdapter adapter;
    ActionView closeButton;
    ListView listView;
    RemoteConfig featureFlags;
    AdManager adHelper;
    PackageManager packageManager;
    TextView emptyText, helpText;
    private AdView adView;

    /**
     * Apps currently shown. The adapter and the click handlers both index into this list, so
     * positions must stay in step with it.
     */
    public ArrayList<PackageInfo> appList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.threats_whitelist_activity);
        featureFlags = new RemoteConfig(this);
        adHelper = new AdManager(this);

        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);

        // bindViews must run first, because loadAds and the listeners below use the views it
        // finds.
        bindViews();
        loadAds();
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The preference is written before removal, while position still points at the
                // tapped app.
                editor.putBoolean(appList.get(position).applicationInfo.packageName, true);
                editor.apply();
                // The adapter is rebuilt from the shortened list rather than notified, so
                // positions match again for the next tap.
                appList.remove(position);
                listView.setAdapter(null);
                adapter = new WhiteListAdapter(appList, getApplicationContext());
                listView.setAdapter(adapter);
                // Removing the last app switches the screen to its empty state.
                if (appList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    resolveButton.setVisibility(View.VISIBLE);
                    helpText.setVisibility(View.VISIBLE);

                } else {
                    listView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    resolveButton.setVisibility(View.GONE);
                    helpText.setVisibility(View.GONE);
                }
            }
        });
        resolveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every listed app is marked true, so none of them appears after the next onResume
                // either.
                for (int i = 0; i < appList.size(); ++i) {
                    editor.putBoolean(appList.get(i).applicationInfo.packageName, true);
                    editor.apply();
                }
                appList.clear();
                listView.setAdapter(null);
                adapter = new WhiteListAdapter(appList, getApplicationContext());
                listView.setAdapter(adapter);
                // The list was just cleared, so this always takes the empty-state branch.
                if (appList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    resolveButton.setVisibility(View.VISIBLE);
                    helpText.setVisibility(View.VISIBLE);

                } else {
                    listView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    resolveButton.setVisibility(View.GONE);
                    helpText.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // adView stays null when ads are disabled, so each lifecycle method checks it first.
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
        // The list is rebuilt on each resume so that changes made while away show up. appList is
        // cleared first so the same apps are not added twice.
        appList.clear();
        List<PackageInfo> installedApps = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (int x = 0; x < installedApps.size(); x++) {

            PackageInfo p = installedApps.get(x);
            // System apps are skipped.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Missing keys read as true, so an app is listed only if its package name is
                // stored as false.
                if (!prefs.getBoolean(p.applicationInfo.packageName, true)) {
                    appList.add(p);
                }
            }
        }
        installedApps.clear();
        adapter = new WhiteListAdapter(appList, getApplicationContext());
        listView.setAdapter(adapter);
        // Shows either the list with its button and help text, or only the empty text.
        if (adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            resolveButton.setVisibility(View.VISIBLE);
            helpText.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            resolveButton.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
        }
    }

    public void loadAds() {
        // The banner loads only when the remote config's google_ad_enable flag reads true;
        // otherwise adView stays null.
        if (featureFlags.getBoolean(
                R.string.google_ad_enable, true)) {
            LinearLayout adLinearLayout = findViewById(R.id.linearAds);
            adView = adHelper.loadAdaptiveBanner(adLinearLayout, 0);
        }
    }

    public void bindViews() {
        closeButton = findViewById(R.id.btn_close);
        helpText = findViewById(R.id.txt_help);
        emptyText = findViewById(R.id.txt_empty);
        listView = findViewById(R.id.list_whitelist);
        resolveButton = findViewById(R.id.btn_resolve);
        packageManager = getPackageManager();
        // prefs and editor use the same preference name and mode, so edits made through editor are
        // what prefs and the next onResume read.
        prefs = getSharedPreferences("WhiteListApps", Context.MODE_PRIVATE);
        editor = getSharedPreferences("WhiteListApps", Context.MODE_PRIVATE).edit();

    }
}
