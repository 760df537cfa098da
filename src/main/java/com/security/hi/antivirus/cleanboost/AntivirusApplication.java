package com.security.hi.antivirus.cleanboost;

import android.app.Application;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AntivirusApplication extends Application {

    public static String TAG = "AntivirusApplication";

    private static AntivirusApplication instance;

    // Set by the home screen when it fetches the remote settings.
    public FirebaseRemoteConfig firebaseRemoteConfig;

    public static AntivirusApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
