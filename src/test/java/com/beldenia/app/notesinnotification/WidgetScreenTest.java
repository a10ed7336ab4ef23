/*
 * Drives Widget_Screen's add form. A titled note is stored as pending and posted as an ongoing
 * notification with a single Complete action, and then the screen finishes. An empty title shows a
 * toast, stores nothing and leaves the screen open.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetScreenTest {

    private Widget_Screen addFromScreen(String title, String content) {
        // Fills both fields and clicks add; the two tests differ only in the title.
        Widget_Screen screen = Robolectric.buildActivity(Widget_Screen.class).setup().get();
        ((EditText) screen.findViewById(R.id.Add_Note_ACT_ET_New_Note_Title)).setText(title);
        ((EditText) screen.findViewById(R.id.Add_Note_ACT_ET_New_Note_Content)).setText(content);
        screen.findViewById(R.id.Add_Note_ACT_Button_Add_Note).performClick();
        return screen;
    }

    @Test
    public void addingANoteStoresItAndPostsAnOngoingNotification() {
        Context context = RuntimeEnvironment.getApplication();
        Widget_Screen screen = addFromScreen("Milk", "2 litres");

        // One pending note carrying the typed content shows the form stored what was entered.
        List<MyNoteObject> pending = new MyDBHandler(context, null, null, Add_Note.DBVERSION)
                .db_get_notes(context, "Pending", null, null, "Above This", null);
        assertEquals(1, pending.size());
        assertEquals("2 litres", pending.get(0).content);
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Milk", n.extras.getString(Notification.EXTRA_TITLE));
        // Ongoing is expected because the dismissible setting is off in a fresh test app.
        assertNotEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(1, n.actions.length);
        assertEquals("Complete", n.actions[0].title.toString());
        // isFinishing turns true once finish() is called, so the screen closes after a successful
        // add.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyTitleStoresNothing() {
        Context context = RuntimeEnvironment.getApplication();
        Widget_Screen screen = addFromScreen("", "2 litres");

        assertEquals("Note title can not be empty.", ShadowToast.getTextOfLatestToast());
        // Counting notes of every state shows that no row at all was written.
        assertEquals(0, new MyDBHandler(context, null, null, Add_Note.DBVERSION)
                .db_get_notes(context, null, null, null, "Above This", null).size());
        // The screen stays open so the title can still be filled in.
        assertFalse(screen.isFinishing());
    }
}
