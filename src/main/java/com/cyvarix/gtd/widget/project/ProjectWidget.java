/*
 * Drives a home-screen list widget for one project. buildRemoteViews inflates the layout, attaches
 * a per-widget list adapter and tap PendingIntents, and stores the result in the shared
 * remoteViews field, which prepareWidget then themes and makes translucent and onUpdate pushes to
 * the launcher. Taps on list rows come back to onReceive as an "action:click" broadcast, which
 * either opens the task or project in MainActivity or flips its completion flag through the
 * completion handlers, then tells every instance of this widget to reload its list. Each widget's
 * project id, theme and alpha come from store; tasks and projects are looked up in state.
 */
package com.cyvarix.gtd.widget.project;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.MainActivity;

import app.task.ProjectCompletionHandler;
import app.task.TaskCompletionHandler;

import kotlin.jvm.internal.Intrinsics;

import app.repository.ProjectService;
import app.repository.TaskRepository;

import app.util.Logger;

import widget.BaseAppWidgetProvider;

/**
 * Implementation of App Widget functionality.
 */
public final class ProjectWidget extends BaseAppWidgetProvider {
    /**
     * Styles the views that buildRemoteViews produced, skipping each edit while remoteViews is
     * still null, so it has an effect only after a build. A stored theme of 2 picks the dark
     * drawables and near-white empty-list text; every other value falls back to the light
     * drawables and black text.
     */
    @Override
    protected void prepareWidget(Context context, int widgetId) {
        boolean isDark = store.getWidgetTheme(widgetId) == 2;
        if (isDark) {
            if (remoteViews != null) {
                remoteViews.setImageViewResource(R.id.title_layout, R.drawable.widget_home_title_rounded_bg_dark);
            }
            if (remoteViews != null) {
                remoteViews.setImageViewResource(R.id.iv_widget_background, R.drawable.widget_rounded_bottom_bg_dark);
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.empty_string_list_widget, Color.parseColor("#f5f5f5"));
            }
        } else {
            if (remoteViews != null) {
                remoteViews.setImageViewResource(R.id.title_layout, R.drawable.widget_home_title_rounded_bg_light);
            }
            if (remoteViews != null) {
                remoteViews.setImageViewResource(R.id.iv_widget_background, R.drawable.widget_rounded_bottom_bg_light);
            }
            if (remoteViews != null) {
                remoteViews.setTextColor(R.id.empty_string_list_widget, Color.parseColor("#000000"));
            }
        }

        // widget alpha
        int alpha100 = store.getWidgetAlpha(widgetId);
        // The title strip never goes below 60 percent, while the main background below takes the
        // raw value; for example, 40 gives the title percentToAlpha(60) and the background
        // percentToAlpha(40).
        if (alpha100 < 60) {
            // apply min alpha allowed to title
            if (remoteViews != null) {
                // RemoteViews calls setImageAlpha on the view by name, so the view behind
                // title_layout must have a setImageAlpha(int) method.
                remoteViews.setInt(R.id.title_layout, "setImageAlpha", percentToAlpha(60));
            }
        } else {
            // apply the widget alpha to title
            if (remoteViews != null) {
                remoteViews.setInt(R.id.title_layout, "setImageAlpha", percentToAlpha(alpha100));
            }
        }

