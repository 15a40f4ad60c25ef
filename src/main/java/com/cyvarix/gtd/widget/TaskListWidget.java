/*
 * Home-screen widget that shows one task list (due today, due tomorrow or inbox) and handles taps
 * on it. buildRemoteViews reads theme, transparency and list type from AppSettings, styles the
 * layout and attaches RemoteListService as the list's adapter. It then calls bindClickIntents,
 * which depends on listType having just been set by that call. Taps on list rows come back as
 * "action:click" broadcasts to onReceive, which either opens the task in GTDActivity or flips its
 * completion through TaskToggler, then asks every placed instance's list to reload. onUpdate
 * pushes the views held in the remoteViews field to the given widget ids.
 */
package com.cyvarix.gtd.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cyvarix.gtd.GTDActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.datasource.TaskDataSource;
import com.cyvarix.gtd.repository.TaskRepository;
import com.cyvarix.gtd.logic.TaskToggler;
import com.cyvarix.gtd.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.service.RemoteListService;
import com.cyvarix.gtd.utils.AppSettings;
import com.cyvarix.gtd.utils.Logger;

public class TaskListWidget extends BaseWidgetProvider {

    // 0 = due today, 1 = due tomorrow, 2 = inbox
    private static int listType;

    private AppSettings settings;

    /**
     * Set on every broadcast in onReceive, or lazily in onUpdate; onUpdate uses this field, not
     * its parameter of the same name.
     */
    private AppWidgetManager appWidgetManager;
    /**
     * Holds the views from the latest buildRemoteViews call on this instance; onUpdate sends
     * exactly this object to the host.
     */
    private RemoteViews remoteViews;

    /**
     * Maps a 0–100 percentage to a 0–255 alpha with integer division, so 60 gives 153, 50 gives
     * 127 and 100 gives 255.
     */
    private int percentToAlpha(int percent) {
        return percent * 255 / 100;
    }

    /**
     * Attaches both click targets: the add button opens GTDActivity in add mode preset for the
     * current listType, and all list rows share one broadcast template that leads back to
     * onReceive.
     */
    private void bindClickIntents(RemoteViews views, Context context) {
        // create button
        Intent intent = new Intent(context, GTDActivity.class);
        intent.putExtra("extra:mode", "forward_add_task");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Due today and due tomorrow are passed as boolean flags. Any other value, including 2 or
        // an unexpected number, sends the inbox object from taskRepository, so that field must
        // already be set.
        switch (listType) {
            case 0:
                intent.putExtra("task:DUE_TODAY", true);
                break;
            case 1:
                intent.putExtra("task:DUE_TOMORROW", true);
                break;
            default:
                intent.putExtra("obj:parent", taskRepository.getInbox());
        }
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
        // the extras always match the list type chosen in this build.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1469,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.add_list_widget, pendingIntent);

        // checkbox, layout
        Intent checkboxIntent = new Intent(context, TaskListWidget.class);
        // onReceive matches on this action and expects each row's click to add "item:type" and
        // "item:number" on top of this template.
        checkboxIntent.setAction("action:click");

        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                checkboxIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setPendingIntentTemplate(R.id.remote_list, pIntent);
    }

    @Override
    protected RemoteViews buildRemoteViews(Context context, Intent intent, int appWidgetId) {
        Logger.d(TAG);

        // If the singleton is not yet initialised, it is initialised here from the application
        // context so the reads below have a settings object.
        settings = AppSettings.getInstance();
        if (settings == null) {
            AppSettings.init(context.getApplicationContext());
            settings = AppSettings.getInstance();
        }

        // RemoteListService supplies the rows of R.id.remote_list once this intent is set as the
        // remote adapter further down.
        Intent adapter = new Intent(context, RemoteListService.class);

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_task_list);

