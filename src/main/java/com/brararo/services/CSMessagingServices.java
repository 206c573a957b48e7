/*
 * Turns Firebase Cloud Messaging pushes that carry a notification part into a shown system
 * notification, whenever this service receives them. onMessageReceived picks one of two builders
 * by SDK level. From Android O (API 26) on, a channel is registered first and the notification is
 * posted on it; below O, priority and default sound, vibration and lights are set on the builder
 * itself. Both paths show the app name as the collapsed title, the message title as the expanded
 * title and the body as text, and open MainActivity when tapped. Both post under the fixed id 101,
 * so a new message replaces the one still showing.
 */
package com.brararo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brararo.R;
import com.brararo.views.MainActivity;

public class CSMessagingServices extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages have no notification part and are dropped here; both builders call
        // getNotification without their own check and rely on this one.
        if (remoteMessage.getNotification() != null) {
            // NotificationChannel exists only from API 26, so the channel path must never run on
            // older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationsForO(remoteMessage);
            else
                notificationForBelowO(remoteMessage);
        }
    }
    /**
     * Without channels, how the notification alerts comes from the priority and defaults set on
     * the builder below.
     */
    private void notificationForBelowO(RemoteMessage remoteMessage) {
        try {
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(message);
            // This Builder constructor takes no channel id, which platforms below O do not use.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setStyle(bigTextStyle)
                    .setContentText(message);
            final int NOTIFICATION_ID = 101;
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP hands the intent to a MainActivity already on top instead
            // of stacking a new copy, and closes any activities above an existing one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
            builder.setContentIntent(pIntent);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
            // Add as notification
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            // Any failure while reading the message or posting is only logged, and the message is
            // then shown nowhere.
            e.printStackTrace();
        }
    }

    /**
     * The channel is registered on every message; creating a channel whose id already exists is
     * allowed and leaves the user's settings for it in place.
     */
    private void notificationsForO(RemoteMessage remoteMessage) {
        String NOTIFICATION_CHANNEL_ID = "com.brararo";
        String channelName = "AlfaComFrg";
        // On O and later, how the notification alerts is governed by this channel importance; the
        // priority set on the builder below matters only to older platforms.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        try {
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(message);
            // The channel id given here must match the channel registered above, or the platform
            // will not show the notification on O and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                    .setStyle(bigTextStyle)
                    .setContentText(message);
            final int NOTIFICATION_ID = 101;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
            builder.setContentIntent(pIntent);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
