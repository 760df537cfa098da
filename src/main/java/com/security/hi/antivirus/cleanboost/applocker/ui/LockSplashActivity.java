/*
 * Sends the user from launch to the unlock screen that matches the stored lock type, and starts
 * the lock service when locking is on. onCreate posts message 0 to its own handler, which calls
 * openNextScreen; that method finishes this activity so Back does not return to it.
 */
package com.security.hi.antivirus.cleanboost.applocker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.security.hi.antivirus.cleanboost.BaseActivity;
import com.security.hi.antivirus.cleanboost.util.AppLockPrefs;

public class LockSplashActivity extends BaseActivity {
    private SplashHandler splashHandler;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.splashHandler = new SplashHandler();
        Message message = new Message();
        message.what = 0;
        // The message goes through the queue, so openNextScreen runs after onCreate returns and
        // after the service start below has been requested.
        this.splashHandler.sendMessage(message);
        if (AppLockPrefs.isLockEnabled()) {
            startService(new Intent("com.security.hi.antivirus.cleanboost.applocker.service.LockService").setPackage("com.security.hi.antivirus.cleanboost"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class SplashHandler extends Handler {
        SplashHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                LockSplashActivity.this.openNextScreen();
            }
            super.handleMessage(message);
        }
    }

    public void openNextScreen() {
        Intent intent;
        // Any lock type other than number goes to the gesture check.
        if (AppLockPrefs.isNumberLock()) {
            intent = new Intent(this, NumberCheckActivity.class);
        } else {
            intent = new Intent(this, GestureCheckActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
