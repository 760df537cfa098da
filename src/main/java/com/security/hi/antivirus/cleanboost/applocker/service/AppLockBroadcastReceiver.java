/*
 * Starts the lock service when the device finishes booting or on each time-tick broadcast, and
 * logs screen-off and screen-on events. Screen-off and screen-on only set a label, which is logged
 * after the branch chain. User-present sets an empty label. The boot and time-tick branches pick
 * startForegroundService on API 26 and above and startService below, then return. Every other
 * action returns without logging.
 */
package com.security.hi.antivirus.cleanboost.applocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.util.AppLog;

public class AppLockBroadcastReceiver extends BroadcastReceiver {

    public AppLockBroadcastReceiver() {
        // The constructor only calls the application singleton getter and keeps no reference.
        AntivirusApplication.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String logstr = "";
        // The API level is read once and compared against 26 (Android O), which restricts starting
        // services from the background; that is why those devices use startForegroundService.
        int sdk_int = Build.VERSION.SDK_INT;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            logstr = "ACTION_SCREEN_OFF";
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            logstr = "ACTION_SCREEN_ON";
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            logstr = "";
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (sdk_int >= 26) {
                // This intent names the service by an action string, built from the package_name
                // resource plus ".applocker.service.LockService". setPackage limits resolution to
                // that package, so the service is found by action rather than by class.
                Intent service = new Intent(context.getResources().getString(R.string.package_name) + ".applocker.service.LockService").setPackage(context.getResources().getString(R.string.package_name));
                context.startForegroundService(service);
                return;
            }
            Intent service = new Intent(context.getResources().getString(R.string.package_name) + ".applocker.service.LockService").setPackage(context.getResources().getString(R.string.package_name));
            context.startService(service);
            return;
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AppLog.debug("harlan", "receiver onReceiveto start lookservice");
            if (sdk_int >= 26) {
                // This intent is explicit and names LockService by class.
                Intent service = new Intent(context, LockService.class).setPackage(context.getResources().getString(R.string.package_name));
                context.startForegroundService(service);
                return;
            }
            Intent service = new Intent(context, LockService.class).setPackage(context.getResources().getString(R.string.package_name));
            context.startService(service);
            return;
        } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            AppLog.debug("harlan", "ACTION_TIME_TICK receiver onReceiveto start lookservice");
            if (sdk_int >= 26) {
                // Starting a service that is already running only delivers another start command,
                // so each tick restarts it only if it has stopped.
                Intent service = new Intent(context, LockService.class).setPackage(context.getResources().getString(R.string.package_name));
                context.startForegroundService(service);
                return;
            }
            Intent service = new Intent(context, LockService.class).setPackage(context.getResources().getString(R.string.package_name));
            context.startService(service);
            return;
        } else {
            // Unrecognised actions leave without logging.
            return;
        }
        // Only the three screen actions reach this line, because every boot and tick path returns
        // first.
        AppLog.debug("harlan", logstr);
    }
}
