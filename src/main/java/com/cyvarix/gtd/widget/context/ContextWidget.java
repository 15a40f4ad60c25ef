/*
 * Shows one GTD context's items in a scrolling home-screen list, and lets the user open an item or
 * check it off, open the context, or add a task to it. buildRemoteViews resolves the widget's
 * stored context id, attaches ContextListService as the list adapter keyed by widget id, sets the
 * title and binds three click targets. prepareWidget then styles those views by theme and opacity.
 * Taps on list rows come back to this class as an "action:click" broadcast, which onReceive turns
 * into either an activity launch or a completion toggle followed by a list refresh.
 */
package com.cyvarix.gtd.widget.context;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

import java.util.Optional;

import app.task.ProjectCompletionHandler;
import app.task.TaskCompletionHandler;

import app.repository.ProjectService;
import app.repository.TaskRepository;

import app.util.Logger;

import widget.BaseAppWidgetProvider;

/**
 * Provides an easy way to access CONTEXT's tasks from widget, see
 * what to do, complete task and even quick add task in this context.
 */

public final class ContextWidget extends BaseAppWidgetProvider {

    /**
     * Request codes are the widget id plus an offset, so widget 5 gets 30106, 30207 and 30308. The
     * add and open intents both target MainActivity and differ only in extras, so the distinct
     * codes stop FLAG_UPDATE_CURRENT from merging them.
     */
    private void bindClickIntents(final RemoteViews remoteViews, final Context context, final GtdContext gtdContext, final int appWidgetId) {
        final Intent addTaskIntent = new Intent(context, MainActivity.class);
        addTaskIntent.putExtra("extra:mode", "forward_add_task");
        addTaskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The add screen receives the inbox flag and the context as parent; when no context was
        // resolved, the parent extra is null.
        addTaskIntent.putExtra("project:to_inbox", true);
        addTaskIntent.putExtra("obj:parent", gtdContext);
        // FLAG_MUTABLE matters here: on Android 12 and up, the row template must be mutable so
        // each row's fill-in intent can add its extras.
        final int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        final PendingIntent pendingAddTaskIntent = PendingIntent.getActivity(
                context, appWidgetId + 30101, addTaskIntent, pendingFlags);
        if (remoteViews != null)
            remoteViews.setOnClickPendingIntent(R.id.add_list_widget, pendingAddTaskIntent);

        // The template is an explicit broadcast back to this provider. Combined with a row's
        // fill-in intent, it produces the "action:click" broadcast whose item:type and item:number
        // extras onReceive reads.
        final Intent clickIntent = new Intent(context, ContextWidget.class);
        clickIntent.setAction("action:click");
        final PendingIntent clickListener = PendingIntent.getBroadcast(
                context, appWidgetId + 30202, clickIntent, pendingFlags);
        if (remoteViews != null) {
            remoteViews.setPendingIntentTemplate(R.id.remote_list, clickListener);
        }

        final Intent openContextIntent = new Intent(context, MainActivity.class);
        openContextIntent.putExtra("extra:mode", "forward_context");
        openContextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openContextIntent.putExtra("obj", gtdContext);
        final PendingIntent pendingOpenContextIntent = PendingIntent.getActivity(
                context, appWidgetId + 30303, openContextIntent, pendingFlags);
        if (remoteViews != null)
            remoteViews.setOnClickPendingIntent(R.id.title_list_widget, pendingOpenContextIntent);
    }

