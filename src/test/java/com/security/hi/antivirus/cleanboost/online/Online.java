/*
 * Gives the tests one way to reach the Robolectric application, its RemoteConfig preferences and
 * files under its files dir, so a test can seed a file before the home screen starts and read what
 * the app wrote afterwards. startHome pauses the choreographer and builds MenuActivity through its
 * lifecycle, then idle advances the main looper so posted work and delivered callbacks finish.
 * online gives the device an id and named network types, and should run before the code that sends
 * anything. countLogs reads ShadowLog to check what the app logged.
 */
package com.security.hi.antivirus.cleanboost.online;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Shared set-up of the online-services tests: files in the app's files dir, the home screen, logs. */
final class Online {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static RemoteConfig prefs() {
        return new RemoteConfig(app());
    }

    static File file(String path) {
        // Paths are relative to the app's files dir, so "firestore/users/u1.json" resolves to that
        // folder plus firestore/users/u1.json.
        return new File(app().getFilesDir(), path);
    }

    static void write(String path, String text) throws Exception {
        File file = file(path);
        // Creates parent folders such as firestore/users first; the result of mkdirs is ignored,
        // so a folder that already exists is fine.
        file.getParentFile().mkdirs();
        // Replaces any earlier content of the file rather than appending to it.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String path) throws Exception {
        // Throws if the file does not exist, which is how a test would notice that the app never
        // wrote it.
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    // Runs the main looper frame by frame for two seconds: each pending layout holds back the messages
    // behind it until the next frame.
    static void idle() {
        // 120 steps of 17 ms move the looper clock about 2.04 s in total.
        for (int frame = 0; frame < 120; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    // The home screen's animations repeat forever: frames wait for the clock, so idling can end.
    static MenuActivity startHome() {
        // Set before buildActivity so that animations started during setup already wait on the
        // paused clock instead of running freely.
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start, postCreate, resume and makes the activity visible, so
        // everything started on resume is already queued.
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        return home;
    }

    // A device with an id, whose default (connected) networks carry the type names the system gives them.
    static void online() {
        // A fixed id, so code that reads ANDROID_ID from secure settings gets a non-null value.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        for (NetworkInfo network : app().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Reflection writes the private type name because NetworkInfo has no public setter;
            // every type other than Wi-Fi is named MOBILE.
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    static long countLogs(String tag, String part) {
        // Only the exact tag is searched, and part is matched as a substring, so each matching
        // line under that tag counts once.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(part)).count();
    }
}
