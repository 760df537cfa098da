package com.security.hi.antivirus.cleanboost;

import android.content.Intent;
import android.os.Bundle;

import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.fcm.DeepLinkHandler;

import java.util.HashMap;

/**
 * The launcher, also opened by a tapped push notification: opens the home screen, then hands the
 * notification's "deepLink" page or "url" to DeepLinkHandler, and closes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MenuActivity.class));

        String page = getIntent().getStringExtra("deepLink");
        String url = getIntent().getStringExtra("url");
        HashMap<String, String> deepLink = new HashMap<>();
        if (page != null && !page.isEmpty()) {
            deepLink.put("navigate", "appsetting".equals(page) ? "tab" : "action");
            deepLink.put("page", page);
        } else if (url != null && !url.isEmpty()) {
            deepLink.put("navigate", "tab");
            deepLink.put("page", "exteral_view");
            deepLink.put("url", url);
        }
        new DeepLinkHandler(deepLink, this);
        finish();
    }
}
