/*
 * Checks that turning on the dismissible switch stores the preference and at once re-posts both
 * pending notes without the ongoing flag, so they can be swiped away.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void dismissibleSwitchRepostsPendingNotesAsNotOngoing() {
        Context context = RuntimeEnvironment.getApplication();
        MyDBHandler db = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
        db.db_add_to_db(context, "Milk", "");
        db.db_add_to_db(context, "Bread", "");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

        ((Switch) settings.findViewById(R.id.notifications_dismissible)).setChecked(true);

        // setChecked runs the switch's listener synchronously, so the preference and the posts are
        // checked straight after it with no idling.
        assertTrue(context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("notifications_dismissible", false));
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            // Masking with FLAG_ONGOING_EVENT gives 0 only when the flag is clear.
            assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        }
    }
}
