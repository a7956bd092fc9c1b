package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.fireBase;

import android.annotation.SuppressLint;
import android.app.Notification;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import c.f.a;
import c.i.e.i;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import d.e.b.b.o.d0;
import d.e.b.b.o.k;
import d.e.d.c_2;
import d.e.d.u.c0;
import d.e.d.u.j;
import d.f.a.u;

import java.util.Map;

@SuppressLint("Registered")
public class MyTranslationFireBaseServices extends FirebaseMessagingService {

    
    public Map<String, String> messageData;
    public static int notificationId = 0;

    @Override
    public void g(String token) {
        try {
            if (!FirebaseInstanceId.g().e().isEmpty()) {
                FirebaseMessaging messaging;
                synchronized (FirebaseMessaging.class) {
                    messaging = FirebaseMessaging.getInstance(c_2.c());
                }
                // Subscribe to the topic once the topics subscriber is ready
                ((d0) messaging.f).j(k.a, new j("digitalmobileappstech"));
            }
        } catch (Exception unused) {

        }
    }


    @Override
    public void e(d.e.d.u.u remoteMessage) {
        if (remoteMessage.c == null) {
            Bundle bundle = remoteMessage.b;
            a<String, String> simpleArrayMap = new a<>();
            for (String str : bundle.keySet()) {
                Object obj = bundle.get(str);
                if (obj instanceof String) {
                    String str2 = (String) obj;
                    if (!str.startsWith("google.") && !str.startsWith("gcm.") && !str.equals("from") && !str.equals("message_type") && !str.equals("collapse_key")) {
                        simpleArrayMap.put(str, str2);
                    }
                }
            }
            remoteMessage.c = simpleArrayMap;
        }

        messageData = remoteMessage.c;
        if (messageData.isEmpty()) {
            return;
        }
        try {
            String app_url = messageData.get("app_url");
            assert app_url != null;
            String package_name = app_url.substring(46);

            boolean isEnabled = false;
            try {
                ApplicationInfo packageInfo = getPackageManager().getApplicationInfo(package_name, 0);
                isEnabled = packageInfo.enabled;
            } catch (PackageManager.NameNotFoundException ignored) {

            }

            if (!isEnabled) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showNotification(MyTranslationFireBaseServices.this);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public static void showNotification(final MyTranslationFireBaseServices translationFireBaseServices) {
        String app_url = translationFireBaseServices.messageData.get("app_url");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_url));
        PendingIntent pendingIntent = PendingIntent.getActivity(translationFireBaseServices, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = new RemoteViews(translationFireBaseServices.getPackageName(), R.layout.my_translation_fire_base_services);
        String longText = translationFireBaseServices.messageData.get("detail_description");
        String description = translationFireBaseServices.messageData.get("small_description");
        String name = translationFireBaseServices.messageData.get("app_name");
        remoteViews.setTextViewText(R.id.tv_title, name);
        remoteViews.setTextViewText(R.id.tv_short_desc, description);
        remoteViews.setTextViewText(R.id.tv_long_desc, longText);
        if (longText == null || longText.isEmpty()) {
            remoteViews.setViewVisibility(R.id.tv_long_desc, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.tv_long_desc, View.VISIBLE);
        }

        i builder = new i(translationFireBaseServices, "my_translation_channel_id");
        builder.g(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.e(Notification.FLAG_AUTO_CANCEL, true);
        builder.v.icon = R.drawable.ad_small_icon;
        builder.f = pendingIntent;
        builder.e(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.p = remoteViews;
        builder.q = remoteViews;

        NotificationManager notificationManager = (NotificationManager) translationFireBaseServices.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "my_translation_channel_id";
                builder.r = channelId;
                NotificationChannel channel = new NotificationChannel(channelId, translationFireBaseServices.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(++notificationId, builder.a());
        }
        u.d().e(translationFireBaseServices.messageData.get("app_icon")).b(remoteViews, R.id.iv_icon, notificationId, builder.a());
        u.d().e(translationFireBaseServices.messageData.get("app_feature")).b(remoteViews, R.id.iv_feature, notificationId, builder.a());
    }
}
