/*
 * Receives Firebase Cloud Messaging messages, turns each one into a system notification, and saves
 * each refreshed registration token. onMessageReceived reads title, message, image, url and
 * deeplink from the data payload and downloads the image, if one is given, into the
 * notificationImage field. It then calls sendNotification, which builds a notification that opens
 * SplashActivity carrying url and deepLink extras. The field is shared by those two calls:
 * sendNotification picks the big-picture layout from it, so it is reset before each message.
 * onNewToken writes the token through RemoteConfig.
 */
package com.security.hi.antivirus.cleanboost.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.SplashActivity;
import com.security.hi.antivirus.cleanboost.common.RemoteConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the image of the message being handled, or null. onMessageReceived sets it and
     * sendNotification reads it.
     */
    Bitmap notificationImage;

    private void sendNotification(String title, String messageBody, Bitmap bitmap, String url, String deepLinkPageValue) {
        // Because the ID is always 0, each new notification replaces the one already shown instead
        // of stacking.
        int notificationId = 0;
        int sdk = Build.VERSION.SDK_INT;
        Log.e("FirebaseMessageService", "sendNotification: ====> Called");

        Intent resultIntent = new Intent(this, SplashActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("url", url);
        resultIntent.putExtra("deepLink", deepLinkPageValue);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its url
        // and deepLink extras with the newest message's values. FLAG_ONE_SHOT lets it fire only
        // once.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
                );
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);


        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager;
        NotificationChannel channel;

        // The branch tests the field rather than the bitmap argument. onMessageReceived passes the
        // field as that argument, so the two agree.
        if (notificationImage != null) {

            // The vibration pattern {1000, 1000} means wait 1000 ms, then vibrate for 1000 ms.
            // Html.fromHtml renders markup in the title and body as styled text.
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_firebase_notification_icon)
                    .setContentTitle(Html.fromHtml(title))
                    .setContentText(Html.fromHtml(messageBody))
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(defaultSoundUri)
                    .setContentIntent(resultPendingIntent);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O a notification must name a channel, so the high-importance channel is
            // created before notify. Creating it again with the same ID on later messages does not
            // add a second channel.
            if (sdk >= Build.VERSION_CODES.O) {
                notificationBuilder.setChannelId(channelId);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_firebase_notification_icon)
                    .setContentTitle(Html.fromHtml(title))
                    .setContentText(Html.fromHtml(messageBody))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setVibrate(new long[]{1000, 1000})
                    .setContentIntent(resultPendingIntent);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (sdk >= Build.VERSION_CODES.O) {
                notificationBuilder.setChannelId(channelId);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void storeToken(String refreshToken) {
        RemoteConfig remoteConfig = new RemoteConfig(this);
        // putString returns the editor, and apply writes the token in the background without
        // blocking this callback.
        SharedPreferences.Editor prefe = remoteConfig.putString(R.string.fcm_token, refreshToken);
        prefe.apply();
    }

    /**
     * Fetches the image over a blocking HTTP connection, which works here because
     * onMessageReceived runs off the main thread. Returns null on any exception, and decodeStream
     * itself returns null for data that is not an image. The stream is closed before the
     * connection is disconnected.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FirebaseMessageService", "onMessageReceived: Called Calock Vault");

        if(remoteMessage.getData().size() > 0) {
            Log.e("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        } else {
            Log.e("FirebaseMessageService", "onMessageReceived: Called Clock Vault without payload");
        }
        if (remoteMessage.getNotification() != null) {
            Log.e("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Only data payload keys feed the notification; a missing title or message shows as empty
        // text. The notification payload body is only logged.
        String message = remoteMessage.getData().get("message");
        String imageUri = remoteMessage.getData().get("image");
        String title = remoteMessage.getData().get("title");
        String urlValue = remoteMessage.getData().get("url");
        String deepLinkValue = remoteMessage.getData().get("deeplink");

        // Reset first so that an image from an earlier message cannot appear on this one when
        // there is no image key or the download fails.
        notificationImage = null;
        if (imageUri != null && !imageUri.isEmpty()) {
            notificationImage = downloadBitmap(imageUri);
        }

        // A null title or message becomes an empty string before reaching Html.fromHtml. url and
        // deeplink may stay null and are then added as null extras.
        sendNotification(title == null ? "" : title, message == null ? "" : message, notificationImage, urlValue, deepLinkValue);

    }

    @Override
    public void onNewToken(String refreshToken) {
        super.onNewToken(refreshToken);
        Log.d("FirebaseMessageService", "Refreshed token: " + refreshToken);
        // Stores the token under the fcm_token preference each time Firebase reports a new one.
        storeToken(refreshToken);
    }
}
