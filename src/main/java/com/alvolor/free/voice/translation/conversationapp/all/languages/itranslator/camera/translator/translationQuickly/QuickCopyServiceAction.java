/*
 * Watches the system clipboard while the service runs and opens the quick-translate screen with
 * any plain text the user copies. onStartCommand registers clipListener on the ClipboardManager,
 * onCreate puts up the ongoing notification from buildNotification, and onDestroy removes both.
 * The listener rejects non-text clips, blank text and clips labelled QuickCopyTextTranslateLabel,
 * then starts MyQuickCopyTextTranslateActivity with the copied text as an extra under that same
 * key. The notification id 543210 links the post in onCreate to the cancel in onDestroy.
 */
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
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyQuickCopyTextTranslateActivity;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

public class QuickCopyServiceAction extends Service {

    /**
     * Set in onStartCommand and null until then, which onDestroy checks before unregistering.
     */
    public ClipboardManager clipboardManager;
    /**
     * Called on each primary clip change; every failure inside is swallowed, so a bad clip only
     * means no translation screen opens.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        public void onPrimaryClipChanged() {
            try {
                // Starts empty so a clip whose first item carries no text is rejected by the blank
                // check below.
                String copiedText = "";
                ClipData clipData = clipboardManager.getPrimaryClip();
                ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
                if (clipData == null || clipDescription == null) {
                    return;
                }
                // Only clips declaring text/plain are handled; images, URIs and other MIME types
                // return here.
                if (!clipboardManager.hasPrimaryClip() || !clipDescription.hasMimeType("text/plain")) {
                    return;
                }
                if (clipData.getItemCount() <= 0) {
                    return;
                }

                String label = "";
                try {
                    // A null label makes toString throw, which leaves label empty so such clips
                    // are still handled.
                    label = clipData.getDescription().getLabel().toString();
                } catch (Exception ignored) {
                }

                // Clips with this label are ignored, so whatever copies text under it does not
                // trigger the translate screen.
                if (label.equals("QuickCopyTextTranslateLabel")) {
                    return;
                }

                try {
                    // Only the first item is read; extra items in a multi-item clip are ignored.
                    CharSequence text = clipData.getItemAt(0).getText();
                    if (text != null) {
                        copiedText = text.toString();
                    }
                } catch (Exception ignored) {
                }

                // Whitespace-only text counts as empty: "  " trims to "" and is dropped.
                if (TextUtils.isEmpty(copiedText.trim())) {
                    return;
                }
                Intent intent = new Intent(QuickCopyServiceAction.this, MyQuickCopyTextTranslateActivity.class);
                // NEW_TASK is required to start an activity from a service context; CLEAR_TASK
                // clears that task first, so a later copy replaces the screen instead of stacking
                // another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setType("text/*");
                intent.putExtra("QuickCopyTextTranslateLabel", copiedText);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Binding is not supported; the service is only started, so this returns null.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the ongoing status notification; tapping it opens MyTranslatorMainScreen in a fresh
     * task.
     */
    public final Notification buildNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), MyTranslatorMainScreen.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the app name string, the same id the builder below is given;
            // IMPORTANCE_NONE is the lowest channel importance, so the notification makes no
            // sound.
            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.app_name), "Quick copy service is running", NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            assert notificationManager != null;
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.app_name));

        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);

        // Priority only takes effect below Android O, where there are no channels.
        builder.setPriority(Notification.PRIORITY_HIGH);

        builder.setTicker(getString(R.string.app_name));
        builder.setContentTitle(getString(R.string.app_name));
        builder.setSound(null);
        builder.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        builder.setSmallIcon(R.drawable.ad_small_icon);
        builder.setContentIntent(pendingIntent);
        builder.setContentText("Quick copy service is running");

        try {
            // A failed icon decode just leaves the notification without a large icon.
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher));
        } catch (Exception ignored) {
        }

        return builder.build();
    }

    /**
     * From Android O the notification is tied to the service with startForeground, which marks it
     * as a foreground service; before O it is only posted as an ordinary notification under the
     * same id.
     */
    public void onCreate() {
        super.onCreate();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(543210, buildNotification());
            } else {
                NotificationManagerCompat.from(this).notify(543210, buildNotification());
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Undoes onCreate and onStartCommand per version: stopForeground(true) removes the foreground
     * notification, the pre-O branch cancels id 543210, then the clipboard listener is
     * unregistered.
     */
    public void onDestroy() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            } else {
                NotificationManagerCompat.from(this).cancel(543210);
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

    /**
     * Runs on every start request; removing the listener before adding it keeps repeated starts
     * from registering it twice, so each copy opens the screen once. START_STICKY asks the system
     * to recreate the service after it is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.removePrimaryClipChangedListener(clipListener);
                clipboardManager.addPrimaryClipChangedListener(clipListener);
            }
        } catch (Exception ignored) {
        }
        return START_STICKY;
    }

}
