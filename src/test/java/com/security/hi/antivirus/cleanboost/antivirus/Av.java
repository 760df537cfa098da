/*
 * Static helpers shared by the antivirus tests. They write fake APK files and files on emulated
 * external storage, and register fake packages with Robolectric's package manager whose sourceDir
 * points at those files. They also copy the signature database asset into the files directory,
 * start activities through the full lifecycle, search view trees for a text, and run pending
 * main-looper tasks. All paths come from the Robolectric application context.
 */
package com.security.hi.antivirus.cleanboost.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.antivirus.cache.InfectedFileStore;
import com.security.hi.antivirus.cleanboost.antivirus.cache.RiskAppStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Inputs of the antivirus tests: installed apps, APK files and the signature database. */
final class Av {
    /**
     * The standard EICAR antivirus test string; the doubled backslash in the literal stands for
     * one backslash in the file.
     */
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    static final String RISKY = "com.example.risky";
    static final String CLEAN = "com.example.clean";
    static final String FLAGGED = "com.example.flagged";

    private Av() {
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        return ctx().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Empties the scan results the app keeps in singletons, which outlive one test. */
    static void resetStores() {
        // Fresh lists replace the singletons' contents, since those objects keep results from
        // earlier tests in the same process; call this before each test.
        InfectedFileStore.getInstance().setApps(new ArrayList<String>());
        RiskAppStore.getInstance().setApps(new ArrayList<ApplicationInfo>());
    }

    static File write(File file, String content) throws IOException {
        // Creates missing folders such as apks/ or Download/; when they already exist, the call
        // simply returns false.
        file.getParentFile().mkdirs();
        // ISO_8859_1 writes one byte per character, so the file's bytes match the string's
        // characters exactly.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /** An APK file outside external storage whose bytes are the given text. */
    static File apkFile(String name, String content) throws IOException {
        // Calling again with the same name overwrites the same file.
        return write(new File(ctx().getCacheDir(), "apks/" + name + ".apk"), content);
    }

    /** An APK (zip) whose classes.dex starts with the given line. */
    static File dexApk(String name, String firstLine) throws IOException {
        File file = new File(ctx().getCacheDir(), "apks/" + name + ".apk");
        file.getParentFile().mkdirs();
        // Closing the stream writes the zip's central directory; without it the archive could not
        // be read back.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // The given line is ended with a newline and followed by filler, so it forms a
            // complete first line of classes.dex.
            zip.write((firstLine + "\nrest of dex\n").getBytes(StandardCharsets.ISO_8859_1));
            zip.closeEntry();
        }
        return file;
    }

    static File onExternalStorage(String path, String content) throws IOException {
        return write(new File(Environment.getExternalStorageDirectory(), path), content);
    }

    static void install(String pkg, String label, File apk, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The varargs become the requested permissions; with none given this is an empty array.
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Gives the package a label without needing resources.
        info.applicationInfo.nonLocalizedLabel = label;
        // sourceDir points at the test file, so code reading the app's APK reads these bytes.
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(ctx().getPackageManager()).installPackage(info);
    }

    /** Puts the signature database where MenuActivity copies it on start. */
    static void copyDatabase() throws IOException {
        try (InputStream in = ctx().getAssets().open("antivirus.db")) {
            // REPLACE_EXISTING lets repeated calls overwrite the file instead of failing because
            // it already exists.
            Files.copy(in, new File(ctx().getFilesDir(), "antivirus.db").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent intentFor(Class<?> type) {
        return new Intent(ctx(), type);
    }

    /** The view showing exactly this text, or null. */
    static View withText(View view, String text) {
        // Searches depth first and returns the first match in pre-order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test is part of the loop condition, so a view without children never
        // enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void idle() {
        // Runs every main-looper task that is already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
