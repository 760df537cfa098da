/*
 * Handles an alarm broadcast by reloading settings and, when the auto-kill level is above zero,
 * getting the running apps from ProcessManager and killing the checked ones through
 * ActivityManager. After the kill it reloads settings and, if the stored percent is at least 20,
 * moves the stored last-notification counter one step around the cycle 0, 1, 2, 3 and back to 0.
 */
package com.security.hi.antivirus.cleanboost.cpucooler.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.security.hi.antivirus.cleanboost.utils.AppSettings;
import com.security.hi.antivirus.cleanboost.utils.ProcessManager;
import com.security.hi.antivirus.cleanboost.utils.apps.RunningApp;

import java.util.ArrayList;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver  {
    /**
     * Static, and reassigned on every broadcast that passes the auto-kill check.
     */
    static private ActivityManager activityManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first: the AppSettings fields hold only their defaults until loaded, and
        // setLastNotification writes through the editor that this call creates.
        AppSettings.loadSettings(context);
        // The level is a numeric string, and "0" turns auto-kill off. A non-numeric value throws
        // NumberFormatException here.
        if(Integer.parseInt(AppSettings.autoKillLevel)>0){
            Date currentDate = new Date(Long.parseLong(AppSettings.autoKillFrequency) + System.currentTimeMillis());
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<RunningApp> runningApps=ProcessManager.getRunningApps(context, activityManager);
            int count=ProcessManager.killListedApps(context, runningApps,activityManager);
            String msg=count+"  background apps causing phone heat have been closed!";
            AppSettings.loadSettings(context);
            // With the default "0" percent, the counter is left alone.
            if(Integer.parseInt(AppSettings.getPercent())>=20) {

                // For example, a stored "3" becomes "0". A value outside 0 to 3 matches no case
                // and stays as it is.
                switch (Integer.parseInt(AppSettings.getLastNotification())){

                    case 0:
                        AppSettings.setLastNotification("1");
                        break;
                    case 1:
                        AppSettings.setLastNotification("2");
                        break;
                    case 2:
                        AppSettings.setLastNotification("3");
                        break;
                    case 3:
                        AppSettings.setLastNotification("0");
                        break;
                }

            }
        }
    }
}
