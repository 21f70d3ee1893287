/*
 * Receives Firebase Cloud Messaging messages, logs their sender and any data payload, and turns a
 * notification payload into a system notification that opens MainActivity. Data-only messages are
 * logged but shown nowhere.
 */
package ua.belvavex.mdmaillite.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.main.MainActivity;

import timber.log.Timber;

public class MDFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(RemoteMessage.Notification remoteMessage) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap be used once, and CLEAR_TOP brings an existing MainActivity
        // forward by closing the activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android O and later a notification shows only if a channel with this id exists, so
        // the channel is created below before notify.
        String CHANNEL_ID = "ua.belvavex.mdmail.firebaseMessage";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.md_logo_status)
                .setContentTitle(remoteMessage.getTitle())
                .setContentText(remoteMessage.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists makes no duplicate and at most updates its
            // name, so this runs on every message.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Fixed id 1 means each new message replaces the previous notification from this service
        // instead of stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("From: %s", remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("Message data payload: %s", remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Timber.d("Message Notification Body: %s", remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification());
        }
    }

}
