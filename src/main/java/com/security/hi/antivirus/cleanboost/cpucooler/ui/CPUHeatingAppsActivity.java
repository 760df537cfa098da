/*
 * Builds the list of running apps through ProcessManager, shows how many there are, and lets the
 * user check rows through AppListAdapter, whose checkbox changes reach each RunningApp through
 * toggleCheckBox. The cool button passes that same list to ProcessManager.killListedApps. It then
 * sends the closed count, worded as a sentence, and the From Notification flag to
 * CPUCoolingActivity and finishes. The flag survives recreation through the saved-state bundle and
 * decides whether backing out opens MenuActivity.
 */
package com.security.hi.antivirus.cleanboost.cpucooler.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.utils.ProcessManager;
import com.security.hi.antivirus.cleanboost.utils.apps.AppListAdapter;
import com.security.hi.antivirus.cleanboost.utils.apps.RunningApp;
import com.security.hi.antivirus.cleanboost.utils.apps.ViewHolder;
import com.security.hi.antivirus.cleanboost.widgets.StatusBarStyler;

import java.util.ArrayList;

/**
 * Lists the running apps heating the CPU. "Cool down" closes the checked ones and goes on to
 * CPUCoolingActivity with the count as text.
 */
public class CPUHeatingAppsActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the intent or saved value; only "Yes" changes what Back does.
     */
    String fromNotification = "No";
    ActivityManager activityManager;
    /**
     * The same objects the adapter shows and toggleCheckBox marks are handed to killListedApps, so
     * the checks set in the list reach the kill step.
     */
    ArrayList<RunningApp> runningApps;

    /**
     * Called by AppListAdapter when a row's checkbox changes, on every screen using the adapter:
     * the row's app follows its checkbox.
     */
    public static void toggleCheckBox(ViewHolder holder) {
        holder.app.setChecked(holder.killCheck.isChecked());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cpu_activity_heating_apps);
        // A fresh start reads the intent. A recreation reads the value onSaveInstanceState stored,
        // which getSerializable returns as that same String.
        if (bundle == null) {
            this.fromNotification = getIntent().getExtras().getString("From Notification");
        } else {
            this.fromNotification = (String) bundle.getSerializable("From Notification");
        }
        this.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Taken once per creation, so the count and the rows are a snapshot that is not refreshed.
        this.runningApps = ProcessManager.getRunningApps(this, this.activityManager);
        ((TextView) findViewById(R.id.tv_appCount)).setText("" + this.runningApps.size());
        ((ListView) findViewById(R.id.listview)).setAdapter(new AppListAdapter(this, this.runningApps));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CPUHeatingAppsActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.btn_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int killed = ProcessManager.killListedApps(CPUHeatingAppsActivity.this, CPUHeatingAppsActivity.this.runningApps, CPUHeatingAppsActivity.this.activityManager);
                Intent intent = new Intent(CPUHeatingAppsActivity.this, CPUCoolingActivity.class);
                intent.putExtra("From Notification", CPUHeatingAppsActivity.this.fromNotification);
                // For example, three closed apps give "3  App(s) \n closed to cool down CPU", with
                // the two spaces and the line break kept.
                intent.putExtra("appCount", killed + "  App(s) \n closed to cool down CPU");
                CPUHeatingAppsActivity.this.startActivity(intent);
                // Finishing keeps this list off the back stack, so Back from the cooling screen
                // does not return here.
                CPUHeatingAppsActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, the menu is started so backing out lands there.
        if (this.fromNotification.equals("Yes")) {
            startActivity(new Intent(this, MenuActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("From Notification", this.fromNotification);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarStyler.setTransparent(this);
        StatusBarStyler.setColor(this, getResources().getColor(R.color.redPrimaryDark), 10);
    }
}
