/*
 * Shows the app-lock settings as a list and, when a remote flag allows, a banner ad. onCreate
 * builds a fixed list of SettingItem rows and hands it, with the activity, to SettingItemAdapter
 * on the list view. The ad view is paused, resumed and destroyed along with the activity
 * lifecycle. Every one of those hooks tolerates a null adView, which happens when no banner was
 * loaded.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.adapter.SettingItemAdapter;
import com.security.hi.antivirus.cleanboost.applocker.model.SettingItem;
import com.security.hi.antivirus.cleanboost.common.AdManager;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    RemoteConfig settingsConfig;
    AdManager adHelper;
    /**
     * This stays null unless loadAd actually loads a banner, so each lifecycle hook checks it
     * first.
     */
    private AdView adView;
    /**
     * Holds this activity for the adapter. It is set in onCreate before initListView; calling
     * initListView earlier would pass null to the adapter.
     */
    private SettingActivity activity;
    private SettingItemAdapter adapter;
    private ListView settingListView;
    private List<SettingItem> settingItems;

    private void initItems() {
        // The list is rebuilt every time onCreate runs, and the order of the add calls is the
        // order passed to the adapter.
        this.settingItems = new ArrayList<>();
        this.settingItems.add(new SettingItem(0, -1, R.string.title_set_normal, -1, -1, 4));
        this.settingItems.add(new SettingItem(1, R.drawable.setting_item_01, R.string.server_startlock_title, R.string.server_startlock_detail, R.string.server_unlock_detail, 0));
        this.settingItems.add(new SettingItem(3, R.drawable.setting_item_03, R.string.pwdsetting_modify_title, R.string.pwdsetting_modify_detail, R.string.pwdsetting_modify_detail, 1));
        this.settingItems.add(new SettingItem(4, R.drawable.setting_item_04, R.string.pwdsetting_secret_title, R.string.pwdsetting_secret_detail, R.string.pwdsetting_secret_detail, 1));
        this.settingItems.add(new SettingItem(20, -1, R.string.title_set_advanced, -1, -1, 4));
        this.settingItems.add(new SettingItem(21, R.drawable.setting_item_21, R.string.pwdsetting_advance_aoturecordpic__title, R.string.pwdsetting_advance_aoturecordpic__detail, R.string.pwdsetting_advance_noaoturecordpic__detail, 0));
        this.settingItems.add(new SettingItem(22, R.drawable.setting_item_22, R.string.pwdsetting_advance_playwarringsound__title, R.string.pwdsetting_advance_playwarringsound__detail, R.string.pwdsetting_advance_noplaywarringsound__detail, 0));
        this.settingItems.add(new SettingItem(24, R.drawable.setting_item_24, R.string.pwdsetting_advance_allowleave_title, R.string.pwdsetting_advance_allowleave_detail, R.string.pwdsetting_advance_noallowleave_detail, 0));
        this.settingItems.add(new SettingItem(25, -1, R.string.pwdsetting_advance_allowleavetime_title, R.string.pwdsetting_advance_allowleavetime_detail_30second, R.string.pwdsetting_advance_allowleavetime_detail_30second, 2));
    }

    private void initListView() {
        this.settingListView = (ListView) findViewById(R.id.appsettinglistview);
        // This needs settingItems and activity already set, which is why onCreate assigns activity
        // and calls initItems before this method.
        this.adapter = new SettingItemAdapter(this.activity, this.settingItems);
        this.settingListView.setAdapter(this.adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.btn_menu) {
            // The menu button behaves the same as pressing back.
            onBackPressed();
        }
        super.onClickEvent(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_setting);
        this.settingsConfig = new RemoteConfig(this);
        this.adHelper = new AdManager(this);
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 10);
        // loadAd reads settingsConfig and uses adHelper, so both must be created before this call.
        loadAd();
        setStatusBarMargin(findViewById(R.id.layout_setting));
        this.activity = this;
        initItems();
        initListView();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before the base onPause runs and resumed after the base
            // onResume, so it only runs while the activity is in the foreground.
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

    public void loadAd() {
        // adView is assigned only here. When the flag is false it stays null and the pause, resume
        // and destroy hooks skip it.
        if (this.settingsConfig.getBoolean(R.string.google_ad_enable, true)) {
            // The banner is placed inside the linearAds container from the layout set in onCreate.
            this.adView = this.adHelper.loadAdaptiveBanner((LinearLayout) findViewById(R.id.linearAds), 0);
        }
    }
}
