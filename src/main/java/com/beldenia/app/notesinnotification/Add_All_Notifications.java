/*
 * Service that, on each start command, runs check_all_notifications from functions with the
 * application context, then stops itself for that start ID and asks not to be restarted.
 */
package com.beldenia.app.notesinnotification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Add_All_Notifications extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        functions fun = new functions();
        fun.check_all_notifications(getApplicationContext());
        // The refresh is done, so the service stops.
        stopSelf(startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
