/*
 * Seeds two pending notes and one completed note, then checks that each re-post trigger posts
 * exactly the two pending notifications. The triggers are a package-replaced broadcast naming this
 * app, the my-package-replaced broadcast, and the Add_All_Notifications service's start command. A
 * package-replaced broadcast naming another package must post nothing.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app update, and the service the main screen starts, re-post every pending note. */
@RunWith(RobolectricTestRunner.class)
public class RepostNotesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void twoPendingNotesAndOneCompleted() {
        MyDBHandler db = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
        db.db_add_to_db(context, "Milk", "");
        db.db_add_to_db(context, "Bread", "");
        Long done = db.db_add_to_db(context, "Eggs", "");
        db.db_dismiss_update(context, done.intValue(), "Complete");
    }

    /**
     * Robolectric registers manifest receivers by their actions alone, so the data scheme is
     * matched here through the package manager, which delivers to each receiver it resolves.
     */
    private void broadcast(Intent intent) {
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            // Each copy is made explicit to one resolved receiver class, so only that receiver
            // gets it.
            context.sendBroadcast(new Intent(intent).setClassName(context, receiver.activityInfo.name));
        }
    }

    private int posted() {
        // Idling first lets receivers or the service finish posting before the count.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void packageReplacedRepostsOnlyForThisPackage() {
        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
        // The data URI names another package, so nothing may be posted.
        assertEquals(0, posted());

        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName())));
        // Two, not three: the completed note is not re-posted.
        assertEquals(2, posted());
    }

    @Test
    public void myPackageReplacedReposts() {
        broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(2, posted());
    }

    @Test
    public void serviceRepostsAndIsNotSticky() {
        Add_All_Notifications service = Robolectric.buildService(Add_All_Notifications.class).create().get();
        // Called directly because create() alone delivers no start command; START_NOT_STICKY tells
        // the system not to restart the service after killing it.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(context, Add_All_Notifications.class), 0, 1));
        assertEquals(2, posted());
    }
}
