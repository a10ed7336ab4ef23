/*
 * Drives the main screen under Robolectric against its real database and notification manager,
 * covering listing, adding, bulk completion, reopening, deletion and the menu. Notes are seeded
 * straight through MyDBHandler before launch, and pending ones also get a notification so the
 * notification-driven paths have something to act on. Several screen actions finish on a
 * background thread and report through main-thread handlers. For that reason, the tests lay the
 * RecyclerView out afresh and poll with until before asserting on the visible cards.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen, launched as the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class AddNoteTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MyDBHandler db = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Completed notes are only marked in the database and get no notification; pending ones are
     * posted under their own id.
     */
    private Long note(String title, boolean completed) {
        Long id = db.db_add_to_db(context, title, "");
        if (completed) db.db_dismiss_update(context, id.intValue(), "Complete");
        else new functions().notification(context, title, "", id);
        return id;
    }

    private Add_Note launch() {
        // setup() runs create, start and resume; idling then delivers anything those steps posted
        // to the main thread.
        Add_Note screen = Robolectric.buildActivity(Add_Note.class).setup().get();
        idle();
        return screen;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen's background thread to post its last result. */
    private void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 10 ms apart, so for about two seconds, idling the main looper
        // each round so handler messages run; the final assert fails the test on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private RecyclerView list(Add_Note screen) {
        RecyclerView list = screen.findViewById(R.id.RV_notes);
        // Robolectric runs no layout pass by itself, so measuring and laying out into a 480 by
        // 2000 box makes the RecyclerView create a child for each card.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Children come in display order, so index 0 is the newest note.
     */
    private List<String> cards(Add_Note screen, int textId) {
        RecyclerView list = list(screen);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private void menu(Add_Note screen, int id) {
        // Goes through the toolbar's menu so onOptionsItemSelected runs; the assert fails if no
        // item handled the id.
        assertTrue(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    private int pendingCount() {
        // "Above This" with a null bound counts every pending note in the database.
        return db.db_get_notes(context, "Pending", null, null, "Above This", null).size();
    }

    @Test
    public void launchListsPendingNotesNewestFirstWithStartDates() {
        Long milk = note("Milk", false);
        note("Bread", false);
        note("Eggs", true);
        Add_Note screen = launch();

        assertNotNull(screen.getSupportActionBar());
        assertEquals(Add_All_Notifications.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        // Bread was added after Milk, so it comes first; Eggs is completed and does not appear.
        assertEquals(List.of("Bread", "Milk"), cards(screen, R.id.CV_title));
        // A pending card's date line is its start date alone, while the completed card checked
        // below joins start and end with " - ".
        assertEquals(db.db_get_note(context, milk.intValue()).date_start, cards(screen, R.id.CV_Date).get(1));

        menu(screen, R.id.menu_completed_notes);
        MyNoteObject eggs = db.db_get_notes(context, "Completed", null, null, "Above This", null).get(0);
        assertEquals(List.of(eggs.date_start + " - " + eggs.date_end), cards(screen, R.id.CV_Date));
    }

    @Test
    public void addingPutsTheNoteOnTopAndPostsIt() {
        note("Milk", false);
        Add_Note screen = launch();
        EditText title = screen.findViewById(R.id.Add_Note_ACT_ET_New_Note_Title);
        EditText content = screen.findViewById(R.id.Add_Note_ACT_ET_New_Note_Content);

        title.setText("Bread");
        content.setText("from the shop");
        screen.findViewById(R.id.Add_Note_ACT_Button_Add_Note).performClick();
        idle();

        assertEquals(List.of("Bread", "Milk"), cards(screen, R.id.CV_title));
        assertEquals("Note Added", ShadowToast.getTextOfLatestToast());
        assertEquals("", title.getText().toString());
        // Two notifications: Milk's from seeding and Bread's from the form.
        assertEquals(2, shadowOf(manager).size());

        // The successful add cleared the title, so this click has content but no title and must
        // add nothing.
        content.setText("no title");
        screen.findViewById(R.id.Add_Note_ACT_Button_Add_Note).performClick();
        assertEquals("Note title can not be empty.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pendingCount());
    }

    @Test
    public void selectedNotesAreCompletedThenReopened() throws Exception {
        Long milk = note("Milk", false);
        Long bread = note("Bread", false);
        note("Eggs", false);
        Add_Note screen = launch();

        menu(screen, R.id.menu_select);
        // Cards read Eggs, Bread, Milk, so children 1 and 2 select Bread and Milk.
        list(screen).getChildAt(1).performClick();
        list(screen).getChildAt(2).performClick();
        menu(screen, R.id.menu_complete);
        until(() -> cards(screen, R.id.CV_title).size() == 1);

        assertEquals(List.of("Eggs"), cards(screen, R.id.CV_title));
        assertNull(shadowOf(manager).getNotification(milk.intValue()));
        assertNull(shadowOf(manager).getNotification(bread.intValue()));
        assertEquals(1, pendingCount());

        // The Completed list holds Bread and Milk, and select mode is still on. The tap selects
        // the first card and Pending reopens it, leaving one card and two notifications: Eggs and
        // the reopened note.
        menu(screen, R.id.menu_completed_notes);
        list(screen).getChildAt(0).performClick();
        menu(screen, R.id.menu_pending);
        until(() -> cards(screen, R.id.CV_title).size() == 1);
        assertEquals(2, pendingCount());
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void deleteAndLongPressRemoveNotes() throws Exception {
        note("Milk", false);
        note("Bread", false);
        note("Eggs", false);
        Add_Note screen = launch();

        // A long press deletes at once, even outside select mode: child 0 is Eggs, leaving Bread
        // and Milk; the select-and-delete that follows removes Bread.
        list(screen).getChildAt(0).performLongClick();
        until(() -> cards(screen, R.id.CV_title).size() == 2);
        menu(screen, R.id.menu_select);
        list(screen).getChildAt(0).performClick();
        menu(screen, R.id.menu_delete);
        until(() -> cards(screen, R.id.CV_title).size() == 1);

        assertEquals(List.of("Milk"), cards(screen, R.id.CV_title));
        // A null type counts notes in every state, so deleted notes are gone from the database and
        // not just hidden.
        assertEquals(1, db.db_get_notes(context, null, null, null, "Above This", null).size());
    }

    @Test
    public void completeFromTheNotificationRemovesTheRow() throws Exception {
        Long milk = note("Milk", false);
        note("Bread", false);
        Add_Note screen = launch();

        Notification n = shadowOf(manager).getNotification(milk.intValue());
        // Action 0 is the Complete action; its broadcast reaches the screen's receiver, which
        // drops Milk's row.
        n.actions[0].actionIntent.send();
        idle();

        assertEquals(List.of("Bread"), cards(screen, R.id.CV_title));
    }

    @Test
    public void menuOpensSettingsAndChangeLog() {
        Add_Note screen = launch();
        // Consumes the service start made in onCreate.
        shadowOf(screen).getNextStartedService();

        menu(screen, R.id.menu_settings);
        assertEquals(Settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        menu(screen, R.id.menu_change_log);
        assertEquals(change_log.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
