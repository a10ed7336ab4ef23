/*
 * Serves as a base activity that other screens such as Widget_Screen inherit helpers from: boolean
 * and int preferences in "AppPrefs", note database calls through MyDBHandler, and one notification
 * per note keyed by the note's id. notification builds the Complete action and the dismiss intent.
 * On Android O and later it hands them to postNotification, which reads the shared pintentComplete
 * and notificationHelper fields, so the two must run in that order. change_type_multiple and
 * delete_single_note work on new threads and report back through an optional Handler.
 */
package com.beldenia.app.notesinnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;

public class functions extends AppCompatActivity {
    /**
     * Created inside notification just before postNotification is called; postNotification depends
     * on it being set there.
     */
    private NotificationHelper notificationHelper;
    /**
     * Holds the Complete action from the most recent notification call, which postNotification
     * attaches on newer Android versions.
     */
    PendingIntent pintentComplete;

    public void check_all_notifications(Context context) {
        MyDBHandler dbTask = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
        // Fetches the notes with status "Pending" and posts each one.
        ArrayList<MyNoteObject> notes = dbTask.db_get_notes(context, "Pending", "DESC", null, "Below This", 999999999);
        // Walks from the last note to the first. Each note posts under its own id, so running this
        // again updates existing notifications instead of adding new ones.
        for(int i = notes.size()-1 ; i >= 0; i--) {
            notification(context, notes.get(i).title, notes.get(i).content, notes.get(i).id);
        }
    }

