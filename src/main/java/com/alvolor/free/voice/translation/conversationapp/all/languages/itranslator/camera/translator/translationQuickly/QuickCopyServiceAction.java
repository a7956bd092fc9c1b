package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.translationQuickly;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import c.i.e.i;
import c.i.e.m;
import c.i.f.a;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyQuickCopyTextTranslateActivity;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

public class QuickCopyServiceAction extends Service {

    public ClipboardManager clipboardManager;
    public ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        public void onPrimaryClipChanged() {
            try {
                String convertedText = "";
                ClipData clipData = clipboardManager.getPrimaryClip();
                ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
                if (clipData == null || clipDescription == null) {
                    return;
                }
                if (!clipboardManager.hasPrimaryClip() || !clipDescription.hasMimeType("text/plain")) {
                    return;
                }
                if (clipData.getItemCount() <= 0) {
                    return;
                }

                String label = "";
                try {
                    label = clipData.getDescription().getLabel().toString();
                } catch (Exception ignored) {
                }

                if (label.equals("QuickCopyTextTranslateLabel")) {
                    return;
                }

                try {
                    CharSequence text = clipData.getItemAt(0).getText();
                    if (text != null) {
                        convertedText = text.toString();
                    }
                } catch (Exception ignored) {
                }

                if (TextUtils.isEmpty(convertedText.trim())) {
                    return;
                }
                Intent intent = new Intent(QuickCopyServiceAction.this, MyQuickCopyTextTranslateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setType("text/*");
                intent.putExtra("QuickCopyTextTranslateLabel", convertedText);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    };

    public IBinder onBind(Intent arg0) {
        return null;
    }

    public final Notification buildNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), MyTranslatorMainScreen.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.app_name), "Quick copy service is running", NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            assert notificationManager != null;
            notificationManager.createNotificationChannel(notificationChannel);
        }

        i builder = new i(this, getString(R.string.app_name));

        builder.e(Notification.FLAG_AUTO_CANCEL, false);
        builder.e(Notification.FLAG_ONGOING_EVENT, true);
        builder.e(Notification.FLAG_ONLY_ALERT_ONCE, true);

        builder.i = Notification.PRIORITY_HIGH;

        builder.i(getString(R.string.app_name));
        builder.d(getString(R.string.app_name));
        builder.g(null);
        builder.n = a.c(this, R.color.colorAccent);
        builder.v.icon = R.drawable.ad_small_icon;
        builder.f = pendingIntent;
        builder.c("Quick copy service is running");

        try {
            builder.f(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher));
        } catch (Exception ignored) {
        }

        return builder.a();
    }

    public void onCreate() {
        super.onCreate();

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                startForeground(543210, buildNotification());
            } else {
                m notificationManagerCompat = new m(this);
                Notification notification = buildNotification();
                Bundle extras = b.a.b.b.a.O(notification);

                boolean useSideChannel = extras != null && extras.getBoolean(
                        "android.support.useSideChannel");
                if (useSideChannel) {
                    notificationManagerCompat.a(new m.b_2(notificationManagerCompat.a_4.getPackageName(), 543210, null, notification));
                    notificationManagerCompat.b_4.cancel(null, 543210);
                } else {
                    notificationManagerCompat.b_4.notify(null, 543210, notification);
                }
            }
        } catch (Exception ignored) {

        }

    }

    public void onDestroy() {

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                stopForeground(true);
            } else {
                m notificationManagerCompat = new m(this);
                notificationManagerCompat.b_4.cancel(null,
                        543210);
                if (Build.VERSION.SDK_INT <= 19) {
                    notificationManagerCompat.a(new m.a(
                            notificationManagerCompat.a_4.getPackageName(), 543210,
                            null));
                }
            }
        } catch (Exception ignored) {
        }

        try {
            if (clipboardManager != null) {
                clipboardManager.removePrimaryClipChangedListener(clipListener);
            }
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.addPrimaryClipChangedListener(clipListener);
            }
        } catch (Exception ignored) {
        }
        return START_STICKY;
    }

}
