/*
 * Receiver that handles the "Mark Complete" action when the "Notification ID" is not -1. It marks
 * that note complete in the database, which also sends the completion broadcast, and then shows a
 * short toast.
 */
package com.beldenia.app.notesinnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class Notification_Dismiss_Class extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            // A missing key reads as 0, not -1.
            Integer id = bundle.getInt("Notification ID");
            if(id != null) {
                if(id != -1) {

                    if(intent.getAction().equals("Mark Complete")) {
                        MyDBHandler db = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
                        db.db_dismiss_update(context, id, "Complete");

                        Toast.makeText(context, "Note marked as completed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }
}
