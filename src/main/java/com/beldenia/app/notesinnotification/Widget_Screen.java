/*
 * Shows a compact, centered window for adding a note with a title and optional content. The Add
 * button saves through add_to_db and, when it gets a row id back, posts a notification under that
 * id and closes the window. The title field takes focus, and the keyboard is asked for shortly
 * afterwards. Once attached, the window is resized to 80% of the display width and a fixed 250 dp
 * height.
 */
package com.beldenia.app.notesinnotification;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class Widget_Screen extends functions {
    EditText et_notification_content, et_notification_title;
    /**
     * Set in onCreate; used by the click listener, add_note and onAttachedToWindow, so these
     * depend on onCreate having run first.
     */
    Context context;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget__screen);
        context = this;
        setTitle("Add Note");

        Button button_add_note = findViewById(R.id.Add_Note_ACT_Button_Add_Note);
        et_notification_title = findViewById(R.id.Add_Note_ACT_ET_New_Note_Title);
        et_notification_content = findViewById(R.id.Add_Note_ACT_ET_New_Note_Content);

        button_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Appending "" turns each Editable into a String. Content may stay empty; only the
                // title is checked.
                String notification_content = et_notification_content.getText() + "";
                String notification_title = et_notification_title.getText() + "";

                // Only emptiness is rejected, so a title made only of spaces is accepted.
                if (notification_title.isEmpty() || notification_title.equals("")) {
                    Toast.makeText(context, "Note title can not be empty.", Toast.LENGTH_LONG).show();
                } else {
                    add_note(notification_title, notification_content);
                }
            }
        });

                    /* Close buttons */
            ImageButton ib_close = findViewById(R.id.IB_close_widget);
            ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

                    /* Showing keyboard automatically when opened. */
            et_notification_title.requestFocus();
            // The 150 ms delay gives the focused field time to settle before the input method is
            // asked. SHOW_IMPLICIT is an implicit request that the system may decline.
            et_notification_title.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(et_notification_title, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 150);
    }

    public void add_note(String title, String content) {
        // The row id from add_to_db is the key for everything that follows. A value of -1 means
        // the insert failed.
        Long id = add_to_db(context, title,content);
        if(id == -1) {
            //Some error
            Toast.makeText(context,"Some error occurred. Please try again", Toast.LENGTH_LONG).show();

        }else {
            // Reusing the row id as the notification id lets later cancel or re-post calls for
            // this note reach this notification.
            notification(context, title, content, id);
            Toast.makeText(context,"Note Added",Toast.LENGTH_SHORT).show();
            // finish runs only on success, so after an error the typed text stays in place for
            // another try.
            finish();
        }
    }
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Display display = getWindowManager().getDefaultDisplay();
        // Width is in pixels. For example, a 1080 px display gives 1080 * 80 / 100 = 864 px.
        int width = display.getWidth();

        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();

        lp.gravity = Gravity.CENTER;
        lp.width = width * 80/ 100;
        lp.height = dpToPx(context,250);
        // updateViewLayout pushes the changed params to the decor view that is already in the
        // window manager. That is why this runs once the window is attached.
        getWindowManager().updateViewLayout(view, lp);

    }
    /**
     * Scales by the logical density, as dp units do, e.g. 250 dp at density 2 gives 500 px.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }



}
