/*
 * Home-screen widget that shows inbox and due-today task counts from the repository, each split
 * into ok and fired. Tapping either area opens the main activity in the matching mode. buildViews
 * reads the theme and background opacity from settings, fills a RemoteViews and stores it in the
 * views field. onUpdate later pushes that stored RemoteViews to every widget id before handing on
 * to the base provider.
 */
package com.cyvarix.gtd.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cyvarix.gtd.GTDActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.TaskRepository;
import com.cyvarix.gtd.model.BasicEntry;
import com.cyvarix.gtd.utils.AppSettings;
import com.cyvarix.gtd.utils.DebugFlags;

public class SmallWidget extends BaseWidgetProvider {

    /**
     * Scales a 0–100 percent to a 0–255 alpha with integer division; for example, 80 gives 204 and
     * 50 gives 127.
     */
    private int percentToAlpha(int dec) {
        return (dec * 255) / 100;
    }

    @Override
    protected RemoteViews buildViews(Context context, Intent intent, int appWidgetId) {
        // If the settings singleton has not been initialised yet, it is initialised from the
        // application context before use.
        appState = AppSettings.getInstance();

        if (appState == null) {
            AppSettings.init(context.getApplicationContext());
            appState = AppSettings.getInstance();
        }

        repository = TaskRepository.getInstance(context);

        BasicEntry inbox = repository.getInbox();

        int inboxOk = repository.countOkTasks(inbox.id);
        int inboxFired = repository.countFiredTasks(inbox.id);

        int dueTodayOk = repository.countDueTodayOk();
        int dueTodayFired = repository.countDueTodayFired();

        Intent inboxIntent = new Intent(context, GTDActivity.class);
        inboxIntent.putExtra("extra:mode", "forward_inbox");
        // The distinct request codes 1 and 2 keep the two PendingIntents apart, because intents
        // that differ only in extras would match one PendingIntent; FLAG_CANCEL_CURRENT replaces
        // any earlier one with this intent.
        PendingIntent inboxPendingIntent = PendingIntent.getActivity(context, 1, inboxIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent dueTodayIntent = new Intent(context, GTDActivity.class);
        dueTodayIntent.putExtra("extra:mode", "forward_duetoday");
        PendingIntent dueTodayPendingIntent = PendingIntent.getActivity(context, 2, dueTodayIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        views = new RemoteViews(context.getPackageName(), R.layout.widget_small);

        // Theme 0 is light, and any other value selects the dark colours and icons.
        boolean lightTheme = appState.getWidgetTheme() == 0;

        int alpha = appState.getWidgetOpacity();

        if (alpha < 60) {
            percentToAlpha(60);
        } else {
            percentToAlpha(appState.getWidgetOpacity());
        }

        // The stored opacity is used unchanged; for example, 40 percent gives alpha 102.
        int alphaUsed = percentToAlpha(alpha);

        // Opacity reaches the background image through a reflective setImageAlpha call on it.
        views.setInt(R.id.iv_widget_background, "setImageAlpha", alphaUsed);

        if (lightTheme) {
            views.setInt(R.id.iv_widget_background, "setColorFilter", Color.parseColor("#ffffff"));
            views.setTextColor(R.id.tv_due_today, Color.parseColor("#2c2d2f"));
            views.setTextColor(R.id.tv_inbox, Color.parseColor("#2c2d2f"));
            views.setTextColor(R.id.small_widget_due_today_ok, Color.parseColor("#2c2d2f"));
            views.setTextColor(R.id.small_widget_inbox_ok, Color.parseColor("#2c2d2f"));
            views.setTextViewCompoundDrawables(R.id.tv_due_today, R.drawable.ic_widget_calendar_dark, 0, 0, 0);
            views.setTextViewCompoundDrawables(R.id.tv_inbox, R.drawable.ic_widget_inbox_dark, 0, 0, 0);
        } else {
            views.setInt(R.id.iv_widget_background, "setColorFilter", Color.parseColor("#333333"));
            views.setTextColor(R.id.tv_due_today, Color.parseColor("#ffffff"));
            views.setTextColor(R.id.tv_inbox, Color.parseColor("#ffffff"));
            views.setTextColor(R.id.small_widget_due_today_ok, Color.parseColor("#ffffff"));
            views.setTextColor(R.id.small_widget_inbox_ok, Color.parseColor("#ffffff"));
            views.setTextViewCompoundDrawables(R.id.tv_due_today, R.drawable.ic_widget_calendar_light, 0, 0, 0);
            views.setTextViewCompoundDrawables(R.id.tv_inbox, R.drawable.ic_widget_inbox_light, 0, 0, 0);
        }

        // Logs the four counts, only in debug builds, before they are applied.
        if (DebugFlags.DEBUG){
            Log.i(TAG, "Chaos box ok: " + inboxOk + " fired: " + inboxFired);
            Log.i(TAG, "Due today ok: " + dueTodayOk + " fired: " + dueTodayFired);
        }

        if (inboxOk != 0) {
            // When a fired count is also shown, the ok count gets a separator prefix; with ok 3
            // and fired 2, the fired view shows "2" and the ok view shows " | 3".
            String chaosBoxOkString = (inboxFired != 0) ? " | " + inboxOk : String.valueOf(inboxOk);
            views.setTextViewText(R.id.small_widget_inbox_ok, chaosBoxOkString);
            views.setViewVisibility(R.id.inbox_ok_layout_widget, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space, so the other count does not shift.
            views.setViewVisibility(R.id.inbox_ok_layout_widget, View.INVISIBLE);
        }

        if (inboxFired != 0) {
            views.setTextViewText(R.id.small_widget_inbox_fired, String.valueOf(inboxFired));
            views.setViewVisibility(R.id.inbox_fired_layout_widget, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.inbox_fired_layout_widget, View.INVISIBLE);
        }

        if (dueTodayOk != 0) {
            String dueTodayOkString = (dueTodayFired != 0) ? " | " + dueTodayOk : String.valueOf(dueTodayOk);
            views.setTextViewText(R.id.small_widget_due_today_ok, dueTodayOkString);
            views.setViewVisibility(R.id.due_today_ok_layout_widget, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.due_today_ok_layout_widget, View.INVISIBLE);
        }

        if (dueTodayFired != 0) {
            views.setTextViewText(R.id.small_widget_due_today_fired, String.valueOf(dueTodayFired));
            views.setViewVisibility(R.id.due_today_fired_layout_widget, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.due_today_fired_layout_widget, View.INVISIBLE);
        }

        views.setOnClickPendingIntent(R.id.small_widget_due_today_layout, dueTodayPendingIntent);
        views.setOnClickPendingIntent(R.id.small_widget_inbox_layout, inboxPendingIntent);

        return views;
    }

    /**
     * Fetched once, on the first onUpdate, and then reused.
     */
    private AppWidgetManager widgetManager;
    /**
     * The last RemoteViews built by buildViews, reused by onUpdate.
     */
    private RemoteViews views;
    private AppSettings appState;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (widgetManager == null) {
            widgetManager = AppWidgetManager.getInstance(context);
        }
        // Tells each widget's remote_list collection to reload its data, then applies the stored
        // views to all the given ids.
        widgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
        widgetManager.updateAppWidget(appWidgetIds, views);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
