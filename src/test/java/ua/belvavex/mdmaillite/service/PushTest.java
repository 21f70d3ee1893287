/*
 * Delivers a RemoteMessage directly to the messaging service's onMessageReceived. The test then
 * reads the posted notification back from the shadowed NotificationManager and checks its title,
 * text and target activity.
 */
package ua.belvavex.mdmaillite.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.belvavex.mdmaillite.ui.main.MainActivity;

/** A push message becomes a notification that opens Main. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageShowsANotificationThatOpensMain() {
        // The message carries only a notification part with a title and a body, and an empty data
        // map.
        Robolectric.buildService(MDFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage("ANNOUNCE", Collections.emptyMap(), new RemoteMessage.Notification("News", "Version 2.3")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1. Its title and text must come from the message's
        // notification part, and its content intent must name MainActivity.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Version 2.3", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