        // apply alpha to main background
        int alpha = percentToAlpha(alpha100);
        if (remoteViews != null) {
            remoteViews.setInt(R.id.iv_widget_background, "setImageAlpha", alpha);
        }
    }

    /**
     * Builds the views from scratch on each call and replaces the shared remoteViews field, which
     * prepareWidget and onUpdate read afterwards. If no project id is stored, or state cannot
     * resolve it, project stays null: the title keeps the layout's own text and the tap intents
     * carry a null project.
     */
    @Override
    protected RemoteViews buildRemoteViews(Context context, Intent intent, int widgetId) {
        // Project shown by this widget
        String id = store.getWidgetProject(widgetId);
        GtdProject project = null;
        if (id != null) {
            project = state.getProjectById(id);
        }
        Intent listIntent = new Intent(context, ProjectListService.class);
        // The widget id goes into the intent data because Intent.filterEquals ignores extras; a
        // distinct data URI per widget, such as content:7 for widget 7, makes the system bind a
        // separate list adapter for each widget instead of sharing one.
        listIntent.setData(Uri.fromParts(ContentResolver.SCHEME_CONTENT, String.valueOf(widgetId), null));
        // Build the widget views for the project content
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_project);
        // Sets the adapter (ListView) that will be updated
        remoteViews.setRemoteAdapter(R.id.remote_list, listIntent);
        // Set empty view
        remoteViews.setEmptyView(R.id.remote_list, R.id.empty_string_list_widget);
        // Shown in place of the list whenever the adapter reports no rows.
        remoteViews.setTextViewText(R.id.empty_string_list_widget, context.getText(R.string.empty_message_widget));
        addClickIntents(remoteViews, context, project, widgetId);
        if (project != null) {
            remoteViews.setTextViewText(R.id.title_list_widget, project.name);
        }
        // The title is always white, whatever the theme, unlike the empty-list text, which
        // prepareWidget colours per theme.
        remoteViews.setTextColor(R.id.title_list_widget, Color.parseColor("#ffffff"));

        return remoteViews;
    }

    /**
     * Wires three tap targets: the add button opens MainActivity to add a task under the project,
     * the title opens the project, and all list rows share one broadcast template. Request codes
     * 60101, 60202 and 60303 plus widgetId keep the PendingIntents of each widget apart, because
     * FLAG_UPDATE_CURRENT would otherwise overwrite another widget's extras; widget 5 uses 60106,
     * 60207 and 60308. The null checks here test the parameter, which shadows the field.
     */
    private void addClickIntents(RemoteViews remoteViews, Context context, GtdProject project, int widgetId) {
        Intent newUITemplateIntent = new Intent(context, MainActivity.class);
        newUITemplateIntent.putExtra("extra:mode", "forward_add_task");
        // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task and drops any
        // activities that task already held.
        int intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        newUITemplateIntent.setFlags(intentFlags);
        newUITemplateIntent.putExtra("obj:parent", project);
        // From Android 12 a mutability flag is required, and the list template has to be mutable
        // so each row's fill-in intent can be merged into it.
        int pendingIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent newUIIntent = PendingIntent.getActivity(context, 60101 + widgetId, newUITemplateIntent, pendingIntentFlag);
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.add_list_widget, newUIIntent);
        }

        // Sent back to this provider with "action:click"; onReceive expects the "item:type" and
        // "item:number" extras to arrive merged in from the tapped row.
        Intent templateIntent = new Intent(context, ProjectWidget.class);
        templateIntent.setAction("action:click");
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 60202 + widgetId, templateIntent, pendingIntentFlag);
        if (remoteViews != null) {
            remoteViews.setPendingIntentTemplate(R.id.remote_list, clickPendingIntent);
        }

        Intent inboxIntent = new Intent(context, MainActivity.class);
        inboxIntent.putExtra("extra:mode", "forward_project");
        int inboxIntentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        inboxIntent.setFlags(inboxIntentFlags);
        inboxIntent.putExtra("obj", project);
        PendingIntent inboxIntentPending = PendingIntent.getActivity(context, 60303 + widgetId, inboxIntent, pendingIntentFlag);
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.title_list_widget, inboxIntentPending);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first, so the base provider's handling of the broadcast comes before the
        // click and refresh logic below.
        super.onReceive(context, intent);

        Logger.debug(BaseAppWidgetProvider.Companion.getTag(), "Received [%s]", intent);

        String action = intent.getAction();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        NotificationHelper notificationHelper = NotificationHelper.instance;
        // Notifications are refreshed on every broadcast, whatever its action.
        notificationHelper.refresh(context);

        // A new repository, service and pair of handlers is built for each broadcast, all sharing
        // state.
        TaskRepository taskRepository = new TaskRepository(context, state);
        ProjectService projectService = new ProjectService(context, state, taskRepository);
        TaskCompletionHandler taskCompletionHandler = new TaskCompletionHandler(context, taskRepository, notificationHelper);
        ProjectCompletionHandler projectCompletionHandler = new ProjectCompletionHandler(context, projectService);

        if (Intrinsics.areEqual(action, "action:click")) {
            String clickType = intent.getStringExtra("item:type");
            String clickValue = intent.getStringExtra("item:number");
            // The same id is tried both as a task and as a project; either lookup may return null.
            Task task = state.getTaskById(clickValue);
            GtdProject project = state.getProjectById(clickValue);

            Logger.debug(BaseAppWidgetProvider.Companion.getTag(), "type=[%s], ID=[%s]", clickType, clickValue);

            // A missing or empty type or id does nothing here, and control still falls through to
            // the refresh below.
            if (!TextUtils.isEmpty(clickValue) && clickType != null && !TextUtils.isEmpty(clickType)) {
                if (Intrinsics.areEqual(clickType, "item:type:layout")) {
                    Intent layoutIntent = new Intent(context, MainActivity.class);
                    if (task != null) {
                        layoutIntent.putExtra("obj", task);
                        layoutIntent.putExtra("extra:mode", "forward_task");
                    }
                    // If the id matches both a task and a project, the project's extras are
                    // written last and replace the task's.
                    if (project != null) {
                        layoutIntent.putExtra("obj", project);
                        layoutIntent.putExtra("extra:mode", "forward_project");
                    }
                    int intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
                    layoutIntent.setFlags(intentFlags);
                    // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK,
                    // set above. The return skips the list refresh, since opening an item changes
                    // no data.
                    context.startActivity(layoutIntent);
                    return;
                } else if (Intrinsics.areEqual(clickType,
                        "item:type:checkbox")) {
                    if (task != null) {
                        // The flag is flipped in place before handle is called, so the handler
                        // receives the item already in its new state; an open task arrives marked
                        // completed.
                        task.isCompleted = !task.isCompleted; // toggle task
                        taskCompletionHandler.handle(task);
                    }
                    if (project != null) {
                        project.isCompleted = !project.isCompleted; // toggle project completion
                        projectCompletionHandler.handle(project);
                    }
                }
            }
        }

        ComponentName thisWidget = new ComponentName(context.getPackageName(), ProjectWidget.class.getName());
        // Covers every placed instance of this provider, not only the one that was tapped.
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        if (appWidgetIds != null && appWidgetIds.length != 0) {
            boolean isRefresh = Intrinsics.areEqual("refresh", action);
            // Only "refresh" and click broadcasts reload list data, so a checkbox toggle makes
            // every instance query its rows again.
            if (isRefresh ||
                    Intrinsics.areEqual("action:click", action)) {
                if (appWidgetManager != null) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
                }
            }

            Logger.info(BaseAppWidgetProvider.Companion.getTag(), "Updating views");
        }
    }

    /**
     * Asks each given list to reload, then pushes the remoteViews last built by buildRemoteViews
     * to all the given ids; super runs last.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        instance.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
        instance.updateAppWidget(appWidgetIds, remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
