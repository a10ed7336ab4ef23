/*
 * Receiver that runs check_all_notifications from functions on every broadcast it receives, with
 * no check of the intent's data.
 */
package com.beldenia.app.notesinnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BR_Package_Update_Oreo extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NotesApp", "My Package Updated: Sending Notifications");
        functions fun = new functions();
        fun.check_all_notifications(context);
    }
}