    public void set_boolean(Context context, String item, Boolean switch_value) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(item, switch_value);
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following get_boolean already sees it.
        editor.apply();
    }

    public Boolean get_boolean(Context context, String item, Boolean default_value) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(item, default_value);
    }

    public void toggle_boolean(Context context, String item, Boolean default_value) {
        SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the opposite of the current value. For example, a missing key with default false
        // becomes true.
        editor.putBoolean(item, !get_boolean(context, item, default_value));
        editor.apply();
    }

    public void set_Integer(Context context, String item, Integer int_val) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(item, int_val);
        editor.apply();
    }


    public Integer get_Integer(Context context, String item, Integer default_value) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(item, default_value);
    }

    public void increment_Integer(Context context, String item, Integer default_value, Integer increment_val) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Adds to the stored value, or to the default when the key is missing. For example, stored
        // 4 plus 1 gives 5. Integer addition wraps on overflow.
        editor.putInt(item, increment_val + get_Integer(context,item,default_value));
        editor.apply();
    }

    /**
     * Payload of each progress message: the note id and the status that was applied. As an inner
     * class it holds a reference to the enclosing activity.
     */
    public class HandlerReturnObj {
        Integer id;
        String action;

        public HandlerReturnObj(Integer id, String action) {
            this.id = id;
            this.action = action;
        }
    }
    /* Applies final_status to every selected note on a background thread. */
    public void change_type_multiple(Context context, final ArrayList<MyNoteObject> notes, final String final_status, final Handler handler) {

        // The Handler receives one message per processed note.

        Runnable r = new Runnable() {
            public void run() {
                Log.i("NoteKeeper", "From Thread, Notes Size: "+notes.size());
                // The list is read from the new thread while it runs, so callers must not change
                // it until the messages are in.
                for (int i = notes.size()-1; i >= 0; i--) {
                    Log.i("NoteKeeper", "From Thread, ID Check: "+ notes.get(i).id +", Status:"+notes.get(i).isSelected());
                    if (notes.get(i).isSelected()) {
                        Log.i("NoteKeeper", "From Thread, ID Match: "+ notes.get(i).id +", Val:"+notes.get(i).title);
                        // The Long id passes through its text to an Integer, because notification
                        // ids are ints. An id outside the int range throws NumberFormatException
                        // here.
                        Integer note_id = Integer.valueOf(notes.get(i).id.toString());
                        MyDBHandler dbTask = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
                        // A status other than the three cases changes nothing in the database, yet
                        // a message is still sent for each selected note.
                        switch (final_status) {
                            case "Complete":
                                dbTask.db_dismiss_update(context, note_id, final_status);
                                clear_notification(context, note_id);
                                break;

                            case "Pending":
                                dbTask.db_dismiss_update(context, note_id, final_status);
                                // Re-posting under the same id brings the note's notification back
                                // after reactivation.
                                notification(context,notes.get(i).title, notes.get(i).content, notes.get(i).id);

                                break;

                            case "Delete":
                                dbTask.db_delete_note(notes.get(i).id);
                                clear_notification(context, note_id);
                                break;
                        }

                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = new HandlerReturnObj( note_id, final_status);
                        // sendMessage delivers on the Handler's own thread, letting the caller
                        // update its UI there. A null handler just skips the report.
                        if (handler != null)
                            handler.sendMessage(msg);
                    }
                }

            }
        };
        Thread t = new Thread(r);
        t.start();
    }

    public void clear_notification(Context context, Integer id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the note id used when posting, so this removes exactly that note's
        // notification.
        notificationManager.cancel(id);
    }

    public void notification(Context context, String title, String content, Long id) {
        // Notification ids and PendingIntent request codes are ints, so the Long id is narrowed
        // here the same way.
        Integer id_int = Integer.valueOf(id.toString());
        String myChannelID = "Beldenia SMS Channel";
        Integer small_icon = R.drawable.ic_notification_icon;
        Bitmap big_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_notification_black);

        NotificationCompat.Builder notify = new NotificationCompat.Builder(context);
        notify.setChannelId(myChannelID);

        Intent i;

        // Ongoing unless "notifications_dismissible" is true; ongoing notifications cannot be
        // swiped away.
        notify.setOngoing(!get_boolean(context,"notifications_dismissible",false));

        notify.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(content));
        notify.setSmallIcon(small_icon);
        notify.setLargeIcon(big_icon);
        notify.setPriority(NotificationCompat.PRIORITY_MAX);

        /* Complete Button */
        Intent intentComplete = new Intent(context, NotificationActionReceiver.class);
        intentComplete.putExtra("action", "mark-complete");
        intentComplete.putExtra("notification_id", id);
        // Using the note id as request code gives each note its own PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in new extras when one with the same code exists.
        pintentComplete = PendingIntent.getBroadcast(context, id_int, intentComplete, PendingIntent.FLAG_UPDATE_CURRENT);
        notify.addAction(R.drawable.ic_action_completed_notes, "Complete", pintentComplete);

        notify.setContentTitle(title);
        // With empty content no collapsed text is set, while the big-text style is still applied.
        if (!content.equals("")) {
            notify.setContentText(content);
        }
        notify.setAutoCancel(false);

        i = new Intent();
        i.addCategory(Intent.CATEGORY_INFO);

        notify.setContentIntent(PendingIntent.getActivity(context, id_int, i, PendingIntent.FLAG_UPDATE_CURRENT));


        /* Adding dismiss function when notification is cleared */
        Intent delete_intent = new Intent(context, Notification_Dismiss_Class.class);
        delete_intent.setAction("Mark Complete");
        delete_intent.putExtra("Notification ID", id_int);
        // Fires when the user clears the notification. It shares the note's request code with the
        // Complete intent but targets another receiver with its own action, so the two stay
        // distinct.
        PendingIntent delete_pendingIntent = PendingIntent.getBroadcast(context, id_int, delete_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notify.setDeleteIntent(delete_pendingIntent);


        // From Android O, posting goes through NotificationHelper, reusing the intents and
        // pintentComplete built above. Older versions post the compat builder directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i("NoteKeeper", "Android 8");
            notificationHelper = new NotificationHelper(context);
            // The first argument 1 selects the only case postNotification handles.
            postNotification(1, title, content, big_icon, small_icon, context, id_int, i, delete_pendingIntent);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id_int, notify.build());
        }
    }

    public void postNotification(int id, String title, String body, Bitmap bitmap, Integer small_icon, Context context, Integer notiID, Intent i, PendingIntent delete_intent) {
        Notification.Builder notificationBuilder = null;

        // Only id 1 yields a builder. Any other id leaves it null, and nothing is posted.
        switch (id) {
            case 1:
                notificationBuilder = notificationHelper.getNotification1(title, body, bitmap, small_icon);
                notificationBuilder.setContentIntent(PendingIntent.getActivity(context, notiID, i, PendingIntent.FLAG_UPDATE_CURRENT));
                notificationBuilder.setDeleteIntent(delete_intent);
                notificationBuilder.setOngoing(!get_boolean(context,"notifications_dismissible",false));
                notificationBuilder.addAction(R.drawable.ic_action_completed_notes, "Complete", pintentComplete);
                notificationBuilder.setPriority(Notification.PRIORITY_MAX);

                break;
        }
        if (notificationBuilder != null) {
            // notiID is the note id, so a repeat post replaces that note's notification.
            notificationHelper.notify(notiID, notificationBuilder);
        }
    }

    public void delete_single_note(Context context, final Long id, final Handler handler) {
        Runnable r = new Runnable() {
            public void run() {
                MyDBHandler dbTask = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
                Integer returnVal = dbTask.db_delete_note(id);
                Message msg = Message.obtain();
                // A return of 0 is reported as what 0 and any other value as what 1, for the
                // Handler to tell apart.
                if(returnVal == 0) {
                    msg.what = 0;
                }else {
                    msg.what = 1;
                }

                if (handler != null)
                    handler.sendMessage(msg);

            }
        };
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Runs the lookup on the caller's thread.
     */
    public MyNoteObject get_note_by_id(Context context, Integer id){
        MyDBHandler dbTask = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
        return dbTask.db_get_note(context, id);
    }

    /**
     * Returns the id from db_add_to_db unchanged; Widget_Screen treats -1 as a failed insert.
     */
    public Long add_to_db(Context context,String title, String Content) {
        MyDBHandler dbTask = new MyDBHandler(context, null, null, Add_Note.DBVERSION);
        return dbTask.db_add_to_db(context, title, Content);
    }
}
