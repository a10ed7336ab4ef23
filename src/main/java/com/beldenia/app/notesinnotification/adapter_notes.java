/*
 * Feeds a RecyclerView with note cards. Each card shows the title, the content (hidden when empty)
 * and a date line that adds the end date only for notes that have one. When the
 * "multiple_select_notes" flag in AppPrefs is on, each card shows a checkbox and gets a 50 dp
 * right margin, and selected notes get a light grey background. add_list replaces the contents and
 * removeByID drops one note; both refresh the whole list.
 */
package com.beldenia.app.notesinnotification;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class adapter_notes extends RecyclerView.Adapter <adapter_notes.NoteVieHolder> {

    /**
     * The constructor keeps the caller's list object itself. add_list later refills that same
     * object in place.
     */
    ArrayList<MyNoteObject> notes;
    /**
     * Refreshed on every bind and by add_list; dpToPx needs it for the display density.
     */
    Context context;

    adapter_notes(ArrayList<MyNoteObject> notes ) {
        this.notes = notes;
    }
    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public NoteVieHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_add_note_page_notes,viewGroup,false);
        return new NoteVieHolder(v);
    }


    @Override
    public void onBindViewHolder( adapter_notes.NoteVieHolder noteViewHolder, int i) {
        context = noteViewHolder.title.getContext();
        // Read on every bind, so a change of mode shows only once rows are rebound, for example
        // after notifyDataSetChanged.
        Boolean multiple_select = noteViewHolder.title.getContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("multiple_select_notes", false);
        noteViewHolder.title.setText(notes.get(i).title);
        noteViewHolder.content.setText(notes.get(i).content);
        // The start date is always shown, and the end date is appended after " - " only when it
        // differs from the epoch text.
        noteViewHolder.date.setText(notes.get(i).date_start);
        // A pending note's end date is time 0, formatted as db_myDateFormat does in the default
        // zone; then only the start date is shown.
        if(!notes.get(i).date_end.toLowerCase().equals(new SimpleDateFormat("MMM dd, yyyy hh:mm a").format(new Date(0)).toLowerCase())) {
            noteViewHolder.date.setText(noteViewHolder.date.getText() + " - " + notes.get(i).date_end);
        }
        // Both branches set visibility because holders are recycled. Without the VISIBLE branch, a
        // card once hidden would stay hidden for a later note that has content.
        if(notes.get(i).content.equals("") || notes.get(i).content.isEmpty()) {
            noteViewHolder.content.setVisibility(View.GONE);
        }else {
            noteViewHolder.content.setVisibility(View.VISIBLE);
        }
        MyNoteObject current_note;
        current_note = notes.get(i);
        // Reset on every bind so a recycled card does not keep the grey of a previously selected
        // note.
        noteViewHolder.cv.setCardBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams params_CV_LL_Contains_Everything = (RelativeLayout.LayoutParams )noteViewHolder.CV_LL_Contains_Everything.getLayoutParams();

        if(multiple_select) {

            noteViewHolder.CV_check_box.setVisibility(View.VISIBLE);
            // Margins are in dp and converted through dpToPx. The right margin leaves room for the
            // checkbox beside the card content.
            params_CV_LL_Contains_Everything.setMargins(dpToPx(context,0),dpToPx(context,0),dpToPx(context,50),dpToPx(context,0));

            // Both background and check state are set in each branch, since the holder may last
            // have shown a note with the opposite selection.
            if(current_note.isSelected()) {
                noteViewHolder.cv.setCardBackgroundColor(Color.parseColor("#F7F9F9"));
                noteViewHolder.CV_check_box.setChecked(true);
            }else{
                noteViewHolder.cv.setCardBackgroundColor(Color.WHITE);
                noteViewHolder.CV_check_box.setChecked(false);

            }
        }else {

            noteViewHolder.CV_check_box.setVisibility(View.GONE);
            // Zero margins undo the checkbox space a recycled holder may carry from multi-select
            // mode.
            params_CV_LL_Contains_Everything.setMargins(dpToPx(context,0),dpToPx(context,0),dpToPx(context,0),dpToPx(context,0));

        }
        // Setting the params again makes the view lay itself out with the changed margins.
        noteViewHolder.CV_LL_Contains_Everything.setLayoutParams(params_CV_LL_Contains_Everything);

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add_list( ArrayList<MyNoteObject> notes_list ,  Context param_context) {
        context = param_context;
        // Cleared before refilling, so the list ends up holding exactly the elements of notes_list
        // in the same order.
        notes.clear();

        // Copies the elements so the adapter keeps its own list instead of sharing notes_list.
        for(int i = 0; i < notes_list.size(); i++) {
            notes.add(notes_list.get(i));
        }
        // Rebinds every row, which also re-reads the multi-select flag.
        notifyDataSetChanged();
    }

    /**
     * Looks up each card's child views once per inflated row, so binds do not search the view tree
     * again.
     */
    public static class NoteVieHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView title;
        TextView content;
        TextView date;
        LinearLayout CV_LL_CheckBox_Container;
        LinearLayout CV_LL_Contains_Everything;
        CheckBox CV_check_box;

        NoteVieHolder( View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            title = itemView.findViewById(R.id.CV_title);
            content = itemView.findViewById(R.id.CV_content);
            date = itemView.findViewById(R.id.CV_Date);
            CV_LL_CheckBox_Container = itemView.findViewById(R.id.CV_LL_CheckBox_Container);
            CV_LL_Contains_Everything = itemView.findViewById(R.id.CV_LL_Contains_Everything);
            CV_check_box = itemView.findViewById(R.id.CV_check_box);
        }
    }

    /**
     * Only the first note with an equal id is removed; a null id matches only a null id. The break
     * also avoids stepping on indices that shift after removal.
     */
    public void removeByID(Long id) {
        for(int i=0; i < notes.size(); i++) {
            if(notes.get(i).id == null ? id == null : notes.get(i).id.equals(id)) {
                notes.remove(i);
                // Refreshes the whole list rather than animating the single removed row.
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Same density scaling as in Widget_Screen: 50 dp at density 2 gives 100 px.
     */
    public int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }
}
