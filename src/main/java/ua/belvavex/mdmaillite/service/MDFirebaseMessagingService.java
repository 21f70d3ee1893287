package ua.belvavex.mdmaillite.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.main.MainActivity;

/**
 * Shows a notification for messages that carry a notification payload.
 */
public class MDFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(RemoteMessage.Notification remoteMessage) {
        Intent intent = new Intent(this, MainActivity.class);
        // An existing MainActivity is reused and the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT: the PendingIntent works for one tap only.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String CHANNEL_ID = "ua.belvavex.mdmail.firebaseMessage";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .v(R.drawable.md_logo_status)
                .k(remoteMessage.c())
                .j(remoteMessage.a())
                .f(true)
                .setSound(defaultSoundUri)
                        .i(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 1: each new message replaces the previous notification.
        notificationManager.notify(1, notificationBuilder.b());
    }

    /**
     * With the app in the background, notification messages go straight to the system tray and do
     * not reach this method.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        o.a.a.d("From: %s", remoteMessage.L());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            o.a.a.d("Message data payload: %s", remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            o.a.a.d("Message Notification Body: %s", remoteMessage.getNotification().a());
            showNotification(remoteMessage.getNotification());
        }
    }

}
