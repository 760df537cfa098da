/*
 * Opens a full-screen WebView and loads the address passed in the starting intent; there is no
 * other state and no other step.
 */
package com.security.hi.antivirus.cleanboost;

import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page named by the "url" extra (the in-app privacy policy) in a WebView. */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
