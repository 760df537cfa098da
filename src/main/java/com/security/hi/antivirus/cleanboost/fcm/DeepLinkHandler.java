/*
 * Turns a key-value deep link into navigation inside the app. The constructor reads the "navigate"
 * key and passes the map to handleActionLink for "action" or to handlePageLink for "tab"; each of
 * these switches on the "page" key. Action links open feature screens, using MenuActivity's own
 * methods when the context is that activity and this class's open methods otherwise. Page links
 * open an external URL or the settings screen. The work runs during construction, so creating the
 * object performs the navigation, and a map without the needed keys or with unknown values does
 * nothing.
 */
package com.security.hi.antivirus.cleanboost.fcm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.security.hi.antivirus.cleanboost.AntivirusApplication;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MainActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.AppLockMainActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.LockSplashActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.SettingActivity;
import com.security.hi.antivirus.cleanboost.common.AppUtils;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.CPUAnalysisActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.PhoneMainActivity;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;
import com.security.hi.antivirus.cleanboost.junkcleaner.JunkMainActivity;

import java.util.HashMap;

public class DeepLinkHandler {
    private static String TAG = "DeepLinkHandler";
    /**
     * Used by the open methods in place of a parameter; it is the same context the constructor
     * passes to the two handlers.
     */
    Context context;

    public DeepLinkHandler(HashMap<String, String> deepLinkhashMap, Context context) {
        this.context = context;
        RemoteConfig remoteConfig = new RemoteConfig(context);
        if (deepLinkhashMap.containsKey("navigate")) {
            String navigateKeyValue = deepLinkhashMap.get("navigate");
            Log.e(TAG, "DeepLinkFunction:===> " + navigateKeyValue);
            switch (navigateKeyValue) {
                case "action":
                    handleActionLink(context, deepLinkhashMap);

                    break;
                case "tab":
                    handlePageLink(context, deepLinkhashMap);

                    break;
            }
        }
    }

    /**
     * Opens AppLockMainActivity when there is neither a saved pattern nor a stored password, and
     * LockSplashActivity otherwise. Any exception, from the application instance or from starting
     * the activity, is printed and swallowed.
     */
    private void openAppLock(){
        try
        {
            if (!AntivirusApplication.getInstance().getLockPatternUtils().savedPatternExists() && AppLockPrefs.getPassword().equals("")) {
                context.startActivity(new Intent(context,AppLockMainActivity.class));
            } else {
                context.startActivity(new Intent(context,LockSplashActivity.class));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Starts CPUAnalysisActivity only after checkUsageAccess passes. When it fails, that call has
     * already shown the permission dialog and nothing else is launched. This method and the other
     * two gated openers set the "From Notification" extra to "Yes".
     */
    public void openCpuCooler() {
        if (AppUtils.checkUsageAccess(context)) {
            Intent intent = new Intent(context, CPUAnalysisActivity.class);
            intent.putExtra("From Notification", "Yes");
            context.startActivity(intent);
        }
    }

    public void openJunkClean() {
        if (AppUtils.checkUsageAccess(context)) {
            Intent intent = new Intent(context, JunkMainActivity.class);
            intent.putExtra("From Notification", "Yes");
            context.startActivity(intent);
        }
    }

    public void openPhoneBoost() {
        if (AppUtils.checkUsageAccess(context)) {
            Intent intent = new Intent(context, PhoneMainActivity.class);
            intent.putExtra("From Notification", "Yes");
            context.startActivity(intent);
        }
    }

    public void handlePageLink(Context context, HashMap<String, String> deepLinkhashMap) {
        if (deepLinkhashMap.containsKey("page")) {
            String PageKeyValue = deepLinkhashMap.get("page");
            // The page value is lower-cased before matching, so "AppSetting" and "appsetting" both
            // reach the settings case. handleActionLink does not lower-case its value.
            switch (PageKeyValue.toLowerCase()) {
                case "exteral_view":
                    // Without a url key this case opens nothing. If no installed app can view the
                    // URL, startActivity throws ActivityNotFoundException, which this method does
                    // not catch.
                    if (deepLinkhashMap.containsKey("url")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from being called on
                        // the activity that goes to the background.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intent.setData(Uri.parse(deepLinkhashMap.get("url")));
                        context.startActivity(intent);
                    }
                    break;
                case "rateus":
                    if (!(context instanceof MenuActivity)) {
                    }
                    break;
                case "appsetting":
                    Intent intent = new Intent(context, SettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    public void handleActionLink(Context context, HashMap<String, String> deepLinkhashMap) {
        if (deepLinkhashMap.containsKey("page")) {
            String PageKeyValue = deepLinkhashMap.get("page");
            // Matched case-sensitively, so the junk cleaner needs exactly "junkClean", while the
            // other pages are all lower case.
            switch (PageKeyValue) {
                case "antivirus":
                    Intent intent = new Intent(context, MainActivity.class);
                    // Unlike the gated openers, the antivirus screen opens from any context, with
                    // no usage-access check and with "From Notification" set to "No".
                    intent.putExtra("From Notification", "No");
                    context.startActivity(intent);
                    break;
                case "phoneboost":
                    // Inside MenuActivity its own open methods are used instead of starting a new
                    // activity; from any other context the open methods with the usage-access
                    // check are used.
                    if (context instanceof MenuActivity) {
                        ((MenuActivity) context).openPhoneBooster();
                    } else {
                        openPhoneBoost();
                    }
                    break;
                case "junkClean":
                    if (context instanceof MenuActivity) {
                        ((MenuActivity) context).openJunkCleaner();
                    } else {
                        openJunkClean();
                    }
                    break;
                case "cpucooler":
                    if (context instanceof MenuActivity) {
                        ((MenuActivity) context).openCpuCooler();
                    } else {
                        openCpuCooler();
                    }
                    break;
                case "applock":
                    if (context instanceof MenuActivity) {
                        ((MenuActivity) context).openAppLock();
                    } else {
                        openAppLock();
                    }
                    break;
            }
        }
    }
}
