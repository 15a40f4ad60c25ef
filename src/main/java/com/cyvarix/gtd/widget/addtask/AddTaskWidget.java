/*
 * Provides a home-screen widget whose add-task button opens MainActivity in a fresh task, with
 * extras asking it to add a task to the inbox. buildRemoteViews inflates the layout into the
 * inherited remoteViews field and attaches the click intent. prepareWidget then sets the title
 * background from the stored theme, and onUpdate pushes the same field to the given widget ids
 * before deferring to the base class.
 */
package com.cyvarix.gtd.widget.addtask;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import widget.BaseAppWidgetProvider;

public final class AddTaskWidget extends BaseAppWidgetProvider {
    @Override
    protected RemoteViews buildRemoteViews(Context context, Intent intent, int i) {
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_add_task);
        // From Android 12 (S), a PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT
        // makes an existing matching intent take the new extras.
        int num = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent2 = new Intent(context, MainActivity.class);
        intent2.putExtra("extra:mode", "forward_add_task");
        // CLEAR_TASK together with NEW_TASK clears any existing task for the activity, so it
        // always starts fresh.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent2.putExtra("project:to_inbox", true);
        // Offsetting the request code by the widget id keeps each widget's PendingIntent distinct;
        // for example, widget 7 gets 10108.
        PendingIntent activity = PendingIntent.getActivity(context, 10101 + i, intent2, num);
        RemoteViews remoteViews = this.remoteViews;
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.add_task, activity);
        }
        return this.remoteViews;
    }

    @Override
    protected void prepareWidget(Context context, int i) {
        // A theme value of 2 selects the dark title background; any other value falls through to
        // the light one.
        if (store.getWidgetTheme(i) == 2) {
            RemoteViews remoteViews = this.remoteViews;
            if (remoteViews != null) {
                remoteViews.setInt(R.id.title_layout, "setBackgroundResource", R.drawable.widget_project_title_rounded_bg_dark);
                return;
            }
            return;
        }
        RemoteViews remoteViews2 = this.remoteViews;
        if (remoteViews2 != null) {
            remoteViews2.setInt(R.id.title_layout, "setBackgroundResource", R.drawable.widget_project_title_rounded_bg_light);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        // Refreshes the remote_list collection data for every given id before the views are
        // reapplied.
        instance.notifyAppWidgetViewDataChanged(iArr, R.id.remote_list);
        instance.updateAppWidget(iArr, this.remoteViews);
        super.onUpdate(context, appWidgetManager, iArr);
    }
}
