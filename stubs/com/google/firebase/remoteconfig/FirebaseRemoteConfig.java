// Stand-in for Firebase Remote Config (firebase-config is not served by Maven Central; Google's server
// is out of reach). The "server" is the JSON file files/remote_config.json in the app's files
// directory: one object of parameter name -> value (a nested object is served as its JSON text).
// fetch() fails when the file is missing, as offline; activation makes the fetched values current.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseRemoteConfig {
    public static final String CONFIG_FILE = "remote_config.json";

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private JSONObject fetched;
    private JSONObject active = new JSONObject();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.context != ActivityThread.currentApplication()) {
            instance = new FirebaseRemoteConfig(ActivityThread.currentApplication());
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    // Reads the config file; the interval does not matter for a local file.
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        try {
            File file = new File(context.getFilesDir(), CONFIG_FILE);
            fetched = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    // True when fetched values were made current.
    public Task<Boolean> fetchAndActivate() {
        if (!fetch(0).isSuccessful()) {
            return Tasks.forResult(false);
        }
        active = fetched;
        return Tasks.forResult(true);
    }

    // "" when the parameter is not set, as in Firebase.
    public String getString(String key) {
        return active.optString(key, "");
    }

    // Firebase's boolean spellings; false when not set.
    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }
}
