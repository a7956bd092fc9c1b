// Stand-in for Firebase Cloud Messaging (push service): FirebaseMessagingService, the service that receives pushes.
// Nothing arrives by itself here: a run or test calls onMessageReceived with a RemoteMessage built from its input.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
