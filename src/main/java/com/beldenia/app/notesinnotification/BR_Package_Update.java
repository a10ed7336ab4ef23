/*
 * Receiver that logs every broadcast it gets. It runs check_all_notifications from functions only
 * when the intent's data URI is exactly "package:" plus this app's own package name.
 */
package com.beldenia.app.notesinnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class BR_Package_Update extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        Log.i("NotesApp", "Package Updated");
        if(data != null && data.toString().equals("package:" + context.getPackageName())) {
            Log.i("NotesApp", "My Package Updated");

            functions fun = new functions();
            fun.check_all_notifications(context);
        }
    }
}
