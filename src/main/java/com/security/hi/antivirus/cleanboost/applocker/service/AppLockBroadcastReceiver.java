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
        AntivirusApplication.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String logstr = "";
        int sdk_int = Build.VERSION.SDK_INT;
        if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            logstr = "ACTION_SCREEN_OFF";
        } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            logstr = "ACTION_SCREEN_ON";
        } else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            logstr = "";
        } else if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            Intent intent2 = null;
            if (sdk_int >= 26) {
                intent2 = new Intent(context.getResources().getString(R.string.package_name) + ".applocker.service.LockService").setPackage(context.getResources().getString(R.string.package_name));
                context.startForegroundService(intent2);
                return;
            }
            Intent service = new Intent(context.getResources().getString(R.string.package_name) + ".applocker.service.LockService").setPackage(context.getResources().getString(R.string.package_name));
            context.startService(service);
            return;
        } else if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            AppLog.debug("harlan", "receiver onReceiveto start lookservice");
            Intent service2 = null;
            if (sdk_int >= 26) {
                Intent receiver = new Intent(context, LockService.class);
                service2 = receiver.setPackage(context.getResources().getString(R.string.package_name));
                context.startForegroundService(service2);
                return;
            }
            Intent receiver2 = new Intent(context, LockService.class);
            Intent service3 = receiver2.setPackage(context.getResources().getString(R.string.package_name));
            context.startService(service3);
            return;
        } else if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
            AppLog.debug("harlan", "ACTION_TIME_TICK receiver onReceiveto start lookservice");
            Intent service4 = null;
            if (sdk_int >= 26) {
                Intent receiver3 = new Intent(context, LockService.class);
                service4 = receiver3.setPackage(context.getResources().getString(R.string.package_name));
                context.startForegroundService(service4);
                return;
            }
            Intent receiver4 = new Intent(context, LockService.class);
            Intent service5 = receiver4.setPackage(context.getResources().getString(R.string.package_name));
            context.startService(service5);
            return;
        } else {
            return;
        }
        AppLog.debug("harlan", logstr);
    }
}
