/*
 * Robolectric tests of MenuActivity, the home screen. The first test seeds MasterPrefs and checks
 * the status and last-scan labels, the copied signature database, the service started on create,
 * and that both scan controls open MainActivity. The second follows a feature tile through its
 * usage-access dialog, the settings request and the returned result. The third covers the
 * popup-menu entries and the two back presses, which show the rate dialog and then the exit
 * dialog.
 */
package com.security.hi.antivirus.cleanboost.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.PrivacyPolicyActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.RateUsDialog;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MainActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.WhiteListActivity;
import com.security.hi.antivirus.cleanboost.junkcleaner.JunkMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;

/** Job 1: the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String startedClass(ShadowActivity shadow) {
        // Pops the next started intent, so repeated calls see successive intents; if none was
        // started, this throws.
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsLastResultCopiesDatabaseAndStartsScan() {
        // commit() writes synchronously, so onCreate reads these values.
        Av.prefs("MasterPrefs").edit().putBoolean("isRisk", false).putString("scanTime", "05/06/2024").commit();
        MenuActivity home = Av.start(MenuActivity.class, Av.intentFor(MenuActivity.class));

        // isRisk false is shown as "Safe".
        assertEquals("Safe", ((TextView) home.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("Last Scan: 05/06/2024", ((TextView) home.findViewById(R.id.txt_last_scan)).getText().toString());
        // A non-zero length shows the asset's contents were copied, not just an empty file
        // created.
        assertTrue(new File(home.getFilesDir(), "antivirus.db").length() > 0);
        assertEquals("com.security.hi.antivirus.cleanboost.applocker.service.LockService",
                shadowOf(home).getNextStartedService().getAction());

        ShadowActivity shadow = shadowOf(home);
        // Drops intents started during setup, so later assertions see only what the clicks start.
        shadow.clearNextStartedActivities();
        home.findViewById(R.id.scan_start).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(shadow));
        home.findViewById(R.id.layout_start).performClick();
        // The previous intent was already popped, so this checks the second click's intent.
        assertEquals(MainActivity.class.getName(), startedClass(shadow));
    }

    @Test
    public void tileWithoutUsageAccessAsksForItThenOpensTheFeature() {
        MenuActivity home = Av.start(MenuActivity.class, Av.intentFor(MenuActivity.class));
        ShadowActivity shadow = shadowOf(home);
        shadow.clearNextStartedActivities();

        home.findViewById(R.id.layout_cleaner).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // peek does not remove the intent; null shows the tile did not open its feature before the
        // dialog was confirmed.
        assertEquals(null, shadow.peekNextStartedActivity());
        ((Button) dialog.findViewById(R.id.btn_ok)).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        // receiveResult below replays this same intent, which Robolectric matches back to this
        // request code.
        assertEquals(5, settings.requestCode);

        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) home.getSystemService(Context.USAGE_STATS_SERVICE));
        // A usage record covering the last minute is added before the result arrives; the test
        // then expects the feature to open.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(Av.CLEAN).setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
        // Delivers RESULT_OK to the activity's onActivityResult for the request matched by this
        // intent.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(JunkMainActivity.class.getName(), startedClass(shadow));
    }

    @Test
    public void popupMenuAndBack() {
        MenuActivity home = Av.start(MenuActivity.class, Av.intentFor(MenuActivity.class));
        ShadowActivity shadow = shadowOf(home);
        shadow.clearNextStartedActivities();

        home.findViewById(R.id.btn_more).performClick();
        // The popup opened by btn_more holds this row and the next one.
        home.findViewById(R.id.layoutRipple_whitelist).performClick();
        assertEquals(WhiteListActivity.class.getName(), startedClass(shadow));
        home.findViewById(R.id.layoutRipple_more).performClick();
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("file:///android_asset/Privacy_Policy/privacy_policy_inapp.html", policy.getStringExtra("url"));

        // The first back press shows RateUsDialog instead of finishing.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateUsDialog && rate.isShowing());
        Av.withText(rate.getWindow().getDecorView(), "Rate now").performClick();
        // "Rate now" opens the store page for this app's own package.
        assertEquals("market://details?id=" + home.getPackageName(), shadow.getNextStartedActivity().getDataString());
        home.onBackPressed();
        // After the second back press, the latest dialog offers "Exit", and tapping it finishes
        // the home screen.
        Av.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit").performClick();
        assertTrue(home.isFinishing());
    }
}
