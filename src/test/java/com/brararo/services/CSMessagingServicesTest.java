/*
 * Feeds RemoteMessage bundles straight into onMessageReceived and reads back what Robolectric's
 * notification manager holds. A notification message must post notification 101 with a fixed
 * title, channel, icon and color, and tapping it must lead to MainActivity. A data-only message
 * must post nothing.
 */
package com.brararo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.brararo.R;
import com.brararo.views.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSMessagingServicesTest {

    /**
     * JUnit makes a new test-class instance per test, so each test gets a freshly created service
     * and its own manager reference.
     */
    private final CSMessagingServices service = Robolectric.buildService(CSMessagingServices.class).create().get();
    private final NotificationManager manager =
            (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void notificationMessageIsPosted() {
        Bundle bundle = new Bundle();
        // Setting gcm.n.e to "1" makes RemoteMessage treat the bundle as a notification message,
        // with gcm.n.title and gcm.n.body as its title and body.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New lesson");
        bundle.putString("gcm.n.body", "Tables in depth");
        service.onMessageReceived(new RemoteMessage(bundle));

        Notification notification = shadowOf(manager).getNotification(101);
        // The posted title is the app name, not the message title "New lesson", and the body shows
        // up as the big text.
        assertEquals(service.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tables in depth", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("com.brararo", notification.getChannelId());
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertEquals(service.getColor(R.color.colorPrimary), notification.color);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataMessagePostsNothing() {
        Bundle bundle = new Bundle();
        bundle.putString("lesson", "tables");
        service.onMessageReceived(new RemoteMessage(bundle));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
