package com.security.hi.antivirus.cleanboost.online;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.security.hi.antivirus.cleanboost.antivirus.p006ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Shared set-up of the online-services tests: files in the app's files dir, the home screen, logs. */
final class Online {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static RemoteConfig prefs() {
        return new RemoteConfig(app());
    }

    static File file(String path) {
        return new File(app().getFilesDir(), path);
    }

    static void write(String path, String text) throws Exception {
        File file = file(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            Robolectric.flushBackgroundThreadScheduler();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static MenuActivity startHome() {
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        return home;
    }

    static long countLogs(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(part)).count();
    }
}
