/*
 * Drives a home-screen menu widget that shows today's date and counts for the inbox, the daily
 * plan, projects and contexts. It also shows a scrolling list whose items come from
 * MenuListService. buildRemoteViews creates a fresh RemoteViews, stores it in the inherited
 * remoteViews field, fills in text, attaches the list adapter and wires every click target.
 * prepareWidget and onUpdate then act on whatever that field holds. A tap on a list item comes
 * back as an "action:click" broadcast to onReceive, which either opens MainActivity on the task or
 * project or toggles its completion, then tells every placed widget to reload its list.
 */
package com.cyvarix.gtd.widget.menu;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.task.ProjectCompletionHandler;
import app.task.TaskCompletionHandler;
import app.repository.ProjectService;
import app.repository.TaskRepository;
import app.util.DateUtils;
import app.util.Logger;
import widget.BaseAppWidgetProvider;

/**
 * The shared remoteViews field ties the methods together: buildRemoteViews replaces it, and
 * prepareWidget and onUpdate act on the last value stored there.
 */
public final class MenuWidget extends BaseAppWidgetProvider {
    /**
     * Creates five activity PendingIntents for the header buttons and one broadcast template for
     * the list. Each request code is a fixed base plus widgetId, so widget 7 gets 50108 for add
     * and 50209 for inbox. Intent equality ignores extras, so equal request codes would hand back
     * one shared PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its mode extra.
     */
    private final void addClickIntents(RemoteViews remoteViews, Context context, int widgetId) {
        // Mutable on API 31+ so the list template can be filled in
        int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent addIntent = new Intent(context, MainActivity.class);
        addIntent.putExtra("extra:mode", "forward_add_task");
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK, which
        // only works alongside NEW_TASK, drops any existing task so MainActivity starts afresh and
        // reads this intent's extras.
        addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only the add button carries this flag, so the add-task screen opens preset to today.
        addIntent.putExtra("extra:due_today", true);
        PendingIntent addIntentPending = PendingIntent.getActivity(context, 50101 + widgetId, addIntent, pendingIntentFlags);
        // When remoteViews is null, the PendingIntents are still created but attached to nothing;
        // the same guard repeats for each button.
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.add_list_widget, addIntentPending);
        }
        Intent inboxIntent = new Intent(context, MainActivity.class);
        inboxIntent.putExtra("extra:mode", "forward_inbox");
        inboxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent inboxIntentPending = PendingIntent.getActivity(context, 50202 + widgetId, inboxIntent, pendingIntentFlags);
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.btn_chaos_box, inboxIntentPending);
        }
        Intent dueTodayIntent = new Intent(context, MainActivity.class);
        dueTodayIntent.putExtra("extra:mode", "forward_duetoday");
        dueTodayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent dueTodayIntentPending = PendingIntent.getActivity(context, 50303 + widgetId, dueTodayIntent, pendingIntentFlags);
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.btn_daily_plan, dueTodayIntentPending);
        }
        Intent projectsIntent = new Intent(context, MainActivity.class);
        projectsIntent.putExtra("extra:mode", "forward_projects_root");
        projectsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent projectsIntentPending = PendingIntent.getActivity(context, 50404 + widgetId, projectsIntent, pendingIntentFlags);
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.btn_projects, projectsIntentPending);
        }
        Intent contextsIntent = new Intent(context, MainActivity.class);
        contextsIntent.putExtra("extra:mode", "forward_contexts_root");
        contextsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contextsIntentPending = PendingIntent.getActivity(context, 50505 + widgetId, contextsIntent, pendingIntentFlags);
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.btn_contexts, contextsIntentPending);
        }
        // The list template is a broadcast back to this provider, not an activity launch. Each
        // list row merges its own fill-in extras ("item:type" and "item:number") into it, and
        // onReceive reads them under the "action:click" action.
        Intent clickIntent = new Intent(context, MenuWidget.class);
        clickIntent.setAction("action:click");
        PendingIntent clickTemplatePending = PendingIntent.getBroadcast(context, widgetId + 50606, clickIntent, pendingIntentFlags);
        if (remoteViews != null) {
            remoteViews.setPendingIntentTemplate(R.id.remote_list, clickTemplatePending);
        }
    }

    /**
     * Builds the complete view tree for one widget and returns it after storing it in remoteViews.
     * Each summary line uses a plain "none" string when its count is zero and a plural resource
     * otherwise, since English quantity strings map 0 to the "other" form.
     */
    @Override // widget.BaseAppWidgetProvider
    protected RemoteViews buildRemoteViews(Context context, Intent intent, int widgetId) {
        String inboxDescription;
        String dailyPlanDescription;
        String projectsDescription;
        // The widget ID goes into the data URI because Intent equality ignores extras. Widget 12
        // yields "content:12", so each widget binds its own list factory instead of sharing one.
        Intent widgetListIntent = new Intent(context, MenuListService.class);
        widgetListIntent.setData(Uri.fromParts("content", String.valueOf(widgetId), null));
        // A new RemoteViews is made on every build, so actions set by an earlier build do not
        // accumulate on it.
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_menu);
        String dateString = DateUtils.INSTANCE.formatDate(DateUtils.startOfToday(), context);
        RemoteViews views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_date, dateString);
        }
        // Counts open tasks in the inbox project; the inbox project is looked up on each build.
        int countInboxTasks = state.countOpenTasksInProject(state.getInboxProject().id);
        if (countInboxTasks == 0) {
            Resources resources = context.getResources();
            inboxDescription = resources != null ? resources.getString(R.string.no_tasks) : null;
        } else {
            Resources resources = context.getResources();
            // The count is passed twice: once to pick the plural form and once as the format
            // argument. For example, 3 yields the "other" form filled with 3.
            inboxDescription = resources != null ? resources.getQuantityString(R.plurals.tasks_format, countInboxTasks, Integer.valueOf(countInboxTasks)) : null;
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_inbox, inboxDescription);
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_inbox_title, context.getString(R.string.inbox_name));
        }
        // The daily plan total sums tasks due in the period and overdue tasks. Two due and one
        // overdue give 3.
        int countTodayTasks = state.countTasksDueInPeriod() + state.countOverdueTasks();
        if (countTodayTasks == 0) {
            Resources resources = context.getResources();
            dailyPlanDescription = resources != null ? resources.getString(R.string.no_tasks) : null;
        } else {
            Resources resources = context.getResources();
            dailyPlanDescription = resources != null ? resources.getQuantityString(R.plurals.tasks_format, countTodayTasks, Integer.valueOf(countTodayTasks)) : null;
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_daily_plan, dailyPlanDescription);
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_daily_plan_title, context.getString(R.string.daily_plan));
        }
        // Adds 1 for each listed entry that is not a folder, has type 1 and is neither completed
        // nor deleted. The entry's own projects count is added for every entry, folders included.
        // A folder with projects=4 plus one active project with projects=0 gives 0+4+1+0 = 5.
        int projectCount = 0;
        ArrayList<GtdProject> projects = state.getProjectsWithCounts(null, false);
        for (GtdProject gtdProject : projects) {
            if (!gtdProject.isFolder && gtdProject.type == 1 && !gtdProject.isCompleted && !gtdProject.isDeleted) {
                projectCount++;
            }
            projectCount += gtdProject.projects;
        }
        if (projectCount == 0) {
            Resources resources = context.getResources();
            projectsDescription = resources != null ? resources.getString(R.string.no_projects) : null;
        } else {
            Resources resources = context.getResources();
            projectsDescription = resources != null ? resources.getQuantityString(R.plurals.projects_format, projectCount, Integer.valueOf(projectCount)) : null;
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_projects, projectsDescription);
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_projects_title, context.getString(R.string.projects));
        }
        // Each root context adds itself plus its descendants. Roots with 3 and 0 descendants give
        // (3+1)+(0+1) = 5.
        ArrayList<GtdContext> contexts = state.getRootContexts();
        int countTasks = 0;
        for (GtdContext gtdContext : contexts) {
            countTasks = countTasks + state.countDescendantContexts(gtdContext) + 1;
        }
        // One more is added on top, so the total is at least 1; that is why this line has no
        // zero-count branch and always uses the plural resource.
        int totalCount = countTasks + 1;
        String contextsDescription = null;
        Resources resources = context.getResources();
        if (resources != null) {
            contextsDescription = resources.getQuantityString(R.plurals.contexts_format, totalCount, Integer.valueOf(totalCount));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_contexts, contextsDescription);
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.tv_contexts_title, context.getString(R.string.contexts));
        }
        views = this.remoteViews;
        if (views != null) {
            // Binds the list to MenuListService through the per-widget intent built above.
            views.setRemoteAdapter(R.id.remote_list, widgetListIntent);
        }
        views = this.remoteViews;
        if (views != null) {
            // The host swaps in this text view whenever the adapter reports no items, and the next
            // line sets its message.
            views.setEmptyView(R.id.remote_list, R.id.empty_string_list_widget);
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextViewText(R.id.empty_string_list_widget, context.getText(R.string.empty_message_widget));
        }
        // Click wiring comes last and is applied to the same stored views, so the returned object
        // carries texts, adapter and intents together.
        addClickIntents(this.remoteViews, context, widgetId);
        return this.remoteViews;
    }

    /**
     * Applies transparency and theme colours to the views from the last buildRemoteViews call. If
     * the field is null, every step is skipped. The stored alpha setting is first passed through
     * percentToAlpha, and the result goes to the background image's setImageAlpha.
     */
    @Override // widget.BaseAppWidgetProvider
    protected void prepareWidget(Context context, int widgetId) {
        int percentToAlpha = percentToAlpha(store.getWidgetAlpha(widgetId));
        RemoteViews views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.iv_widget_background, "setImageAlpha", percentToAlpha);
        }
        // Theme value 2 selects the dark palette, and any other value falls through to the light
        // one. Both branches set the same list of view IDs, so switching theme overwrites every
        // colour from the previous one.
        if (store.getWidgetTheme(widgetId) == 2) {
            views = this.remoteViews;
            if (views != null) {
                views.setImageViewResource(R.id.title_layout, R.drawable.widget_home_title_rounded_bg_dark);
            }
            views = this.remoteViews;
            if (views != null) {
                views.setImageViewResource(R.id.iv_widget_background, R.drawable.widget_project_rounded_bottom_bg);
            }
            views = this.remoteViews;
            if (views != null) {
                // The background drawable is the same in both themes; only this colour filter and
                // the title drawable tell them apart.
                views.setInt(R.id.iv_widget_background, "setColorFilter", Color.parseColor("#000000"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setInt(R.id.btn_chaos_box_background, "setColorFilter", Color.parseColor("#000000"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setInt(R.id.btn_daily_plan_background, "setColorFilter", Color.parseColor("#000000"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setInt(R.id.btn_projects_background, "setColorFilter", Color.parseColor("#000000"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setInt(R.id.btn_contexts_background, "setColorFilter", Color.parseColor("#000000"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setInt(R.id.iv_inbox_icon, "setColorFilter", Color.parseColor("#64adf8"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setInt(R.id.iv_daily_plan_icon, "setColorFilter", Color.parseColor("#64adf8"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setInt(R.id.iv_projects_icon, "setColorFilter", Color.parseColor("#64adf8"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setInt(R.id.iv_contexts_icon, "setColorFilter", Color.parseColor("#64adf8"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setTextColor(R.id.tv_inbox_title, Color.parseColor("#f5f5f5"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setTextColor(R.id.tv_daily_plan_title, Color.parseColor("#f5f5f5"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setTextColor(R.id.tv_projects_title, Color.parseColor("#f5f5f5"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setTextColor(R.id.tv_contexts_title, Color.parseColor("#f5f5f5"));
            }
            views = this.remoteViews;
            if (views != null) {
                // The description lines use an ARGB value with an alpha byte below full, so they
                // look dimmer than the title lines set just above.
                views.setTextColor(R.id.tv_inbox, Color.parseColor("#b3ffffff"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setTextColor(R.id.tv_daily_plan, Color.parseColor("#b3ffffff"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setTextColor(R.id.tv_projects, Color.parseColor("#b3ffffff"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setTextColor(R.id.tv_contexts, Color.parseColor("#b3ffffff"));
            }
            views = this.remoteViews;
            if (views != null) {
                views.setTextColor(R.id.empty_string_list_widget, Color.parseColor("#f5f5f5"));
                // Returning here ends the dark branch, so the light-theme calls below never
                // override it.
                return;
            }
            return;
        }
        views = this.remoteViews;
        if (views != null) {
            // Light palette: white backgrounds and blue icons, with black titles and dimmed black
            // descriptions.
            views.setImageViewResource(R.id.title_layout, R.drawable.widget_home_title_rounded_bg_light);
        }
        views = this.remoteViews;
        if (views != null) {
            views.setImageViewResource(R.id.iv_widget_background, R.drawable.widget_project_rounded_bottom_bg);
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.iv_widget_background, "setColorFilter", Color.parseColor("#ffffff"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.btn_chaos_box_background, "setColorFilter", Color.parseColor("#ffffff"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.btn_daily_plan_background, "setColorFilter", Color.parseColor("#ffffff"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.btn_projects_background, "setColorFilter", Color.parseColor("#ffffff"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.btn_contexts_background, "setColorFilter", Color.parseColor("#ffffff"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.iv_inbox_icon, "setColorFilter", Color.parseColor("#2196f3"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.iv_daily_plan_icon, "setColorFilter", Color.parseColor("#2196f3"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.iv_projects_icon, "setColorFilter", Color.parseColor("#2196f3"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setInt(R.id.iv_contexts_icon, "setColorFilter", Color.parseColor("#2196f3"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.tv_inbox_title, Color.parseColor("#000000"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.tv_daily_plan_title, Color.parseColor("#000000"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.tv_projects_title, Color.parseColor("#000000"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.tv_contexts_title, Color.parseColor("#000000"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.tv_inbox, Color.parseColor("#b3000000"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.tv_daily_plan, Color.parseColor("#b3000000"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.tv_projects, Color.parseColor("#b3000000"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.tv_contexts, Color.parseColor("#b3000000"));
        }
        views = this.remoteViews;
        if (views != null) {
            views.setTextColor(R.id.empty_string_list_widget, Color.parseColor("#000000"));
        }
    }

    /**
     * Handles every broadcast, including the list-item clicks sent through the template from
     * addClickIntents. super.onReceive runs first so the standard widget callbacks such as
     * onUpdate are dispatched before the custom handling.
     */
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.debug(BaseAppWidgetProvider.Companion.getTag(), "Received [%s]", intent);
        String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
        // The notification helper is set up before TaskCompletionHandler receives it. The
        // repository, service and both handlers are rebuilt on each broadcast, whatever the
        // action.
        notificationHelper.init(context);
        TaskRepository taskRepository = new TaskRepository(context, state);
        ProjectService projectService = new ProjectService(context, state, taskRepository);
        TaskCompletionHandler taskCompletionHandler = new TaskCompletionHandler(context, taskRepository, notificationHelper);
        ProjectCompletionHandler projectCompletionHandler = new ProjectCompletionHandler(context, projectService);
        if (Objects.equals(action, "action:click")) {
            String itemType = intent.getStringExtra("item:type");
            String itemId = intent.getStringExtra("item:number");
            // The same ID is looked up as both a task and a project, and whichever lookups succeed
            // decide what happens next.
            Task taskById = state.getTaskById(itemId);
            GtdProject projectById = state.getProjectById(itemId);
            Logger.debug(BaseAppWidgetProvider.Companion.getTag(), "type=[%s], ID=[%s]", itemType, itemId);
            // Without a non-empty ID and type, the click is ignored but still reaches the list
            // refresh below.
            if (!TextUtils.isEmpty(itemId) && itemType != null && !TextUtils.isEmpty(itemType)) {
                if (Objects.equals(itemType, "item:type:layout")) {
                    Intent openIntent = new Intent(context, MainActivity.class);
                    if (taskById != null) {
                        openIntent.putExtra("obj", taskById);
                        openIntent.putExtra("extra:mode", "forward_task");
                    }
                    // When the ID matches both a task and a project, these extras are written
                    // second and replace the task's, so the project screen opens.
                    if (projectById != null) {
                        openIntent.putExtra("obj", projectById);
                        openIntent.putExtra("extra:mode", "forward_project");
                    }
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(openIntent);
                    // Opening the item returns early, so a layout tap never triggers the list
                    // refresh below.
                    return;
                } else if (Objects.equals(itemType, "item:type:checkbox")) {
                    if (taskById != null) {
                        // The flag is flipped before the handler runs, so the handler sees the new
                        // state; an open task arrives marked completed.
                        taskById.isCompleted = !taskById.isCompleted;
                        taskCompletionHandler.handle(taskById);
                    }
                    if (projectById != null) {
                        // A project is toggled the same way, and if the ID matched both, both
                        // items are toggled.
                        projectById.isCompleted = !projectById.isCompleted;
                        projectCompletionHandler.handle(projectById);
                    }
                }
            }
        }
        ComponentName componentName = new ComponentName(context.getPackageName(), MenuWidget.class.getName());
        AppWidgetManager appWidgetManagerLocal = AppWidgetManager.getInstance(context);
        // Looks up every placed instance of this widget. With none placed, nothing is refreshed.
        int[] appWidgetIds = appWidgetManagerLocal.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length != 0) {
            // Only "refresh" broadcasts and handled checkbox clicks reach here and reload the list
            // data. Layout clicks returned earlier, and other actions only log.
            if ((Objects.equals("refresh", action) || Objects.equals("action:click", action)) && appWidgetManager != null) {
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
            }
            Logger.info(BaseAppWidgetProvider.Companion.getTag(), "Updating views");
        }
    }

    /**
     * Marks the list data stale for all given widgets and pushes the stored views to each of them,
     * both before the base class's onUpdate runs.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetManager appWidgetManagerLocal = AppWidgetManager.getInstance(context);
        appWidgetManagerLocal.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
        appWidgetManagerLocal.updateAppWidget(appWidgetIds, this.remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
