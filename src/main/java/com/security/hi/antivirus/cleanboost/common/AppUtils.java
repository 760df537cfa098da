/*
 * Static helpers used across the app: choosing an ad unit ID for an ad type, checking whether
 * usage-stats access is granted (and asking for it when it is not), testing for a connected Wi-Fi
 * or mobile network, and hashing a string to a hex MD5 digest. The methods do not depend on each
 * other and keep no static state. checkUsageAccess is the only one that touches the screen: it
 * shows a dialog whose button opens the system usage-access settings.
 */
package com.security.hi.antivirus.cleanboost.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.ads.AdType;
import com.security.hi.antivirus.cleanboost.widgets.actionview.ActionView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

public class AppUtils {

    // Picks one of three ad units at random; the stored value wins over the bundled default.
    public static String getAdUnitId(RemoteConfig remoteConfig, AdType adType) {
        String adUnitId="";
        int k=0;
        Random random = new Random();
        // nextInt(3) gives 0, 1 or 2 with equal odds and k is 0, so each call lands on one of the
        // three cases below. For example, a draw of 1 with BANNER reads the banner_ad1 preference,
        // with banner_unit1 as its fallback.
        int number= random.nextInt(3) + k;
        if (adType == AdType.BANNER) {
            switch (number){
                case 0:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_banner_ad_3,R.string.banner_ad_time_lock);
                    break;

                case 1:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_banner_ad1,R.string.banner_unit1);
                    break;
                case 2:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_banner_ad2,R.string.banner_unit2);
                    break;

            }
        } else
        if (adType == AdType.NATIVE) {
            switch (number){
                case 0:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_native_ad_1,R.string.native_unit_1);
                    break;

                case 1:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_native_ad_2,R.string.native_unit_2);
                    break;
                case 2:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_native_ad_3,R.string.native_unit_3);
                    break;

            }
        }
        else
        if (adType == AdType.INTERSTITIAL) {
            switch (number){
                case 0:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_interstial_ad3,R.string.interstial_app_exit);
                    break;

                case 1:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_interstial_ad1,R.string.interstial_unit1);
                    break;
                case 2:
                    adUnitId=remoteConfig.getStringOrResource(R.string.pref_google_interstial_ad2,R.string.interstial_unit2);
                    break;

            }
        }
        // An ad type matching none of the three branches returns the initial value of adUnitId
        // unchanged.
        return adUnitId;
    }


    /**
     * Returns true when usage stats can be read, judged by a non-empty query result. Otherwise it
     * shows the permission dialog and returns false, so callers should go on only on true. Devices
     * below Lollipop always pass.
     */
    public static boolean checkUsageAccess(final Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UsageStats> queryUsageStats = null;
            UsageStatsManager mUsageStatsManager ;
            mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            long time = System.currentTimeMillis();

            if (mUsageStatsManager != null) {
                // The window is the last 1,000,000 ms (about 16.7 minutes); 1000 * 1000 fits in an
                // int before being widened to long. Without granted access the query comes back
                // empty, and the check relies on that.
                queryUsageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            }
            if (queryUsageStats == null || queryUsageStats.isEmpty()) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_permission);
                Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to Activity when the button is pressed, so callers
                        // must pass an Activity. The settings result comes back to that activity
                        // under BaseActivity.REQUEST_CODE.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        ((Activity) context).startActivityForResult(intent, BaseActivity.REQUEST_CODE);
                        dialog.dismiss();
                    }
                });
                ActionView close = (ActionView) dialog.findViewById(R.id.action_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returns false at once while the dialog is still open, so a grant made in
                // settings is only seen by a later call.
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true if any one whose type
     * name is WIFI or MOBILE (ignoring case) is connected. Other network types are not counted.
     */
    public static  boolean isNetworkAvailable(Context context) {
        boolean wifiCon = false, mobCon = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if (ni
                        .getTypeName()
                        .equalsIgnoreCase(
                                "WIFI")) {
                    if (ni.isConnected()) {
                        wifiCon = true;
                    }
                }

                if (ni
                        .getTypeName()
                        .equalsIgnoreCase(
                                "MOBILE")) {
                    if (ni.isConnected())
                        mobCon = true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null manager or type name, is printed and the loop stops. The
            // flags keep what they already had, so the result is false unless a connection was
            // found before the failure.
            e.printStackTrace();
        }
        if (wifiCon == false && mobCon == false)
            return false;
        else
            return true;
    }

    /**
     * Hashes the string's bytes in the platform default charset, so non-ASCII input can hash
     * differently across devices. A null argument throws NullPointerException, which is not
     * caught.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff"
                // rather than "ffffffff". A one-digit result such as "a" for 10 is padded to "0a",
                // which keeps the output at 32 lowercase hex characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when the MD5 algorithm is unavailable; the caller then gets an empty string
        // instead of a hash.
        return "";
    }
}
