/*
 * Robolectric tests for the Widget provider: clicking the placed widget's button must start
 * Widget_Screen, and an update broadcast must set the "Widget Placed" flag in the "AppPrefs"
 * preferences.
 */
package com.beldenia.app.notesinnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void placedWidgetButtonOpensWidgetScreen() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Creates the widget from R.layout.widget and returns its id, which is then used to fetch
        // the inflated view.
        int id = widgets.createWidget(Widget.class, R.layout.widget);

        widgets.getViewFor(id).findViewById(R.id.widget_button).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Widget_Screen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void updateBroadcastRecordsThatAWidgetIsPlaced() {
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, Widget.class));
        // The broadcast is queued on the main looper, so idling it runs the receiver before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The default false makes this pass only if the receiver wrote true.
        assertTrue(context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("Widget Placed", false));
    }
}
