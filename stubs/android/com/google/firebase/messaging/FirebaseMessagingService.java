// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService), which
// no registry serves here: a plain Service whose onMessageReceived the app overrides; nothing delivers
// messages to it but a test.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
