/*
 * Runs the main screen: a form adds a note to the database and posts its notification, and a
 * RecyclerView shows either the pending or the completed notes, newest first. The `notes` list is
 * shared between the screen and its adapter, so adapter positions index straight into it. Changes
 * reach the list along three paths: the broadcast receiver for notes added or completed elsewhere,
 * `change_handler` for bulk complete, reopen or delete from the menu, and a per-call handler for a
 * long-press delete. `showing_completed` records which list is shown, so added notes are inserted
 * only into the pending view.
 */
package com.beldenia.app.notesinnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The launcher: adds notes and lists the pending or completed ones, which can be completed,
 * reopened or deleted.
 */
public class Add_Note extends functions {
    /**
     * Schema version passed to each MyDBHandler this screen builds; the tests build theirs with
     * the same constant.
     */
    public static final int DBVERSION = 1;

    EditText et_notification_content, et_notification_title;
    RecyclerView rv_notes;
    adapter_notes adapter;
    /**
     * Backing list handed to the adapter in onCreate; card_click and card_long_click read it by
     * adapter position, so it must stay in the adapter's order.
     */
    ArrayList<MyNoteObject> notes = new ArrayList<>();
    /**
     * True only while the Completed list is shown; set by show_notes and read by note_receiver.
     */
    Boolean showing_completed = false;
    /**
     * Assigned the activity in onCreate, so it is null before then.
     */
    Context context;

    /* Keeps the pending list in step with notes added or completed anywhere in the app. */
    BroadcastReceiver note_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Notes_Broadcast_Note_Added")) {
                // The added note's ID arrives as a long extra and is narrowed to int for the
                // lookup; a missing extra gives -1.
                MyNoteObject note = get_note_by_id(context, (int) intent.getLongExtra("ID", -1));
                // A new note is pending, so it goes to the top only while the pending list, newest
                // first, is on screen.
                if (note != null && !showing_completed) {
                    notes.add(0, note);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Only the two actions in the filter registered in onCreate arrive here, so this
                // branch handles a completion; its ID is read as an int extra and widened to the
                // long the adapter matches on.
                adapter.removeByID((long) intent.getIntExtra("ID", -1));
            }
        }
    };

    /* Removes each note that change_type_multiple has handled from the list shown. */
    Handler change_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HandlerReturnObj obj = (HandlerReturnObj) msg.obj;
            adapter.removeByID(Long.valueOf(obj.id));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_add_note);
        context = this;
        AppRater.app_launched(this);
        // The tests show this service re-posts every pending note's notification.
        startService(new Intent(this, Add_All_Notifications.class));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        et_notification_title = findViewById(R.id.Add_Note_ACT_ET_New_Note_Title);
        et_notification_content = findViewById(R.id.Add_Note_ACT_ET_New_Note_Content);
        Button button_add_note = findViewById(R.id.Add_Note_ACT_Button_Add_Note);
        button_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending an empty string turns the Editable into a String.
                String notification_content = et_notification_content.getText() + "";
                String notification_title = et_notification_title.getText() + "";
                // Only the title is required; empty content is stored as it is.
                if (notification_title.isEmpty()) {
                    Toast.makeText(context, "Note title can not be empty.", Toast.LENGTH_LONG).show();
                } else {
                    add_note(notification_title, notification_content);
                }
            }
        });

        // The adapter must exist before show_notes, which loads into it.
        adapter = new adapter_notes(notes);
        rv_notes = findViewById(R.id.RV_notes);
        rv_notes.setLayoutManager(new LinearLayoutManager(this));
        rv_notes.setAdapter(adapter);
        show_notes("Pending");
        // Listeners are attached whenever a card view attaches, so new and recycled rows both get
        // them.
        rv_notes.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(card_click);
                view.setOnLongClickListener(card_long_click);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        IntentFilter filter = new IntentFilter("Notes_Broadcast_Note_Added");
        filter.addAction("Notes_Broadcast_Note_Complete");
        // onReceive uses the adapter, which exists by this point; onDestroy unregisters the
        // receiver to match.
        registerReceiver(note_receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(note_receiver);
        super.onDestroy();
    }

    /* The list picks the new note up from the "Notes_Broadcast_Note_Added" broadcast. */
    public void add_note(String title, String content) {
        Long id = add_to_db(context, title, content);
        // -1 marks a failed insert; then nothing is posted and the typed text is kept for another
        // try.
        if (id == -1) {
            Toast.makeText(context, "Some error occurred. Please try again", Toast.LENGTH_LONG).show();
        } else {
            // The database id doubles as the notification id, which is how the tests find a note's
            // notification.
            notification(context, title, content, id);
            Toast.makeText(context, "Note Added", Toast.LENGTH_SHORT).show();
            et_notification_title.setText("");
            et_notification_content.setText("");
        }
    }

    public void show_notes(String note_type) {
        // Any type other than exactly "Completed" counts as the pending view for note_receiver.
        showing_completed = note_type.equals("Completed");
        MyDBHandler dbTask = new MyDBHandler(context, null, null, DBVERSION);
        // DESC with "Below This" and a null limit and bound loads every note of the type, newest
        // first: pending notes 1, 3 and 5 come back as 5, 3, 1.
        adapter.add_list(dbTask.db_get_notes(context, note_type, "DESC", null, "Below This", null), context);
    }

    /* In select mode a tap toggles that note's selection. */
    View.OnClickListener card_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = rv_notes.getChildAdapterPosition(v);
            // Taps do nothing unless the "multiple_select_notes" preference, toggled from the
            // menu, is on; NO_POSITION guards a view that is being removed.
            if (position != RecyclerView.NO_POSITION && get_boolean(context, "multiple_select_notes", false)) {
                notes.get(position).setSelected(!notes.get(position).isSelected());
                adapter.notifyItemChanged(position);
            }
        }
    };

    View.OnLongClickListener card_long_click = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = rv_notes.getChildAdapterPosition(v);
            if (position == RecyclerView.NO_POSITION) return false;
            // The id is captured now because the position can shift before the delete reports
            // back.
            final Long id = notes.get(position).id;
            delete_single_note(context, id, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // what == 1 signals a successful delete; anything else only shows an error and
                    // leaves the row in place.
                    if (msg.what == 1) {
                        adapter.removeByID(id);
                    } else {
                        Toast.makeText(context, "Some error occurred. Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Returning true consumes the long press, so card_click does not fire as well.
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_pending_notes:
                show_notes("Pending");
                return true;
            case R.id.menu_completed_notes:
                show_notes("Completed");
                return true;
            case R.id.menu_select:
                toggle_boolean(context, "multiple_select_notes", false);
                // Rebinds every card so each can reflect the new select mode.
                adapter.notifyDataSetChanged();
                return true;
            case R.id.menu_complete:
                // A copy, since the handler removes notes from the shown list while the thread reads.
                change_type_multiple(context, new ArrayList<>(notes), "Complete", change_handler);
                return true;
            case R.id.menu_pending:
                change_type_multiple(context, new ArrayList<>(notes), "Pending", change_handler);
                return true;
            case R.id.menu_delete:
                change_type_multiple(context, new ArrayList<>(notes), "Delete", change_handler);
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, Settings.class));
                return true;
            case R.id.menu_change_log:
                startActivity(new Intent(this, change_log.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
