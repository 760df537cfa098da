/*
 * Covers the branches beside the main jobs: a start with no remote_config.json leaves the ad
 * preferences unset and shows no update dialog, a push image URL turns into a big-picture
 * notification while a missing image does not, and SplashActivity falls back to home for an
 * unknown page and opens a browser for a url extra. The image test serves a PNG from a local
 * HttpServer, so the download path runs without any outside network. push and splash wrap the
 * service call and the activity build so that each case reads as one line.
 */
package com.security.hi.antivirus.cleanboost.online;

import static com.security.hi.antivirus.cleanboost.online.Online.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.SplashActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.fcm.MyFirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Branches the online jobs rest on: offline config, push images, url and unknown deep links. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRulesTest {

    @Test
    public void withoutConfigFileNothingChanges() {
        startHome();
        // Getting the default -1 back means pref_google_max_try was never written.
        assertEquals(-1, prefs().getInt(R.string.pref_google_max_try, -1));
        assertFalse(prefs().getBoolean(R.string.ad_app_enable, false));
        // Any dialog may be shown except an AppCompat AlertDialog, the type the update prompt
        // uses.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof androidx.appcompat.app.AlertDialog);
        }
    }

    @Test
    public void pushImageBecomesBigPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8x8 PNG, so decoding the download gives an actual bitmap.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back through getAddress(); a
        // backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/image.png", exchange -> {
            // The declared length equals the PNG size, so the client reads the whole body.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
        try {
            // The template class name stored in the notification extras shows which style the
            // builder set.
            assertEquals("android.app.Notification$BigPictureStyle", push("http://127.0.0.1:" + server.getAddress().getPort() + "/image.png"));
            // With a null image no style is set, so the extra is absent and push returns null.
            assertNull(push(null));
        } finally {
            // stop(0) closes the server at once and frees the port, even after a failed assert.
            server.stop(0);
        }
    }

    @Test
    public void unknownPageOpensOnlyHomeAndUrlOpensBrowser() {
        ShadowActivity unknown = splash(new Intent().putExtra("deepLink", "nosuchpage"));
        // An unknown page starts home, and the next check shows that nothing else was started.
        assertEquals(MenuActivity.class.getName(), unknown.getNextStartedActivity().getComponent().getClassName());
        assertNull(unknown.getNextStartedActivity());

        // A url extra leads to an ACTION_VIEW intent carrying the address unchanged as its data.
        Intent browser = splash(new Intent().putExtra("url", "https://example.com/offer")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/offer", browser.getDataString());
    }

    private static String push(String image) {
        Bundle data = new Bundle();
        data.putString("title", "Offer");
        data.putString("message", "Open to see");
        // Bundle keeps the key even when its value is null, so the null case still goes through
        // the image path.
        data.putString("image", image);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0);
        // Null when the builder set no style.
        return notification.extras.getString(Notification.EXTRA_TEMPLATE);
    }

    private static ShadowActivity splash(Intent extras) {
        // setClass returns the same intent, so the caller's extras stay and the intent is pointed
        // at SplashActivity; callers pass only extras.
        return shadowOf(Robolectric.buildActivity(SplashActivity.class, extras.setClass(app(), SplashActivity.class)).setup().get());
    }
}