        Intent titleIntent = new Intent(context, WidgetListActivity.class);
        titleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Opens WidgetListActivity for choosing which list the widget shows; the switch below
        // attaches it to the title area.
        PendingIntent pendingTitleIntent = PendingIntent.getActivity(context, 50003, titleIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // theme 0 is the light one
        boolean isLightTheme = settings.getTheme() == 0;
        int alpha = settings.getAlpha();
        // the title background never gets more transparent than 60%
        int titleAlpha = alpha < 60 ? percentToAlpha(60) : percentToAlpha(settings.getAlpha());
        int widgetAlpha = percentToAlpha(alpha);

        // RemoteViews cannot touch the views directly, so alpha and color filters are applied by
        // naming the ImageView method to call with an int.
        remoteViews.setInt(R.id.iv_title_background, "setImageAlpha", titleAlpha);
        remoteViews.setInt(R.id.iv_widget_background, "setImageAlpha", widgetAlpha);

        // Both branches set the same six views, so whichever theme is stored fully overrides the
        // layout's colors for them. Only theme 0 counts as light; any other value takes the dark
        // branch.
        if (isLightTheme) {
            remoteViews.setInt(R.id.iv_title_background, "setColorFilter", Color.parseColor("#2196f3"));
            remoteViews.setInt(R.id.iv_widget_background, "setColorFilter", Color.parseColor("#ffffff"));

            remoteViews.setInt(R.id.iv_arrow_down, "setColorFilter", Color.parseColor("#ffffff"));
            remoteViews.setInt(R.id.add_list_widget, "setColorFilter", Color.parseColor("#ffffff"));
            remoteViews.setTextColor(R.id.title_list_widget, Color.parseColor("#ffffff"));

            remoteViews.setTextColor(R.id.empty_string_list_widget, Color.parseColor("#000000"));
        } else {
            remoteViews.setInt(R.id.iv_title_background, "setColorFilter", Color.parseColor("#2c2d2f"));
            remoteViews.setInt(R.id.iv_widget_background, "setColorFilter", Color.parseColor("#1e2022"));

            remoteViews.setInt(R.id.iv_arrow_down, "setColorFilter", Color.parseColor("#f5f5f5"));
            remoteViews.setInt(R.id.add_list_widget, "setColorFilter", Color.parseColor("#f5f5f5"));
            remoteViews.setTextColor(R.id.title_list_widget, Color.parseColor("#f5f5f5"));

            remoteViews.setTextColor(R.id.empty_string_list_widget, Color.parseColor("#f5f5f5"));
        }

        // Stored before bindClickIntents runs, which reads it. A value outside 0–2 keeps the
        // layout's own title text and leaves the title area without a click intent.
        listType = settings.getListType();
        switch (listType) {
            case 0:
                remoteViews.setTextViewText(R.id.title_list_widget, context.getString(R.string.due_today));
                remoteViews.setOnClickPendingIntent(R.id.ll_list_selector, pendingTitleIntent);
                break;

            case 1:
                remoteViews.setTextViewText(R.id.title_list_widget, context.getString(R.string.due_tomorrow));
                remoteViews.setOnClickPendingIntent(R.id.ll_list_selector, pendingTitleIntent);
                break;

            case 2:
                remoteViews.setTextViewText(R.id.title_list_widget, context.getString(R.string.inbox_name));
                remoteViews.setOnClickPendingIntent(R.id.ll_list_selector, pendingTitleIntent);
                break;

            default:
                break;
        }

        remoteViews.setRemoteAdapter(R.id.remote_list, adapter);
        // The host shows this empty view whenever the adapter returns no rows.
        remoteViews.setEmptyView(R.id.remote_list, R.id.empty_string_list_widget);

        bindClickIntents(remoteViews, context);

        return remoteViews;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Base handling runs first for every broadcast; the code below only adds the click and
        // refresh cases.
        super.onReceive(context, intent);

        Logger.d(TAG, "Received [%s]", intent);

        String action = intent.getAction();
        // Both are refreshed on every broadcast, so the code below does not depend on an earlier
        // call having set them on this instance.
        appWidgetManager = AppWidgetManager.getInstance(context);
        taskRepository = TaskRepository.getInstance(context);

        NotificationHelper notificationHelper = new NotificationHelper(context);

        TaskDataSource taskDataSource = new TaskDataSource(taskRepository);

        TaskToggler taskToggler = new TaskToggler(context, taskDataSource, notificationHelper);

        if ("action:click".equals(action)) {
            String type = intent.getStringExtra("item:type");
            String id = intent.getStringExtra("item:number");
            Task task = taskRepository.getTaskById(id);
            Logger.d(TAG, "type=[%s], ID=[%s]", type, id);

            // A click missing either extra skips this branch and only triggers the refresh below.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                switch (type) {
                    // Opens the task in GTDActivity and returns at once, so no list refresh is
                    // sent for a row tap.
                    case "item:type:layout":
                        Intent i = new Intent(context, GTDActivity.class);
                        i.putExtra("obj", task);
                        i.putExtra("extra:mode", "forward_task");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                        return;
                    case "item:type:checkbox":
                        if (task != null) {
                            // The flag is flipped before TaskToggler gets the task, so toggle
                            // receives the new completion state. An unknown id leaves task null
                            // and nothing changes.
                            task.isCompleted = !task.isCompleted;

                            taskToggler.toggle(task);
                        }
                        break;
                }
            }
        }


        // Retrieve all of the widget ids: these are the widgets we need to update
        ComponentName componentName = new ComponentName(context.getPackageName(), TaskListWidget.class.getName());
        int[] allWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

        // With no placed instances there is nothing to refresh, so the method ends here.
        if (allWidgetIds == null || allWidgetIds.length == 0) return;

        // Runs for explicit "refresh" broadcasts and after a checkbox toggle, so the adapter
        // reloads and shows the new state.
        if ("refresh".equals(action) || "action:click".equals(action)) {
            appWidgetManager.notifyAppWidgetViewDataChanged(allWidgetIds, R.id.remote_list);
        }


        Logger.i(TAG, "Updating views");

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Reuses the manager cached by onReceive when present; the parameter of the same name is
        // only passed on to super.
        if (this.appWidgetManager == null)
            this.appWidgetManager = AppWidgetManager.getInstance(context);

        // The list is told to reload first, then the host receives the remoteViews built earlier
        // by buildRemoteViews on this instance.
        this.appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
        this.appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }
}
