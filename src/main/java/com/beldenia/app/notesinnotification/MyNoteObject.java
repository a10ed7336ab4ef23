/*
 * Holds one note as read from the database: its ID, title and content, its start and end times
 * already formatted as text, and a selection flag that starts false and changes only through
 * setSelected.
 */
package com.beldenia.app.notesinnotification;

public class MyNoteObject {

    private boolean isSelected  = false;
    Long id;
    String title;
    String content;
    String date_start;
    String date_end;

    MyNoteObject(Long id, String title, String content, String date_start, String date_end) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.date_start = date_start;
        this.date_end = date_end;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() { return isSelected; }

}
