/*
 * Settings screen that extends functions so it can use its get_boolean and set_boolean preference
 * helpers. The switch starts from the stored "notifications_dismissible" value, which defaults to
 * false. Each toggle saves the new value and then runs check_all_notifications with the
 * application context.
 */
package com.beldenia.app.notesinnotification;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.Switch;

public class Settings extends functions {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = getApplicationContext();

        Switch notifications_dismissible = findViewById(R.id.notifications_dismissible);

        boolean get_notifications_dismissible = get_boolean(context, "notifications_dismissible", false);
        if(get_notifications_dismissible) {
            notifications_dismissible.setChecked(true);
        } else {
            notifications_dismissible.setChecked(false);
        }
        notifications_dismissible.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is saved before the refresh runs, so any read of this key during
                // check_all_notifications gets the new value.
                set_boolean(context, "notifications_dismissible", isChecked);
                functions fun = new functions();
                fun.check_all_notifications(context);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

}
