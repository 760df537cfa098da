/*
 * Runs each online job from the app's own entry points under Robolectric and checks its visible
 * effect: remote config copied into preferences along with a forced update dialog, the push token
 * and app version written to JSON files under firestore, push notifications opening
 * SplashActivity, which routes by deep link, the update error log, an analytics log on a home tile
 * click, and the native-ad chain under no fill and under fill. Most tests seed files or
 * preferences first and then call startHome, so that MenuActivity's startup work runs and the
 * looper is idled. Ad fill is off by default in both ad SDKs here, and the @After hook switches it
 * off again.
 */
package com.security.hi.antivirus.cleanboost.online;

import static com.security.hi.antivirus.cleanboost.online.Online.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.RemoteMessage;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.SplashActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MainActivity;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.applocker.ui.SettingActivity;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;
import com.security.hi.antivirus.cleanboost.common.StatusEvent;
import com.security.hi.antivirus.cleanboost.fcm.MyFirebaseMessagingService;
import com.security.hi.antivirus.cleanboost.views.NativeTemplateView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** One test per job of the online services (issue 4), each from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

    /**
     * The fill flags are static, so without this reset one test that enables fill would hand ads
     * to later tests in the same JVM.
     */
    @After
    public void noFill() {
        MobileAds.setFillForTesting(false);
        AdSettings.setFillForTesting(false);
    }

    @Test
    public void remoteConfigLandsInPrefsAndNewerVersionAsksToUpdate() throws Exception {
        // exit_app_ad_enable is the string "true", and the assertion below still expects a boolean
        // true; failed_ads names the network to fall back to after Google.
        write("remote_config.json", "{\"ad_enable\": true, \"home_ad_enable\": false, \"exit_app_ad_enable\": \"true\","
                + " \"admob_ad_v1\": {\"is_enable\": true, \"native_unit_id1\": \"g-native-1\", \"max_try\": 3, \"failed_ads\": \"facebook_ad\"},"
                + " \"facebook_ad_v1\": {\"native_unit_id1\": \"fb-native-1\", \"max_try\": 4},"
                + " \"app_update_v1\": {\"current_version\": \"10\"}}");
        // current_version 10 is above the app's version code, which the token test shows as "1",
        // so this start should open the update dialog.
        startHome();

        // Each default passed to a getter is the opposite of the expected value, so a key that was
        // never written fails the assert instead of passing by default.
        assertTrue(prefs().getBoolean(R.string.ad_app_enable, false));
        assertFalse(prefs().getBoolean(R.string.home_ad_enable, true));
        assertTrue(prefs().getBoolean(R.string.exit_app_enable, false));
        assertEquals("g-native-1", prefs().getString(R.string.pref_google_native_ad_1));
        assertEquals(3, prefs().getInt(R.string.pref_google_max_try, 0));
        // failed_ads ends up under pref_google_next_ad, the network used once Google's attempts
        // are spent.
        assertEquals("facebook_ad", prefs().getString(R.string.pref_google_next_ad));
        assertEquals("fb-native-1", prefs().getString(R.string.pref_facebook_native_ad1));
        assertEquals(4, prefs().getInt(R.string.pref_facebook_max_try, 0));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(update.isShowing());
        // Not cancelable, so neither Back nor a tap outside can dismiss the update prompt.
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void tokenIsSentOnceAndChangedVersionUpdatesUser() throws Exception {
        // Gives the device an id and named networks before the token or home start needs them.
        online();
        // The token arrives before any user is stored; the assertions check for it only after home
        // has started with user_table set.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        prefs().putString(R.string.user_table, "{\"userID\": \"u1\"}").apply();
        // A stored version of "0" differs from the app's "1", and that difference is what makes
        // home update the user document.
        prefs().putString(R.string.pref_app_version, "0").apply();
        // Fields already in the user document have to survive the update: name stays "A" next to
        // the new app_version_code.
        write("firestore/users/u1.json", "{\"name\": \"A\"}");

        startHome();
        // The token document is keyed by the userID from user_table, here u1.
        assertTrue(read("firestore/android_token/u1.json").contains("\"token\":\"token-1\""));
        assertTrue(read("firestore/users/u1.json").contains("\"app_version_code\":\"1\""));
        assertTrue(read("firestore/users/u1.json").contains("\"name\":\"A\""));
        // The stored version moves to "1", and the second start relies on this to skip the user
        // update.
        assertEquals("1", prefs().getString(R.string.pref_app_version));

        // A second start sends neither again.
        file("firestore/android_token/u1.json").delete();
        // Removing the token file and blanking the user file first means any resend on the second
        // start would show up as a recreated token file or a changed user file.
        write("firestore/users/u1.json", "{}");
        startHome();
        assertFalse(file("firestore/android_token/u1.json").exists());
        assertEquals("{}", read("firestore/users/u1.json"));
    }

    @Test
    public void pushNotificationOpensLauncherThatFollowsDeepLink() {
        Bundle data = new Bundle();
        data.putString("title", "Scan now");
        data.putString("message", "Threats may hide in new apps");
        data.putString("deeplink", "antivirus");
        // A data-only message: title, message and deeplink all arrive as data keys.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        // Every push here is shown under id 0, which is why later pushes replace this notification
        // instead of adding to it.
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Scan now", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The tap goes to SplashActivity rather than straight to the page; the page travels as an
        // intent extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Robolectric hands back the latest start first.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // So home was started first and the antivirus page after it.
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Splash finishes itself after routing, so it does not stay behind the page.
        assertTrue(splash.isFinishing());

        // A second push replaces the first, untapped one; its tap carries the second push's page.
        data.putString("deeplink", "junkClean");
        // Reusing the Bundle changes only deeplink; title and message stay the same.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        tap = shadowOf(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0).contentIntent).getSavedIntent();
        // The data key is deeplink, but the intent extra is deepLink, with a capital L.
        assertEquals("junkClean", tap.getStringExtra("deepLink"));

        // The settings page goes down the "tab" route.
        data.putString("deeplink", "appsetting");
        // Only the latest start is read, and that start is SettingActivity; any earlier starts are
        // not checked.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        tap = shadowOf(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0).contentIntent).getSavedIntent();
        splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        assertEquals(SettingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A notification-only push has no title or message data keys; it still replaces the shown one.
        Bundle notificationOnly = new Bundle();
        // gcm.notification.body is how RemoteMessage carries a notification payload inside a data
        // bundle; there is no title key at all.
        notificationOnly.putString("gcm.notification.body", "Hello");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(notificationOnly));
        notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0);
        // A missing title is shown as an empty string, not null; toString() on a null title would
        // throw here.
        assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void missingPlayStoreReachesOnUpdateError() {
        // Robolectric has no Play Store, so the in-app update check fails while home starts.
        startHome();
        // MenuActivity.onUpdateError logs the code; -9 is Play's "Play Store not found".
        assertEquals(1, countLogs("TAG", "In-App update Error-9"));
    }

    @Test
    public void homeTileClickLogsAnalyticsEvent() {
        MenuActivity home = startHome();
        // AsyncTasks now run inline on the calling thread, so the work behind the click is done
        // before idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home.findViewById(R.id.layout_cleaner).performClick();
        idle();
        // Exactly one Home event with the action Junk Cleaner is expected, so a click that fired
        // twice would fail.
        assertEquals(1, countLogs("FirebaseAnalytics", "name=Home, params={action=Junk Cleaner}"));
    }

    @Test
    public void nativeAdWithoutFillRetriesFallsBackAndStops() {
        online();
        RemoteConfig config = prefs();
        // Ads are enabled straight in preferences, with no config file, and Google's fallback is
        // set to Facebook.
        config.put(R.string.ad_app_enable, true);
        config.put(R.string.pref_google_next_ad, "facebook_ad");
        // save() persists both puts before home reads them.
        config.save();

        MenuActivity home = startHome();
        // Two Google attempts (max try 2), then Facebook's two, then the chain ends.
        assertEquals(1, countLogs("Tovren", "Failed Call Else with K==>2"));
        // Each Facebook onError is logged, so two No Fill lines mean both tries ran and no third
        // one followed: the chain stopped.
        assertEquals(2, countLogs("Tovren", "onError: ===>No Fill"));
        // After every network failed, nothing was added to the home screen's ad slot.
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.linearAds)).getChildCount());
    }

    @Test
    public void filledNativeAdShowsTemplateAndPostsSuccess() {
        // Only Google fills here; Facebook stays at no fill, and the @After hook resets Google's
        // flag.
        MobileAds.setFillForTesting(true);
        Events subscriber = new Events();
        // Registered before startHome so that the StatusEvent posted during the ad load is caught.
        EventBus.getDefault().register(subscriber);
        try {
            MenuActivity home = startHome();
            LinearLayout ads = home.findViewById(R.id.linearAds);
            // The filled Google native ad is placed in the template view as the slot's first
            // child.
            assertTrue(ads.getChildAt(0) instanceof NativeTemplateView);
            assertTrue(subscriber.messages.contains("Success"));
        } finally {
            // Unregistering in finally keeps this subscriber off the default EventBus for later
            // tests, even when an assert fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class Events {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void on(StatusEvent event) {
            messages.add(event.getMessage());
        }
    }
}
