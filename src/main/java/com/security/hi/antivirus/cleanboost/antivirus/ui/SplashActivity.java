/*
 * Starts the app-lock service by its action name, limited to this app's package, then finishes at
 * once without setting any layout.
 */
package com.security.hi.antivirus.cleanboost.antivirus.ui;

import android.content.Intent;
import android.os.Bundle;

import com.security.hi.antivirus.cleanboost.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i =new Intent("com.security.hi.antivirus.cleanboost.applocker.service.LockService").setPackage("com.security.hi.antivirus.cleanboost");
        startService(i);
        finish();

    }
}
