/*
 * Seeds five notes with consecutive ids, then completes the 4th and after it the 2nd. It checks
 * which notes db_get_notes returns, and in what order, for each type, order, limit and bound mode.
 * It also covers reopening, deletion, single lookups and the date label format.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The query, update and date rules that every screen and receiver reads notes through. */
@RunWith(RobolectricTestRunner.class)
public class MyDBHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MyDBHandler db = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
    private long first;

    /** Five notes; the 4th, then the 2nd, are completed. */
    @Before
    public void fiveNotes() throws Exception {
        for (int i = 1; i <= 5; i++) {
            Long id = db.db_add_to_db(context, "Note " + i, "");
            // Later notes are addressed as first + 1 to first + 4, so these tests assume ids are
            // handed out consecutively.
            if (i == 1) first = id;
        }
        db.db_dismiss_update(context, (int) first + 3, "Complete");
        // The pause puts the 2nd note's completion time after the 4th's, giving the completed list
        // a fixed order.
        Thread.sleep(5);
        db.db_dismiss_update(context, (int) first + 1, "Complete");
    }

    private List<Long> ids(ArrayList<MyNoteObject> notes) {
        List<Long> ids = new ArrayList<>();
        // Maps ids to their 1-based place in setup: with first = 7, id 9 becomes 3.
        for (MyNoteObject note : notes) ids.add(note.id - first + 1);
        return ids;
    }

    @Test
    public void pendingAndCompletedQueries() {
        assertEquals(List.of(5L, 3L, 1L), ids(db.db_get_notes(context, "Pending", "DESC", null, "Below This", null)));
        assertEquals(List.of(1L, 3L, 5L), ids(db.db_get_notes(context, "Pending", "ASC", null, "Above This", null)));
        // Completed notes sort by completion, not creation: the 4th was completed first, so
        // ascending gives 4 then 2.
        assertEquals(List.of(4L, 2L), ids(db.db_get_notes(context, "Completed", "ASC", null, "Above This", null)));
        // A null type returns notes in every state, and an empty order string still gives newest
        // first.
        assertEquals(List.of(5L, 4L, 3L, 2L, 1L), ids(db.db_get_notes(context, null, "", null, "Above This", null)));
    }

    @Test
    public void boundsAndLimit() {
        int third = (int) first + 2;
        // Both bounds are exclusive: around the 3rd note, Below This gives 2, 1 and Above This
        // gives 5, 4, while This gives the 3rd alone.
        assertEquals(List.of(2L, 1L), ids(db.db_get_notes(context, null, null, null, "Below This", third)));
        assertEquals(List.of(5L, 4L), ids(db.db_get_notes(context, null, null, null, "Above This", third)));
        assertEquals(List.of(3L), ids(db.db_get_notes(context, null, null, null, "This", third)));
        // Limit 2 with no bound keeps the two newest, 5 and 4.
        assertEquals(List.of(5L, 4L), ids(db.db_get_notes(context, null, "DESC", 2, "Below This", null)));
        // This with a null bound matches nothing.
        assertEquals(List.of(), ids(db.db_get_notes(context, null, null, null, "This", null)));
    }

    @Test
    public void reopenDeleteAndLookUp() {
        db.db_dismiss_update(context, (int) first + 3, "Pending");
        assertEquals(List.of(1L, 3L, 4L, 5L), ids(db.db_get_notes(context, "Pending", "ASC", null, "Above This", null)));

        db.db_delete_note(first);
        // Deleted and never-used ids both give null rather than throwing.
        assertNull(db.db_get_note(context, (int) first));
        assertEquals("Note 2", db.db_get_note(context, (int) first + 1).title);
        assertNull(db.db_get_note(context, 999));
    }

    @Test
    public void datesShowTheYearOnlyWhenItIsNotThisOne() {
        Calendar date = Calendar.getInstance();
        // Changing only the month keeps this year, so the short pattern with no year is expected;
        // one year back, the year appears. Both sides use the default locale and time zone.
        date.set(Calendar.MONTH, Calendar.MARCH);
        assertEquals(new SimpleDateFormat("dd MMM hh:mm a").format(date.getTime()), db.db_myDateFormat(date.getTimeInMillis()));
        date.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("MMM dd, yyyy hh:mm a").format(date.getTime()), db.db_myDateFormat(date.getTimeInMillis()));
    }
}
