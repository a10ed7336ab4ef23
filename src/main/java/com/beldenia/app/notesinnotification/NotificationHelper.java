/*
 * Wraps a context to post notifications on one channel, which the constructor creates with default
 * importance, no lights, no vibration, no badge, and public lock-screen visibility.
 * getNotification1 builds a notification for that channel, and notify posts it through the
 * NotificationManager.
 */
package com.beldenia.app.notesinnotification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;

class NotificationHelper extends ContextWrapper {
    private NotificationManager notifManager;
    public static final String CHANNEL_ONE_ID = "com.beldenia.messages.messagesbymstoic.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel One";
    public static final String CHANNEL_TWO_ID = "com.beldenia.messages.messagesbymstoic.TWO";
    public static final String CHANNEL_TWO_NAME = "Channel Two";

    public NotificationHelper(Context base) {
        super(base);
        // Every new helper registers channel one again; the platform accepts creating a channel
        // whose ID already exists.
        createChannels();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels() {

        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(false);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(false);
        // Sets whether notifications posted to this channel show a badge on the app icon
        androidChannel.setShowBadge(false);
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(androidChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getNotification1(String title, String body, Bitmap bitmap, Integer small_icon) {
        // setAutoCancel(false) keeps the notification after the user taps it, so it goes away only
        // when cancelled, as the mark-complete receiver does.
        return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(small_icon)
                .setLargeIcon(bitmap)
                .setAutoCancel(false);
    }

    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    private NotificationManager getManager() {
        // Looked up once and cached, so channel creation and later posts share one manager.
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }
}
