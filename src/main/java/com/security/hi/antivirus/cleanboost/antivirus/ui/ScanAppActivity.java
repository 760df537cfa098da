/*
 * Scans one newly added app and reports the result in a notification, without a screen of its own.
 * onCreate reads the package name stored under "PackageAdded" in the "MasterPrefs" preferences,
 * looks the app up, checks its APK and then finishes. hasVirusSignature opens the APK as a zip and
 * matches the first line of classes.dex against the reversed keys of VirusSignatures.signatures.
 * scanApp turns that answer into one of two notifications through showNotification. onCreate then
 * advances the notification id kept in the same preferences, so successive scans post separate
 * notifications.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.scanner.data.VirusSignatures;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ScanAppActivity extends BaseActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int notificationId;
    String pendingPackage;

    /**
     * Posts a high-importance notification on "channel-01", creating that channel on API 26 and
     * later, where notifications need one. The id serves as both the notification id and the
     * PendingIntent request code, so notifications with different ids keep their own tap intents.
     * A null intent leaves the notification with no tap action; auto-cancel removes it when
     * tapped, and ongoing stops the user from swiping it away.
     */
    public static void showNotification(Context context, int id, String ticker, String title, String text, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        String channelId = "channel-01";
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(channelId, "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(text);
        mBuilder.setTicker(ticker);

        if (intent != null) {
            mBuilder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }

        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);

        notificationManager.notify(id, mBuilder.build());

    }

    /**
     * Returns true only when the zip holds an entry named classes.dex whose text before the first
     * line break contains one of the signatures. It returns false when the APK has no such entry.
     * IO failures become an IllegalStateException, which scanApp's catch absorbs, so that app gets
     * no notification.
     */
    private boolean hasVirusSignature(String path) {

        try {
            ZipFile zip = new ZipFile(path);
            Enumeration zipEntries = zip.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipEntries.nextElement();
                // Only the first entry with this name is read, because the method returns inside
                // this branch.
                if ("classes.dex".equals(entry.getName())) {
                    InputStream inputStream = zip.getInputStream(entry);
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    // Only the text up to the first line break is compared.
                    String line = br.readLine();
                    // an empty dex has nothing to match against
                    if (line==null){
                        inputStream.close();
                        br.close();
                        zip.close();
                        return false;
                    }
                    // signatures are stored reversed
                    boolean foundSignature = false;
                    // Keys are checked in the map's iteration order until the first match.
                    for (Iterator<String> iterator = VirusSignatures.signatures.keySet().iterator(); iterator.hasNext(); ) {
                        if ((line.contains(new StringBuffer(iterator.next()).reverse().toString())) ) {
                            foundSignature = true;
                            break;
                        }
                    }
                    if (foundSignature) {
                        inputStream.close();
                        br.close();
                        zip.close();
                        return true;
                    }

                    inputStream.close();
                    br.close();
                    zip.close();

                    return false;

                }
            }
            zip.close();
        } catch (IOException e) {
            System.out.println(e);
            throw new IllegalStateException(e);
        }

        return false;

    }

    private void scanApp(ApplicationInfo info) {
        try {
            // sourceDir is the path of the app's installed APK.
            if (this.hasVirusSignature(new File(info.sourceDir).getAbsolutePath())) {
                // The notification for a flagged app opens MainActivity when tapped.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                showNotification(
                        this, notificationId,
                        info.loadLabel(getPackageManager()) + " " + getResources().getString(R.string.has_been_scanned),
                        (String) info.loadLabel(getPackageManager()),
                        getResources().getString(R.string.enter_to_solve_problems),
                        intent
                );
            } else {
                // Tapping launches the scanned app itself. This returns null for apps without a
                // launcher activity, whose notification then has no tap action.
                Intent intent = getPackageManager().getLaunchIntentForPackage(info.packageName);
                showNotification(
                        this, notificationId,
                        info.loadLabel(getPackageManager()) + " " + getResources().getString(R.string.is_secure),
                        (String) info.loadLabel(getPackageManager()),
                        getResources().getString(R.string.has_no_threats),
                        intent
                );
            }
        } catch (NullPointerException e) {
            // Any failure, including the IllegalStateException from hasVirusSignature, is logged,
            // and no notification is posted.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences
        prefs = getSharedPreferences("MasterPrefs", Context.MODE_PRIVATE);
        prefsEditor = getSharedPreferences("MasterPrefs", Context.MODE_PRIVATE).edit();

        // The id starts at 2 when none is stored.
        notificationId = prefs.getInt("NotificationId", 2);
        pendingPackage = prefs.getString("PackageAdded", "");

        try {
            // A failed lookup skips the scan and leaves the stored id unchanged, but the activity
            // still finishes.
            ApplicationInfo newApp = getPackageManager().getApplicationInfo(pendingPackage, 0);
            // scanApp uses the id read before this update, so ids run from 2 to 101: a stored 100
            // is used and 101 saved, then the next run uses 101 and saves 2.
            scanApp(newApp);
            // Wrap the notification id back to 2 once it passes 100
            if (notificationId > 100) {
                prefsEditor.putInt("NotificationId", 2);
                prefsEditor.apply();
            } else {
                prefsEditor.putInt("NotificationId", notificationId + 1);
                prefsEditor.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The activity finishes right away and never sets a content view, so only the notification
        // is seen.
        finish();
    }

}
