/*
 * Robolectric tests of the risk-apps, permissions, whitelist and infected-files screens. Before
 * each test the result singletons are emptied and two packages are installed with the same
 * plain-text APK content. One asks for internet, SMS and audio permissions, the other only for
 * internet. Small helpers read a TextView's text and a ListView adapter's row count. Trust
 * decisions are checked in the WhiteListApps preference, where a stored false marks an app as
 * trusted.
 */
package com.security.hi.antivirus.cleanboost.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.cache.InfectedFileStore;
import com.security.hi.antivirus.cleanboost.antivirus.ui.InfectedFilesActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.PermissionActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.RiskAppsActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.WhiteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 3 to 6: risk apps, app permissions, whitelist and infected files. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void setUp() throws Exception {
        Av.resetStores();
        Av.install(Av.RISKY, "Risky", Av.apkFile("risky", "plain"), "android.permission.INTERNET",
                "android.permission.SEND_SMS", "android.permission.RECORD_AUDIO");
        Av.install(Av.CLEAN, "Clean", Av.apkFile("clean", "plain"), "android.permission.INTERNET");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter().getCount();
    }

    private static PermissionActivity permissions(String pkg) {
        // PermissionActivity receives the package name in the "AppPackage" extra.
        return Av.start(PermissionActivity.class, Av.intentFor(PermissionActivity.class).putExtra("AppPackage", pkg));
    }

    @Test
    public void riskAppsListsRiskyAppAndResolveTrustsIt() {
        RiskAppsActivity risk = Av.start(RiskAppsActivity.class, Av.intentFor(RiskAppsActivity.class));
        // Listed: the risky app and this app itself (it asks for the camera), not the clean app.
        ListView list = risk.findViewById(R.id.list);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a PackageInfo, so rows are matched by package name rather than
            // by position.
            listed.add(((PackageInfo) list.getAdapter().getItem(i)).packageName);
        }
        assertTrue(listed.contains(Av.RISKY) && listed.contains(risk.getPackageName()));
        // The count is 2: the risky app and this app.
        assertEquals("2", text(risk, R.id.txt_risk_count));
        // The row is picked by the risky app's index, so the test does not depend on list order.
        shadowOf(list).performItemClick(listed.indexOf(Av.RISKY));
        assertEquals(Av.RISKY, shadowOf(risk).getNextStartedActivity().getStringExtra("AppPackage"));

        risk.findViewById(R.id.btn_resolve).performClick();
        // The default of true means the assertion passes only if false was actually written.
        assertFalse(Av.prefs("WhiteListApps").getBoolean(Av.RISKY, true));
        assertTrue(risk.isFinishing());
        // Once resolved, starting the screen again makes it finish during setup.
        assertTrue(Av.start(RiskAppsActivity.class, Av.intentFor(RiskAppsActivity.class)).isFinishing());
    }

    @Test
    public void permissionsShowHighRiskAndTrust() {
        PermissionActivity screen = permissions(Av.RISKY);
        assertEquals("Risky", text(screen, R.id.titleApp));
        assertEquals("High Risk", text(screen, R.id.warningLevel));
        // Of its three permissions, only SEND_SMS and RECORD_AUDIO are listed; INTERNET gives no
        // row, as the clean app's empty list confirms.
        assertEquals(2, rows(screen, R.id.listView));
        // recreate() destroys and rebuilds the activity, as on rotation; the new instance must
        // rebuild the same title and rows from the same intent.
        PermissionActivity rotated = Robolectric.buildActivity(PermissionActivity.class, screen.getIntent()).setup().recreate().get();
        assertEquals("Risky", text(rotated, R.id.titleApp));
        assertEquals(2, rows(rotated, R.id.listView));
        screen.findViewById(R.id.buttonTrust).performClick();
        assertFalse(Av.prefs("WhiteListApps").getBoolean(Av.RISKY, true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionsUninstallClosesOnReturn() {
        PermissionActivity screen = permissions(Av.RISKY);
        screen.findViewById(R.id.buttonUninstall).performClick();
        ShadowActivity.IntentForResult delete = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
        assertEquals("package:" + Av.RISKY, delete.intent.getDataString());
        assertEquals(500, delete.requestCode);
        // Even a cancelled uninstall closes the screen.
        shadowOf(screen).receiveResult(delete.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionsLowRiskAndNoRisk() throws Exception {
        Av.install("com.example.mic", "Mic", Av.apkFile("mic", "plain"), "android.permission.RECORD_AUDIO");
        // RECORD_AUDIO alone rates Low Risk, while SMS together with audio rated High Risk above.
        assertEquals("Low Risk", text(permissions("com.example.mic"), R.id.warningLevel));
        PermissionActivity harmless = permissions(Av.CLEAN);
        // An app with only INTERNET gets an empty warning and no permission rows.
        assertEquals("", text(harmless, R.id.warningLevel));
        assertEquals(0, rows(harmless, R.id.listView));
    }

    @Test
    public void whitelistShowsTrustedAppAndTapUntrustsIt() {
        // Pre-trusts the risky app so the whitelist has one entry.
        Av.prefs("WhiteListApps").edit().putBoolean(Av.RISKY, false).commit();
        WhiteListActivity screen = Av.start(WhiteListActivity.class, Av.intentFor(WhiteListActivity.class));
        assertEquals(1, rows(screen, R.id.list_whitelist));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_empty).getVisibility());
        shadowOf((ListView) screen.findViewById(R.id.list_whitelist)).performItemClick(0);
        // Tapping the row writes true, untrusting the app; the list empties, the empty label
        // appears and the resolve button is hidden.
        assertTrue(Av.prefs("WhiteListApps").getBoolean(Av.RISKY, false));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_resolve).getVisibility());
    }

    @Test
    public void infectedFileTapDeletesItAndClosesWhenNoneLeft() throws Exception {
        File infected = Av.onExternalStorage("Download/game.apk", Av.EICAR);
        // Deleting a folder that still holds a file fails, as deleting without storage rights does.
        File kept = Av.onExternalStorage("Download/kept.apk/inside", Av.EICAR);
        // The second entry is the kept.apk folder, not the file inside it; the infected file comes
        // first, so it is row 0.
        InfectedFileStore.getInstance().setApps(new ArrayList<>(Arrays.asList(infected.getAbsolutePath(), kept.getParent())));
        InfectedFilesActivity screen = Av.start(InfectedFilesActivity.class, Av.intentFor(InfectedFilesActivity.class));
        ListView list = screen.findViewById(R.id.list01);
        assertEquals(2, list.getCount());
        // Tapping row 0 deletes game.apk and removes its row.
        shadowOf(list).performItemClick(0);
        assertFalse(infected.exists());
        assertEquals(1, list.getCount());
        // The folder cannot be deleted while it holds a file, so its row stays and the screen
        // stays open.
        shadowOf(list).performItemClick(0);
        assertEquals(1, list.getCount());
        assertFalse(screen.isFinishing());
        // Removing the inner file leaves the folder empty, so the next tap deletes it, the list
        // becomes empty and the screen finishes.
        kept.delete();
        shadowOf(list).performItemClick(0);
        assertTrue(screen.isFinishing());
    }
}
