package com.beldenia.app.notesinnotification;

/**
 * The launcher activity; its DBVERSION is the database version that every MyDBHandler uses.
 */
public class Add_Note extends functions {
    public static final int DBVERSION = 1;
}
