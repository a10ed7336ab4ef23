/*
 * Receiver for notification button actions that reads "action" and "notification_id" from the
 * extras. For "mark-complete" with an ID, it sends a "Mark Complete" broadcast to
 * Notification_Dismiss_Class and cancels the notification with that same ID. Any other action, or
 * a missing bundle, does nothing.
 */
package com.beldenia.app.notesinnotification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActionReceiver extends BroadcastReceiver {

    public NotificationActionReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Handle intent
        Bundle bundle = intent.getExtras();
        String action = null;
        if(bundle != null) {
            action = bundle.getString("action");
        }
        // -1 stands for "no ID" and blocks the mark-complete path.
        Integer notification_id = -1;
        if(bundle != null && bundle.get("notification_id") != null) {
            // The value is parsed through toString, so an int, a long within int range or a string
            // of digits all give the same ID.
            notification_id = Integer.valueOf(bundle.get("notification_id").toString());
        }

        if(action != null) {
            switch (action) {
                case "mark-complete":
                    if(notification_id != -1) {
                        Intent i = new Intent(context, Notification_Dismiss_Class.class);
                        i.setAction("Mark Complete");
                        i.putExtra("Notification ID", notification_id);
                        context.sendBroadcast(i);

                        // Close the notification after the user clicks
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(notification_id);
                    }
                    break;
            }
        }
    }
}
