package com.beldenia.app.notesinnotification;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class Widget extends AppWidgetProvider {

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        Log.i("Widget","Function name: updateAppWidget");

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i("Widget","Function name: onReceive");
        // Logs the full intent URI at error level for every broadcast received.
        Log.e("Widget","Intent URI: " + intent.toUri(0));
        if (intent.getAction() != null){
            Log.e("Widget","Action: " + intent.getAction());

            switch(intent.getAction()) {
                case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                    Log.i("Widget","Has Widget");
                    functions fun = new functions();
                    // This flag is set on every widget update broadcast, not only the first one.
                    fun.set_boolean(context, "Widget Placed", true);
                    break;
            }

        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        Log.i("Widget","Function name: onUpdate: "+appWidgetIds.length);

        //Start the activity only when widget is clicked
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        Intent intent = new Intent(context, Widget_Screen.class);
        // Request code 0 and no flags, so all widget instances share and reuse one PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.widget_button, pi);
        // One RemoteViews is applied to every id, so all widgets open Widget_Screen.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        Log.i("Widget","Function name: onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        Log.i("Widget","Function name: onDisabled");
    }
}
