/*
 * Receives Firebase Cloud Messaging data messages and turns them into custom-layout notifications
 * advertising an app named in the payload. onMessageReceived stores the payload in the messageData
 * field, checks whether the package taken from app_url is installed and enabled, and, if it is
 * not, posts showNotification to the main thread. showNotification reads every text and image key
 * from that same messageData field, so the field must be set before it runs. The static
 * notificationId counter gives each notification its own id, and Picasso later redraws that id
 * once the icon and feature images load.
 */
package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.fireBase;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import com.squareup.picasso.Picasso;

import java.util.Map;

@SuppressLint("Registered")
public class MyTranslationFireBaseServices extends FirebaseMessagingService {

    
    /**
     * Payload of the message being handled; written by onMessageReceived and by the posted
     * runnable, read by showNotification.
     */
    public Map<String, String> messageData;
    /**
     * Shared by all instances and incremented before each post, so the first notification gets id
     * 1 and each later one a new id instead of replacing an older one.
     */
    public static int notificationId = 0;

    @Override
    public void onNewToken(String token) {
        // The topic subscription happens only when the instance id is non-empty; any exception,
        // including a failed id lookup, is swallowed so a token refresh never crashes the service.
        try {
            if (!FirebaseInstanceId.getInstance().getId().isEmpty()) {
                // Subscribe to the topic once the topics subscriber is ready
                FirebaseMessaging.getInstance().subscribeToTopic("digitalmobileappstech");
            }
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        messageData = remoteMessage.getData();
        // Messages without a data payload, such as notification-only ones, are ignored.
        if (messageData.isEmpty()) {
            return;
        }
        try {
            String appUrl = messageData.get("app_url");
            assert appUrl != null;
            // The package name is everything after the first 46 characters of app_url; a shorter
            // or missing URL throws, and the outer catch drops the message.
            String packageName = appUrl.substring(46);

            // Stays false when the package is not installed (NameNotFoundException) or is
            // installed but disabled; only then is the notification shown.
            boolean isEnabled = false;
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);
                isEnabled = appInfo.enabled;
            } catch (PackageManager.NameNotFoundException ignored) {

            }

            if (!isEnabled) {
                // Each message's own data is shown, even when a later message arrives first.
                final Map<String, String> data = messageData;
                // Picasso's RemoteViews loading must be called on the main thread, so the whole
                // notification is built there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        messageData = data;
                        showNotification(MyTranslationFireBaseServices.this);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the notification from service.messageData: app_name, small_description and
     * detail_description fill the text views, and app_url becomes the tap action that opens that
     * link; a missing key gives null text.
     */
    public static void showNotification(final MyTranslationFireBaseServices service) {
        String appUrl = service.messageData.get("app_url");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.my_translation_fire_base_services);
        String longText = service.messageData.get("detail_description");
        String description = service.messageData.get("small_description");
        String name = service.messageData.get("app_name");
        remoteViews.setTextViewText(R.id.tv_title, name);
        remoteViews.setTextViewText(R.id.tv_short_desc, description);
        remoteViews.setTextViewText(R.id.tv_long_desc, longText);
        // An absent or empty detail text hides the long-description view so it leaves no blank
        // space.
        if (longText == null || longText.isEmpty()) {
            remoteViews.setViewVisibility(R.id.tv_long_desc, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.tv_long_desc, View.VISIBLE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "my_translation_channel_id");
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ad_small_icon);
        builder.setContentIntent(pendingIntent);
        builder.setOnlyAlertOnce(true);
        builder.setCustomContentView(remoteViews);
        builder.setCustomBigContentView(remoteViews);

        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Channels exist only from Android O; creating an existing channel id again updates it
            // rather than adding a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "my_translation_channel_id";
                builder.setChannelId(channelId);
                NotificationChannel channel = new NotificationChannel(channelId, service.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(++notificationId, builder.build());
        }
        // Each image load re-posts the notification under the same id once its bitmap arrives, so
        // the text shows first and the icon and feature image fill in afterwards.
        Picasso.get().load(service.messageData.get("app_icon")).into(remoteViews, R.id.iv_icon, notificationId, builder.build());
        Picasso.get().load(service.messageData.get("app_feature")).into(remoteViews, R.id.iv_feature, notificationId, builder.build());
    }
}
