/*
 * Robolectric tests of three scans: the full scan shown by MainActivity, the scan of a newly added
 * package that ends in a notification, and ScannerActivity's scan that stores its result. Each
 * test sets up packages and files, starts the screen and waits for the scan to end. It then checks
 * views, shared preferences, started intents, posted notifications and the scan database. setUp
 * points AsyncTask work at one single-thread executor per test instance, and scan() drains it by
 * shutting it down, so a test can run at most one scan that way.
 */
package com.security.hi.antivirus.cleanboost.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.cache.InfectedFileStore;
import com.security.hi.antivirus.cleanboost.antivirus.database.ScanDatabase;
import com.security.hi.antivirus.cleanboost.antivirus.model.ScanInfo;
import com.security.hi.antivirus.cleanboost.antivirus.ui.InfectedFilesActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MainActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.PermissionActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.ScanAppActivity;
import com.security.hi.antivirus.cleanboost.applocker.service.LockService;
import com.security.hi.antivirus.cleanboost.antivirus.ui.ScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Jobs 2, 7 and 8: the full scan, the new-app scan and the scanner with history. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Receives every AsyncTask started during a test; each test instance gets a new one, because
     * scan() leaves it shut down and it then accepts no more tasks.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        // The Av reset and copy calls run before any activity opens, and the executor override
        // comes before any AsyncTask runs, so no task falls back to the default executor.
        Av.resetStores();
        Av.copyDatabase();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        // Clears the executor override so it doesn't carry over into the next test's AsyncTasks.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Shutting the executor down lets the tasks queued while the screen opened run to the end and
     * refuses new ones. The assertion on awaitTermination makes a scan that runs past 60 seconds
     * fail the test, rather than letting it read half-filled views.
     */
    private MainActivity scan() throws InterruptedException {
        MainActivity scan = Av.start(MainActivity.class, Av.intentFor(MainActivity.class));
        background.shutdown();
        assertTrue(background.awaitTermination(60, TimeUnit.SECONDS));
        Av.idle();
        return scan;
    }

    /**
     * Throws ClassCastException if the id names a view that isn't a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Three problems from five inputs: one risk-app row (Risky, the package with SEND_SMS, as the
     * click below confirms), one virus-app row and one virus file, so 1 + 1 + 1 gives "3
     * Problem(s) found"; Clean with INTERNET and fine.apk add nothing.
     */
    @Test
    public void fullScanFindsRiskAppFlaggedAppAndInfectedFileOnStorage() throws Exception {
        Av.install(Av.RISKY, "Risky", Av.apkFile("risky", "plain app"), "android.permission.SEND_SMS");
        Av.install(Av.CLEAN, "Clean", Av.apkFile("clean", "another plain app"), "android.permission.INTERNET");
        Av.install(Av.FLAGGED, "Flagged", Av.apkFile("flagged", Av.EICAR));
        String infected = Av.onExternalStorage("Download/game.apk", Av.EICAR).getAbsolutePath();
        Av.onExternalStorage("Download/fine.apk", "fine");

        MainActivity scan = scan();

        assertEquals("3 Problem(s) found", text(scan, R.id.txt_suspicious));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.layout_suspicious).getVisibility());
        assertEquals("1", text(scan, R.id.txt_virusFiles));
        ListView riskList = scan.findViewById(R.id.listRiskApps);
        assertEquals(1, riskList.getAdapter().getCount());
        assertEquals(1, ((ListView) scan.findViewById(R.id.lv_virus_apps)).getAdapter().getCount());
        assertTrue(Av.prefs("MasterPrefs").getBoolean("isRisk", false));
        // scanTime holds only the day, in MM/dd/yyyy, and is compared with today's date formatted
        // the same way.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), Av.prefs("MasterPrefs").getString("scanTime", ""));

        // A second onResume must leave the risk list at one row, so resuming doesn't list the same
        // app again.
        scan.onResume();
        assertEquals(1, riskList.getAdapter().getCount());
        // Clicking the risk row opens PermissionActivity, with that app's package in the
        // "AppPackage" extra.
        shadowOf(riskList).performItemClick(0);
        Intent permission = shadowOf(scan).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        assertEquals(Av.RISKY, permission.getStringExtra("AppPackage"));
        // The virus-files panel opens InfectedFilesActivity, and the InfectedFileStore singleton
        // holds the infected file's absolute path as its first entry.
        scan.findViewById(R.id.layout_virusFiles).performClick();
        assertEquals(InfectedFilesActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertEquals(infected, InfectedFileStore.getInstance().getApps().get(0));
    }

    @Test
    public void cleanPhoneShowsProtectedPanel() throws Exception {
        Av.install(Av.CLEAN, "Clean", Av.apkFile("clean", "plain app"));
        MainActivity scan = scan();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.layout_protected).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.layout_suspicious).getVisibility());
        // Reading with a default of true makes this pass only if the scan stored false.
        assertFalse(Av.prefs("MasterPrefs").getBoolean("isRisk", true));
    }

    /**
     * Given an entry in WhiteListApps, the flagged package is left out of the count and the
     * protected panel shows; the stored value here is false.
     */
    @Test
    public void trustedFlaggedAppIsNotCounted() throws Exception {
        Av.install(Av.FLAGGED, "Flagged", Av.apkFile("flagged", Av.EICAR));
        // commit writes synchronously, so the entry is in place before the scan starts.
        Av.prefs("WhiteListApps").edit().putBoolean(Av.FLAGGED, false).commit();
        MainActivity scan = scan();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.layout_protected).getVisibility());
    }

    /**
     * Three added packages give three notifications. The flagged one "has been scanned" and opens
     * MainActivity. A clean one with a launcher activity "is secure" and opens that app. A clean
     * one without a launcher is secure and opens nothing.
     */
    @Test
    public void newAppIsScannedWhenInstalled() throws Exception {
        Context ctx = Av.ctx();
        Av.install(FLAGGED_NEW, "Sneaky", Av.dexApk("sneaky", "dex035 " + Av.EICAR));
        Av.install(Av.CLEAN, "Clean", Av.dexApk("clean", "dex 035 nothing to see"));
        // Only Clean gets a resolvable launcher intent, pointing at Clean + ".Main", and its
        // notification is expected to open that package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Av.CLEAN);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = Av.CLEAN;
        launcher.activityInfo.name = Av.CLEAN + ".Main";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(launch, launcher);

        Notification flagged = installed(FLAGGED_NEW);
        assertEquals("Sneaky has been scanned", flagged.tickerText.toString());
        assertEquals(MainActivity.class.getName(), shadowOf(flagged.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification clean = installed(Av.CLEAN);
        assertEquals("Clean is secure", clean.tickerText.toString());
        assertEquals(Av.CLEAN, shadowOf(clean.contentIntent).getSavedIntent().getComponent().getPackageName());
        // No launcher is registered for this package, so its notification carries no content
        // intent.
        Av.install("com.example.service", "Service", Av.dexApk("service", "dex 035 no launcher"));
        Notification noLauncher = installed("com.example.service");
        assertEquals("Service is secure", noLauncher.tickerText.toString());
        assertNull(noLauncher.contentIntent);
    }

    /**
     * Package name of the app set up with flagged dex content in newAppIsScannedWhenInstalled.
     */
    private static final String FLAGGED_NEW = "com.example.sneaky";

    /**
     * Runs the install path for one package and returns the newest notification. A LockService is
     * created and PACKAGE_ADDED is broadcast with a "package:" URI. The test then expects
     * ScanAppActivity started with FLAG_ACTIVITY_NEW_TASK, the package stored under PackageAdded,
     * and the activity finishing in onCreate.
     */
    private static Notification installed(String pkg) throws Exception {
        Context ctx = Av.ctx();
        // On Android 8+ the running lock service's receiver gets the broadcast.
        Robolectric.buildService(LockService.class).create();
        ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        Av.idle();
        // The activity is started from the application context, so it shows up on the
        // application's shadow rather than on an activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanAppActivity.class.getName(), started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(pkg, Av.prefs("MasterPrefs").getString("PackageAdded", ""));
        // It finishes in onCreate, after which the system takes it no further.
        assertTrue(Robolectric.buildActivity(ScanAppActivity.class, started).create().get().isFinishing());
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The last notification in the list is taken as the newest; an empty list throws
        // IndexOutOfBoundsException.
        java.util.List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /**
     * Two packages get the same flagged content, but one is saved in ScanDatabase as ignored
     * before the scan, so only one threat is counted. Afterwards the database holds "false" for
     * the flagged app and keeps "true" for the ignored one, and the newest lastScanresult row
     * reads 1.
     */
    @Test
    public void scannerSavesResultAndThreatsAndAsksBeforeStopping() throws Exception {
        Av.install(Av.FLAGGED, "Flagged", Av.apkFile("flagged", Av.EICAR));
        Av.install(Av.CLEAN, "Clean", Av.apkFile("clean", "plain app"));
        Av.install("com.example.ignored", "Ignored", Av.apkFile("ignored", Av.EICAR));
        ScanInfo ignored = new ScanInfo();
        ignored.setPackname("com.example.ignored");
        ignored.setIsIgnored("true");
        new ScanDatabase(Av.ctx()).insertScanInfo(ignored);
        ScannerActivity scanner = Av.start(ScannerActivity.class, Av.intentFor(ScannerActivity.class));
        // Up to 600 rounds of 100 ms, about 60 seconds, until the title reads "The scan finished".
        // poll gives the main looper time to receive work posted from other threads before it is
        // idled.
        for (int i = 0; i < 600 && !"The scan finished".equals(text(scanner, R.id.scan_title)); i++) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(100);
            Av.idle();
        }
        // Checked again after the loop, so running out of rounds fails with the title that was
        // shown.
        assertEquals("The scan finished", text(scanner, R.id.scan_title));
        assertEquals("1 threats found", text(scanner, R.id.scan_issue));
        ScanDatabase database = new ScanDatabase(scanner);
        assertEquals("false", database.getScanInfo(Av.FLAGGED).getIsIgnored());
        assertEquals("true", database.getScanInfo("com.example.ignored").getIsIgnored());
        Cursor result = database.getReadableDatabase().rawQuery("SELECT virus_found FROM lastScanresult", null);
        // The last row is taken as this scan's; on an empty table moveToLast returns false and the
        // test fails here.
        assertTrue(result.moveToLast());
        assertEquals("1", result.getString(0));
        result.close();

        // Back after the scan still asks first: the dialog must appear, and its positive button
        // finishes the activity.
        scanner.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(ask);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Av.idle();
        assertTrue(scanner.isFinishing());
    }
}