    @Override
    protected RemoteViews buildRemoteViews(final Context context, final Intent intent, final int appWidgetId) {
        final GtdContext gtdContext;
        // With no stored context id, gtdContext is null and the title falls back to the no_context
        // string.
        final String contextId = store.getWidgetContext(appWidgetId);
        gtdContext = contextId != null
                ? state.getContextById(contextId)
                : null;

        final Intent adapterIntent = new Intent(context, ContextListService.class);
        // Intent equality ignores extras, so the widget id goes into the data URI. This makes each
        // widget's adapter intent distinct, and each widget gets its own list from the service.
        adapterIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetId), null));

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_context);
        remoteViews.setRemoteAdapter(R.id.remote_list, adapterIntent);
        // When the adapter reports no rows, the list is replaced by the empty_message_widget text.
        if (remoteViews != null)
            remoteViews.setEmptyView(R.id.remote_list, R.id.empty_string_list_widget);
        if (remoteViews != null)
            remoteViews.setTextViewText(R.id.empty_string_list_widget, context.getText(R.string.empty_message_widget));
        bindClickIntents(remoteViews, context, gtdContext, appWidgetId);

        if (gtdContext != null) {
            Optional.ofNullable(remoteViews)
                    .ifPresent(rv -> {
                        rv.setTextViewText(R.id.title_list_widget, gtdContext.name);
                    });
        } else {
            Optional.ofNullable(remoteViews)
                    .ifPresent(rv -> {
                        rv.setTextViewText(R.id.title_list_widget, context.getString(R.string.no_context));
                    });
        }

        // The title text is white whatever the theme; prepareWidget changes only its background.
        if (remoteViews != null)
            remoteViews.setTextColor(R.id.title_list_widget, Color.parseColor("#ffffff"));

        return remoteViews;
    }

    @Override
    protected void prepareWidget(final Context context, final int appWidgetId) {
        // Theme value 2 uses the dark title and body backgrounds with light empty-message text;
        // any other value uses the light drawables with black text.
        final boolean themeLight = store.getWidgetTheme(appWidgetId) == 2;

        if (themeLight) {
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

        // The title background's value has a floor of 60 before conversion, while the body uses
        // the stored value as it is. A stored 40 gives the title percentToAlpha(60) and the body
        // percentToAlpha(40); values of 60 or more are used for both.
        final int opacityPromille = store.getWidgetAlpha(appWidgetId);
        if (opacityPromille < 60) {
            if (remoteViews != null) {
                remoteViews.setInt(R.id.title_layout, "setImageAlpha", percentToAlpha(60));
            }
        } else {
            if (remoteViews != null) {
                remoteViews.setInt(R.id.title_layout, "setImageAlpha", percentToAlpha(opacityPromille));
            }
        }
        final int backgroundAlpha = percentToAlpha(opacityPromille);
        if (remoteViews != null) {
            remoteViews.setInt(R.id.iv_widget_background, "setImageAlpha", backgroundAlpha);
        }
    }

    /**
     * Handles every broadcast to this provider. The base class runs first, then row clicks are
     * acted on, and for "refresh" and "action:click" the list data is marked changed for all
     * instances.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        Logger.debugFormat(BaseAppWidgetProvider.Companion.getTag(), "Received [%s]", intent);

        final String action = intent.getAction();
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The notification helper is initialized, and the repositories and completion handlers are
        // built, on every broadcast before the action is checked.
        final NotificationHelper notifications = NotificationHelper.INSTANCE;
        notifications.init(context);
        final TaskRepository taskRepository = new TaskRepository(context, state);
        final ProjectService projectService = new ProjectService(context, state, taskRepository);
        final TaskCompletionHandler taskCompletion = new TaskCompletionHandler(context, taskRepository, notifications);
        final ProjectCompletionHandler projectCompletion = new ProjectCompletionHandler(context, projectService);

        if ("action:click".equals(action)) {
            final String clickType = intent.getStringExtra("item:type");
            final String idStr = intent.getStringExtra("item:number");

            // The same id is looked up as a context, a project and a task. If several match, the
            // later assignments below overwrite obj and extra:mode, so a task wins over a project
            // and a project over a context.
            final GtdContext gtdContext = state.getContextById(idStr);
            final GtdProject gtdProject = state.getProjectById(idStr);
            final Task task = state.getTaskById(idStr);

            Logger.debugFormat(BaseAppWidgetProvider.Companion.getTag(), "type=[%s], ID=[%s]", clickType, idStr);
            // An empty or missing id, or an unrecognised click type, does nothing here and falls
            // through to the refresh below.
            if (!TextUtils.isEmpty(idStr)) {
                if (!TextUtils.isEmpty(clickType) && "item:type:layout".equals(clickType)) {
                    final Intent editIntent = new Intent(context, MainActivity.class);
                    if (gtdContext != null) {
                        editIntent.putExtra("obj", gtdContext);
                        editIntent.putExtra("extra:mode", "forward_context");
                    }
                    if (gtdProject != null) {
                        editIntent.putExtra("obj", gtdProject);
                        editIntent.putExtra("extra:mode", "forward_project");
                    }
                    if (task != null) {
                        editIntent.putExtra("obj", task);
                        editIntent.putExtra("extra:mode", "forward_task");
                    }
                    editIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Returning right after the launch means a layout tap never marks the list
                    // data changed.
                    context.startActivity(editIntent);
                    return;
                } else if (!TextUtils.isEmpty(clickType) && "item:type:checkbox".equals(clickType)) {
                    if (task != null) {
                        // The checkbox toggles completion rather than setting it, so a second tap
                        // reopens the item, and the handler receives the already flipped object.
                        // If the id matched both a task and a project, both are toggled.
                        task.isCompleted = !task.isCompleted;
                        taskCompletion.handle(task);
                    }
                    if (gtdProject != null) {
                        gtdProject.isCompleted = !gtdProject.isCompleted;
                        projectCompletion.handle(gtdProject);
                    }
                }
            }
        }

        final ComponentName cpName = new ComponentName(context.getPackageName(),
                ContextWidget.class.getName());
        // The refresh targets every placed ContextWidget, not only the one tapped, and runs only
        // when at least one is placed.
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(cpName);
        if (appWidgetIds != null && appWidgetIds.length != 0) {
            // Any other action only reaches the log line here.
            if ("refresh".equals(action)
                    || "action:click".equals(action)) {
                if (appWidgetManager != null) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
                }
            }
            Logger.debug(BaseAppWidgetProvider.Companion.getTag(), "Updating views");
        }
    }

    /**
     * Marks the list data changed, pushes the views last stored in the field to each given id,
     * then delegates to the base class.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        final AppWidgetManager appWidgetManagerUpdate = AppWidgetManager.getInstance(context);
        appWidgetManagerUpdate.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
        appWidgetManagerUpdate.updateAppWidget(appWidgetIds, remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
