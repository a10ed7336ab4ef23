/*
 * Wraps one SQLite table of notes, each holding an autoincrement ID, a title, content, and start
 * and end times stored as epoch milliseconds. Adding a note and marking one complete both send app
 * broadcasts that carry the note's ID. Reads go through db_get_notes, which builds one SQL string
 * from a direction word, a status filter, a sort order and a limit. Each row it returns becomes a
 * MyNoteObject with both times formatted as text. Every method opens its own database handle;
 * db_get_notes, db_delete_note and db_dismiss_update close theirs after use.
 */
package com.beldenia.app.notesinnotification;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyDBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "beldeniaNotes.db";
    private static final int DATABASE_VERSION = Add_Note.DBVERSION;

    public static final String TABLE_NOTES = "notes";
    public static final String COLUMN_PRIMARY_ID = "ID";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_DATE_START = "date_start";

    public static final String COLUMN_DATE_END = "date_end";

    /**
     * The name and version arguments are ignored; the fixed file name and Add_Note.DBVERSION are
     * used instead.
     */
    public MyDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    //inherited
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // date_end stays NULL until a note is completed, and the Pending and Completed filters
        // rely on that.
        String query = "CREATE TABLE "+ TABLE_NOTES+ " ("+
                COLUMN_PRIMARY_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_TITLE + " TEXT, " +
                COLUMN_CONTENT + " TEXT, " +
                COLUMN_DATE_START + " INTEGER, " +
                COLUMN_DATE_END + " INTEGER " +
                ");";

        sqLiteDatabase.execSQL(query);
    }

    //inherited: Used for updating databases
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public Long db_add_to_db(Context context,String title, String content) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_CONTENT, content);
        cv.put(COLUMN_DATE_START, System.currentTimeMillis());
        // insert returns the new row ID, or -1 if the insert fails; that value is broadcast and
        // returned either way.
        Long id = db.insert(TABLE_NOTES,null, cv);

        Intent BR_note_added = new Intent("Notes_Broadcast_Note_Added");
        BR_note_added.putExtra("ID", id);
        context.sendBroadcast(BR_note_added);
        Log.i("NotesApp", "BD Sent: "+id);

        return id;
    }

    public MyNoteObject db_get_note(Context context, Integer id) {
        // Fetches by exact ID with a limit of 1; any result other than exactly one row gives null.
        ArrayList<MyNoteObject> local_note = db_get_notes(context,null,null,1, "This", id);
        if(local_note.size() == 1) {
            return local_note.get(0);
        } else {
            return null;
        }
    }

    public ArrayList<MyNoteObject> db_get_notes(Context context, String note_type, String order,
                                                Integer count, String NOTE_ID_LOCATION, Integer NOTE_ID) {

        String  q_order_by = COLUMN_PRIMARY_ID,
                q_note_type = "";

        // The direction word picks the comparison on ID: "Below This" gives <, "Above This" gives
        // > and "This" gives =.
        String sign = "";
        if(NOTE_ID_LOCATION.equals("Below This")) {sign = "<";}
        else if(NOTE_ID_LOCATION.equals("Above This")) {sign = ">";}
        else if(NOTE_ID_LOCATION.equals("This")) {sign = "=";}

        // Without an ID, > and < get bounds that match every ID; for example, "Above This" with
        // null gives ID > -1.
        if(NOTE_ID == null) {
            if(sign.equals(">")) {
                NOTE_ID = -1;
            }
            // Upper bound used when no starting ID is given
            else if(sign.equals("<")) {
                NOTE_ID = 999999999;
            }
        }

        if(note_type!=null) {
            // Pending means not yet completed; Completed notes are sorted by completion time
            // instead of ID.
            if (note_type.equals("Pending")) {
                q_note_type = " AND " + COLUMN_DATE_END + " IS NULL ";
                q_order_by = COLUMN_PRIMARY_ID;
            } else if (note_type.equals("Completed")) {
                // Any other non-null note_type adds no filter.
                q_note_type = " AND " + COLUMN_DATE_END + " IS NOT NULL AND " + COLUMN_DATE_END + " != \"\"";
                q_order_by = COLUMN_DATE_END;
            }
        }

        String q_count = "";
        if(count != null) {
            q_count = " LIMIT " + count;
        }

        String q_order = "DESC";
        // A null or empty order keeps DESC; otherwise the given text is used as the sort
        // direction.
        if(order != null) {
            if(order.isEmpty()) q_order = "DESC";
            else q_order = order;
        }

        SQLiteDatabase db = getWritableDatabase();

        // Example: ("Pending", null, 10, "Below This", null) builds SELECT * FROM notes WHERE ID <
        // 999999999 AND date_end IS NULL ORDER BY ID DESC LIMIT 10.
        String query = "SELECT * FROM "+ TABLE_NOTES+" WHERE " + COLUMN_PRIMARY_ID + " " +
                sign + " " + NOTE_ID + q_note_type + " ORDER BY " +
                q_order_by + " " + q_order + q_count + ";";
        Cursor c = db.rawQuery(query, null);
        ArrayList<MyNoteObject> array_list = new ArrayList<>();

        while(c.moveToNext()){
            array_list.add(getNoteFromCursor(c, context));
        }
        // Close the cursor and the database connections
        c.close();
        db.close();

        return array_list;
    }

    //Returns a MyNoteObject object from a cursor that already has data associated with it....
    public MyNoteObject getNoteFromCursor(Cursor cur, Context context) {
        return new MyNoteObject(
                cur.getLong(cur.getColumnIndexOrThrow(COLUMN_PRIMARY_ID)),
                cur.getString(cur.getColumnIndexOrThrow(COLUMN_TITLE)),
                cur.getString(cur.getColumnIndexOrThrow(COLUMN_CONTENT)),
                db_myDateFormat(cur.getLong(cur.getColumnIndexOrThrow(COLUMN_DATE_START))),
                db_myDateFormat(cur.getLong(cur.getColumnIndexOrThrow(COLUMN_DATE_END)))
        );
    }

    /**
     * Returns 1 on success and 0 if any exception is thrown; deleting an ID that matches no row
     * still returns 1.
     */
    public Integer db_delete_note(Long id) {
        Integer returnVal = 1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("DELETE FROM " + TABLE_NOTES + " WHERE " + COLUMN_PRIMARY_ID + "=" + id + ";");
            db.close();
        } catch (Exception e) {
            returnVal = 0;
        }

        return returnVal;
    }

    public void db_dismiss_update(Context context, Integer id, String status) {
        // Only "Complete" sets the end time; any other status writes NULL, which puts the note
        // back among the Pending notes.
        Long val = null;
        if(status.equals("Complete")) val = System.currentTimeMillis();

        SQLiteDatabase db = getWritableDatabase();
        String query = "Update " + TABLE_NOTES + " SET " + COLUMN_DATE_END + " = " +
                val + " WHERE " + COLUMN_PRIMARY_ID + " = " + id + ";";
        db.execSQL(query);
        db.close();

        // The broadcast is sent only on completion and carries an Integer ID, whereas the add
        // broadcast carries a Long.
        if(status.equals("Complete")) {
            Intent BR_note_complete = new Intent("Notes_Broadcast_Note_Complete");
            BR_note_complete.putExtra("ID", id);
            context.sendBroadcast(BR_note_complete);
            Log.i("NotesApp", "BD Sent: "+id);
        }
    }

    // Returns the date as "dd MMM hh:mm a" (e.g. 24 Apr 12:05 PM) for the current year,
    // otherwise as "MMM dd, yyyy hh:mm a"
    public String db_myDateFormat (Long TimeStamp) {

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        SimpleDateFormat sdfWithoutYear = new SimpleDateFormat("dd MMM hh:mm a");
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");

        // Compares the note's year with the current year in the default time zone, so a time from
        // the previous year keeps its year in the text.
        Timestamp noteTimestamp = new Timestamp(TimeStamp);
        String noteYearText = sdfYear.format(noteTimestamp);
        Integer noteYear = Integer.valueOf(noteYearText);
        Integer nowYear = Calendar.getInstance().get(Calendar.YEAR);
        String formattedDate;
        if(noteYear.equals(nowYear)) {
            formattedDate = sdfWithoutYear.format(noteTimestamp);
        } else {
            formattedDate= sdf.format(noteTimestamp);
        }


        return formattedDate;
    }
}
