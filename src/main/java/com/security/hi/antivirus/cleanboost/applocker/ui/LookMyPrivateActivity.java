/*
 * Shows the stored intrusion records in a list, with an empty-state panel when there are none, and
 * lets the user wipe them all after confirming in a Snackbar. The store is read again after every
 * change and also decides which of the list, the empty panel and the clear button are visible. A
 * banner ad is loaded only when remote config allows it, and its pause, resume and destroy calls
 * follow this activity's lifecycle.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.applocker.service.LookMyPrivateStore;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.adapter.IntruderPhotoAdapter;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;

public class LookMyPrivateActivity extends com.security.hi.antivirus.cleanboost.BaseActivity {
    public IntruderPhotoAdapter adapter;
    RemoteConfig settings;
    AdManager adLoader;
    /**
     * Stays null when ads are turned off, which is why every lifecycle method checks it first.
     */
    private AdView adView;

    public ActionView clearButton;
    public ListView listView;
    public LookMyPrivateStore recordStore;
    public LinearLayout emptyView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_menu) {
            onBackPressed();
        }
        super.onClickEvent(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.intruder_lookmyprivate);
        this.settings = new RemoteConfig(this);
        this.adLoader = new AdManager(this);

        // The status-bar styling only changes appearance and does not depend on the record store
        // or ads set up below.
        setStatusBarMargin(findViewById(R.id.layout_root));
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        this.recordStore = new LookMyPrivateStore(getApplicationContext());

        // Must run after settings and adLoader are created above, since loadAds reads both.
        loadAds();

        this.clearButton = (ActionView) findViewById(R.id.btn_clear);
        this.clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the clear button deletes nothing by itself. Only the Snackbar's CLEAR
                // action deletes, so if the bar times out or is dismissed, all records stay.
                Snackbar snackbar = Snackbar.make(LookMyPrivateActivity.this.findViewById(R.id.layout_root), LookMyPrivateActivity.this.getString(R.string.clear_all_log), Snackbar.LENGTH_LONG).setAction("CLEAR", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LookMyPrivateActivity.this.recordStore.deleteAll();
                        // The listener can only fire after onCreate has finished, so adapter has
                        // been set by then. Its items are replaced with a fresh read from the
                        // store and then redrawn.
                        LookMyPrivateActivity.this.adapter.items = LookMyPrivateActivity.this.recordStore.loadAll();
                        LookMyPrivateActivity.this.adapter.notifyDataSetChanged();

                        // After deleteAll the store is expected to be empty, so this branch
                        // normally runs. The else branch restores the list if records remain.
                        if (LookMyPrivateActivity.this.recordStore.loadAll().size() == 0) {
                            LookMyPrivateActivity.this.emptyView.setVisibility(View.VISIBLE);
                            LookMyPrivateActivity.this.listView.setVisibility(View.GONE);
                            LookMyPrivateActivity.this.clearButton.setVisibility(View.INVISIBLE);
                            return;
                        }

                        LookMyPrivateActivity.this.emptyView.setVisibility(View.GONE);
                        LookMyPrivateActivity.this.listView.setVisibility(View.VISIBLE);
                        LookMyPrivateActivity.this.clearButton.setVisibility(View.VISIBLE);

                    }
                });
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.show();
            }
        });

        this.listView = (ListView) findViewById(R.id.myprivatelistview);
        this.emptyView = (LinearLayout) findViewById(R.id.myprivate_noshow);

        // With no records the list is removed from layout (GONE), but the clear button is only
        // INVISIBLE, so it keeps its space in the toolbar.
        if (this.recordStore.loadAll().size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.clearButton.setVisibility(View.INVISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.clearButton.setVisibility(View.VISIBLE);
        }
        // The adapter gets its own read of the store, taken after the visibility choice above.
        this.adapter = new IntruderPhotoAdapter(this.recordStore.loadAll(), getApplicationContext());
        this.listView.setAdapter(this.adapter);
    }


    @Override
    public void onDestroy() {
        // Only non-null when loadAds created a banner.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The Back key is routed to onBackPressed, and the event still goes on to the default
        // handling in super.
        if (i == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    public void loadAds() {
        // Defaults to true, so ads load unless remote config explicitly turns them off.
        if (settings.getBoolean(R.string.google_ad_enable, true)) {
            LinearLayout linearAds = (LinearLayout) findViewById(R.id.linearAds);
            adView = adLoader.loadAdaptiveBanner(linearAds, 0);
        }
    }
}
