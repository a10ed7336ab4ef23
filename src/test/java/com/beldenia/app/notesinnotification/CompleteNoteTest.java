/*
 * Posts one note's notification and fires either its Complete action or its delete intent. It then
 * checks that the note moved from pending to completed and that a toast confirmed it. Both paths
 * share fireAndCheck, so both must produce the same database result.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A note's notification is completed by its "Complete" action or by being swiped away. */
@RunWith(RobolectricTestRunner.class)
public class CompleteNoteTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private void fireAndCheck(boolean completeAction) throws Exception {
        Long id = new functions().add_to_db(context, "Milk", "2 litres");
        new functions().notification(context, "Milk", "2 litres", id);
        Notification n = shadowOf(manager).getNotification(id.intValue());
        // actions[0] is the Complete action; deleteIntent is what the system sends when the
        // notification is swiped away.
        PendingIntent fired = completeAction ? n.actions[0].actionIntent : n.deleteIntent;

        fired.send();
        // Idling the main looper lets the receiver run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        MyDBHandler db = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
        assertEquals(1, db.db_get_notes(context, "Completed", null, null, "Above This", null).size());
        assertEquals(0, db.db_get_notes(context, "Pending", null, null, "Above This", null).size());
        assertEquals("Note marked as completed", ShadowToast.getTextOfLatestToast());
        // Only the action path is checked for cancellation; after a swipe the notification is
        // already gone on a device.
        if (completeAction) {
            assertNull(shadowOf(manager).getNotification(id.intValue()));
        }
    }

    @Test
    public void completeActionCompletesTheNoteAndCancelsItsNotification() throws Exception {
        fireAndCheck(true);
    }

    @Test
    public void swipingTheNotificationAwayCompletesTheNote() throws Exception {
        fireAndCheck(false);
    }
}
