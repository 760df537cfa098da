/*
 * Shows the infected file paths held by InfectedFileStore as a list, and tapping a row deletes
 * that file from storage. The list is the store's own object, so removing a deleted entry here
 * also removes it from the store, and the ArrayAdapter reads that same list. When remote config
 * allows it, a banner ad is loaded at creation, then paused, resumed and destroyed along with the
 * activity.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.cache.InfectedFileStore;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;

import java.io.File;
import java.util.List;

public class InfectedFilesActivity extends BaseActivity {

    public ListView listView;

    /**
     * Assigned in onCreate before any click can arrive, so the listener can index it by row
     * position.
     */
    public List<String> files;

    RemoteConfig remoteConfig;
    AdManager adManager;
    /**
     * Stays null unless setupAds assigns it, which is why each lifecycle method checks it before
     * use.
     */
    private AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View view) {
        // The back button closes the screen, and the click is still handed to the base class
        // afterwards.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        super.onClickEvent(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.threats_activity_infected_files);
        // Both helpers must exist before setupAds runs, because it reads the config and loads the
        // banner through the manager.
        this.remoteConfig = new RemoteConfig(this);
        this.adManager = new AdManager(this);
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        this.listView = (ListView) findViewById(R.id.list01);
        this.files = InfectedFileStore.getInstance().getApps();
        setupAds();
        // An empty list skips the adapter and the click handling and falls through to hiding the
        // view.
        if (this.files.size() > 0) {
            this.listView.setAdapter(new ArrayAdapter(this, R.layout.threats_item_malware, this.files));
            // tapping an entry deletes that file and closes the screen once none are left
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position indexes the same list the adapter displays, so row order and list
                    // order always agree.
                    File file = new File(InfectedFilesActivity.this.files.get(position));
                    // Only paths whose file still exists and is deleted are removed. Any other
                    // entry stays listed.
                    if (file.exists() && file.delete()) {
                        InfectedFilesActivity.this.files.remove(position);
                        // The adapter is backed by the same list, so it is told the entry is gone.
                        ((ArrayAdapter) InfectedFilesActivity.this.listView.getAdapter()).notifyDataSetChanged();
                        // For example, deleting the only path in a one-entry list leaves size 0
                        // and the screen is left.
                        if (InfectedFilesActivity.this.files.size() == 0) {
                            InfectedFilesActivity.this.onBackPressed();
                        }
                    }
                }
            });
            return;
        }
        // nothing to show: hide the list
        this.listView.setVisibility(View.GONE);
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
        // The ad is paused before the base class handles the pause and resumed only after the base
        // class has resumed.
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

    public void setupAds() {
        // Boolean.TRUE is passed as the fallback for the google_ad_enable flag; when the call
        // yields false, adView stays null.
        if (this.remoteConfig.getBoolean(R.string.google_ad_enable, Boolean.TRUE)) {
            this.adView = this.adManager.loadAdaptiveBanner((LinearLayout) findViewById(R.id.linearAds), 0);
        }
    }
}
