/*
 * Renders a small home-screen widget with two tiles, inbox and due-today, and each tile shows an
 * on-time count and an overdue count read from the shared state. buildRemoteViews computes the
 * four counts, creates a fresh RemoteViews in the inherited remoteViews field, fills in text and
 * visibility, and binds the tap targets. prepareWidget then recolors whatever views that same
 * field holds, using the widget's stored theme and alpha, so it has an effect only once the field
 * has been set. onUpdate pushes the field's current views to the listed widgets before delegating
 * to the base class.
 */
package com.cyvarix.gtd.widget.compact;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.ui.MainActivity;

import app.util.BuildConfig;

import widget.BaseAppWidgetProvider;

/**
 * Declares no fields of its own. The views, the task state and the per-widget settings come from
 * the base class members remoteViews, state and store.
 */
public final class CompactWidget extends BaseAppWidgetProvider {

    /**
     * Makes the due-today tile and the inbox tile each open MainActivity with a different
     * extra:mode value. A null remoteViews skips the binding, but both PendingIntents are still
     * created.
     */
    private void bindClickIntents(final RemoteViews remoteViews, final Context context, final int appWidgetId) {
        // From Android 12 (API 31, S) a PendingIntent must declare its mutability, so FLAG_MUTABLE
        // is added there; older versions get only FLAG_UPDATE_CURRENT.
        final int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;

        final Intent openDueToday = new Intent(context, MainActivity.class);
        openDueToday.putExtra("extra:mode", "forward_duetoday");
        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TASK,
        // which only works together with it, discards the app's existing task so MainActivity
        // starts fresh on the requested screen.
        openDueToday.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both intents target the same activity and differ only in extras, which PendingIntent
        // matching ignores. The request code keeps them apart, and FLAG_UPDATE_CURRENT then
        // refreshes the extras. For widget 5 the codes are 20111 here and 20212 for the inbox.
        final PendingIntent openDueTodayPendingIntent = PendingIntent.getActivity(
                context, appWidgetId + appWidgetId + 20101, openDueToday, pendingFlags);
        if (remoteViews != null)
            remoteViews.setOnClickPendingIntent(R.id.small_widget_due_today_layout, openDueTodayPendingIntent);

        // Built the same way as the due-today intent, with the same launch flags; only the mode
        // extra and the request code differ.
        final Intent openInbox = new Intent(context, MainActivity.class);
        openInbox.putExtra("extra:mode", "forward_inbox");
        openInbox.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent openInboxPendingIntent = PendingIntent.getActivity(
                context, appWidgetId + appWidgetId + 20202, openInbox, pendingFlags);
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.small_widget_inbox_layout, openInboxPendingIntent);
        }
    }

    @Override
    protected RemoteViews buildRemoteViews(final Context context, final Intent intent, final int appWidgetId) {
        final BasicEntry inboxEntry = state.getInboxProject();
        // "ok" counts the open inbox tasks that are not overdue; the overdue ones are "fired".
        final int countItem = state.countOpenTasksInProject(inboxEntry.id) - state.countOverdueTasksInProject(inboxEntry.id);
        final int countItemFired = state.countOverdueTasksInProject(inboxEntry.id);

        // Due-today figures are not limited to the inbox: they come from state-wide counts of
        // tasks due in the period and of overdue tasks.
        final int dueTodayCountItem = state.countTasksDueInPeriod();
        final int dueTodayFired = state.countOverdueTasks();

        // Each build replaces the previous RemoteViews in the inherited field, so every value set
        // below starts from the layout defaults.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_compact);

        // The computed counts are logged only in debug builds.
        if (BuildConfig.DEBUG) {
            Log.i(BaseAppWidgetProvider.Companion.getTag(), "Chaos box ok: " + countItem + " fired: " + countItemFired);
            Log.i(BaseAppWidgetProvider.Companion.getTag(), "Due today ok: " + dueTodayCountItem + " fired: " + dueTodayFired);
        }

        //Inbox
        String working;
        // For example, 7 open inbox tasks with 2 overdue give countItem 5 and countItemFired 2, so
        // the ok label reads " | 5" beside a fired label of "2". With no overdue tasks it reads
        // just "5", so the separator appears only when the fired label is shown.
        if (countItem != 0) {
            if (countItemFired != 0) {
                working = " | " + countItem;
            } else {
                working = String.valueOf(countItem);
            }
            if (remoteViews != null)
                remoteViews.setTextViewText(R.id.small_widget_inbox_ok, working);
            if (remoteViews != null)
                remoteViews.setViewVisibility(R.id.inbox_ok_layout_widget, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the tile's layout does not
            // shift when a count drops to zero.
            if (remoteViews != null)
                remoteViews.setViewVisibility(R.id.inbox_ok_layout_widget, View.INVISIBLE);
        }

        // The overdue label appears whenever any inbox task is overdue, even when countItem is
        // zero and the ok slot is hidden.
        if (countItemFired != 0) {
            working = String.valueOf(countItemFired);
            if (remoteViews != null)
                remoteViews.setTextViewText(R.id.small_widget_inbox_fired, working);
            if (remoteViews != null)
                remoteViews.setViewVisibility(R.id.inbox_fired_layout_widget, View.VISIBLE);
        } else {
            if (remoteViews != null)
                remoteViews.setViewVisibility(R.id.inbox_fired_layout_widget, View.INVISIBLE);
        }

        //Due today
        if (dueTodayCountItem != 0) {
            // Same rule as the inbox tile: the " | " prefix is added only when overdue tasks show
            // beside it. For 3 due and 0 overdue the label is "3".
            if (dueTodayFired != 0) {
                working = " | " + dueTodayCountItem;
            } else {
                working = String.valueOf(dueTodayCountItem);
            }
            if (remoteViews != null)
                remoteViews.setTextViewText(R.id.small_widget_due_today_ok, working);
            if (remoteViews != null)
                remoteViews.setViewVisibility(R.id.due_today_ok_layout_widget, View.VISIBLE);
        } else {
            if (remoteViews != null)
                remoteViews.setViewVisibility(R.id.due_today_ok_layout_widget, View.INVISIBLE);
        }

        if (dueTodayFired != 0) {
            working = String.valueOf(dueTodayFired);
            if (remoteViews != null)
                remoteViews.setTextViewText(R.id.small_widget_due_today_fired, working);
            if (remoteViews != null)
                remoteViews.setViewVisibility(R.id.due_today_fired_layout_widget, View.VISIBLE);
        } else {
            if (remoteViews != null)
                remoteViews.setViewVisibility(R.id.due_today_fired_layout_widget, View.INVISIBLE);
        }

        // Click targets are bound after the content so they attach to the same fresh RemoteViews
        // object that is returned.
        bindClickIntents(remoteViews, context, appWidgetId);

        return remoteViews;
    }

    /**
     * Applies the per-widget theme and opacity to the views in the field; every call is skipped
     * while that field is null.
     */
    @Override
    protected void prepareWidget(final Context context, final int appWidgetId) {
        // Theme value 2 selects a dark-gray background filter with white text and light icons, and
        // any other value gets a white filter with dark text and dark icons. The two fired labels
        // keep their layout color in both cases.
        final boolean themeLight = store.getWidgetTheme(appWidgetId) == 2;
        // store holds the opacity as a number, which percentToAlpha converts into the image alpha
        // set on the background view.
        final int alpha = percentToAlpha(store.getWidgetAlpha(appWidgetId));

        if (remoteViews != null) {
            remoteViews.setInt(R.id.iv_widget_background, "setImageAlpha", alpha);
        }

        if (themeLight) {
            if (remoteViews != null) {
                remoteViews.setInt(R.id.iv_widget_background, "setColorFilter", Color.parseColor("#333333"));
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.tv_due_today, Color.parseColor("#ffffff"));
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.tv_inbox, Color.parseColor("#ffffff"));
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.small_widget_due_today_ok, Color.parseColor("#ffffff"));
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.small_widget_inbox_ok, Color.parseColor("#ffffff"));
            }
            if (remoteViews != null) {
                remoteViews.setTextViewCompoundDrawables(R.id.tv_due_today, R.drawable.ic_widget_calendar_light, 0, 0, 0);
            }
            if (remoteViews != null) {
                remoteViews.setTextViewCompoundDrawables(R.id.tv_inbox, R.drawable.ic_widget_inbox_light, 0, 0, 0);
            }
        } else {
            if (remoteViews != null) {
                remoteViews.setInt(R.id.iv_widget_background, "setColorFilter", Color.parseColor("#ffffff"));
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.tv_due_today, Color.parseColor("#2c2d2f"));
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.tv_inbox, Color.parseColor("#2c2d2f"));
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.small_widget_due_today_ok, Color.parseColor("#2c2d2f"));
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.small_widget_inbox_ok, Color.parseColor("#2c2d2f"));
            }
            if (remoteViews != null) {
                remoteViews.setTextViewCompoundDrawables(R.id.tv_due_today, R.drawable.ic_widget_calendar_dark, 0, 0, 0);
            }
            if (remoteViews != null) {
                remoteViews.setTextViewCompoundDrawables(R.id.tv_inbox, R.drawable.ic_widget_inbox_dark, 0, 0, 0);
            }
        }
    }

    /**
     * After notifying the remote_list collection view, sends the views last stored in the field to
     * every id in appWidgetIds, and only then hands off to the base class.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        final AppWidgetManager appWidgetManagerUpdate = AppWidgetManager.getInstance(context);
        appWidgetManagerUpdate.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
        appWidgetManagerUpdate.updateAppWidget(appWidgetIds, remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
