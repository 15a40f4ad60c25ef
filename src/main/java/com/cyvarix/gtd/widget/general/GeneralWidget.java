/*
 * Drives a home-screen list widget: buildRemoteViews assembles one cached RemoteViews whose list
 * is filled by GeneralListService, titled and wired by the widget's list mode, and prepareWidget
 * tints it by the widget's saved theme and transparency. Taps on list rows come back as
 * "action:click" broadcasts to onReceive, which either opens MainActivity on the tapped item or
 * toggles its completion, then tells every instance of this widget to reload its list. The mode
 * field is shared state: buildRemoteViews sets it and setupClickIntents reads it, so the mode must
 * be loaded first.
 */
package com.cyvarix.gtd.widget.general;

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

import app.util.Logger;
import app.repository.TaskRepository;
import app.repository.ProjectService;
import app.task.TaskCompletionHandler;
import app.task.ProjectCompletionHandler;
import widget.BaseAppWidgetProvider;

public final class GeneralWidget extends BaseAppWidgetProvider {
    /**
     * List mode of the widget being built; judged by the title each case sets, 0 is due today, 1
     * due tomorrow, 2 inbox and 3 favorites.
     */
    private int mode;

    /**
     * Wires the add button to open MainActivity in add-task mode and installs the template that
     * each list row's click is merged into; when remoteViews is null the PendingIntents are still
     * created but nothing is attached.
     */
    private final void setupClickIntents(RemoteViews remoteViews, Context context, int appWidgetId) {
        Intent viewIntent = new Intent(context, (Class<?>) MainActivity.class);
        viewIntent.putExtra("extra:mode", "forward_add_task");
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Android 12 and later require an explicit mutability flag, and the row template has to
        // stay mutable so each row's fill-in extras can be merged into it; FLAG_UPDATE_CURRENT
        // replaces the extras of an existing matching PendingIntent instead of keeping the old
        // ones.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        // The extra tells the add screen which list the new task goes to; mode 3 and any unknown
        // mode fall to the inbox, the same as mode 2.
        switch (this.mode) {
            case 0:
                viewIntent.putExtra("extra:due_today", true);
                break;
            case 1:
                viewIntent.putExtra("extra:due_tomorrow", true);
                break;
            case 2:
                viewIntent.putExtra("project:to_inbox", true);
                break;
            default:
                viewIntent.putExtra("project:to_inbox", true);
                break;
        }
        // Adding a per-purpose offset to the widget id gives the add buttons of different widgets
        // separate request codes instead of one shared PendingIntent; for widget 7 this is 40108.
        PendingIntent pendingViewIntent = PendingIntent.getActivity(context, appWidgetId + 40101, viewIntent, pendingFlags);
        if (remoteViews != null) {
            remoteViews.setOnClickPendingIntent(R.id.add_list_widget, pendingViewIntent);
        }
        // Explicit broadcast back to this provider; onReceive recognises it by the "action:click"
        // action and reads item:type and item:number from the row's fill-in intent.
        Intent clickIntent = new Intent(context, (Class<?>) GeneralWidget.class);
        clickIntent.setAction("action:click");
        PendingIntent clickPI = PendingIntent.getBroadcast(context, appWidgetId + 40202, clickIntent, pendingFlags);
        if (remoteViews != null) {
            remoteViews.setPendingIntentTemplate(R.id.remote_list, clickPI);
        }
    }

    /**
     * Builds the view once and reuses it on later calls, reapplying title, click targets, list
     * adapter and empty view each time; the result is the shared this.remoteViews field that
     * onUpdate also pushes out.
     */
    @Override
    protected RemoteViews buildRemoteViews(Context context, Intent intent, int appWidgetId) {
        Logger.trace(BaseAppWidgetProvider.Companion.getTag());
        Intent serviceIntent = new Intent(context, (Class<?>) GeneralListService.class);
        // Intent.filterEquals ignores extras, so putting the widget id in the data URI is what
        // makes each widget's service intent distinct and keeps the list service from handing one
        // widget's factory to another.
        serviceIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetId), null));
        if (this.remoteViews == null) {
            this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_general);
        }
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        // Tapping the list selector opens WidgetListActivity with this widget's id so the user can
        // choose which list the widget shows.
        Intent intentToOpenEmptyMessage = new Intent(context, (Class<?>) WidgetListActivity.class);
        intentToOpenEmptyMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentToOpenEmptyMessage.putExtra("appWidgetId", appWidgetId);
        PendingIntent pendingIntentEmptyMessage = PendingIntent.getActivity(context, appWidgetId + 40303, intentToOpenEmptyMessage, pendingFlags);
        RemoteViews remoteViews = this.remoteViews;
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.empty_string_list_widget, context.getText(R.string.empty_message_widget));
        }
        // A per-widget saved mode wins; null means none was saved for this widget, and the
        // app-wide default mode is used instead.
        Integer saved = store.getWidgetListMode(appWidgetId);
        this.mode = saved != null ? saved.intValue() : store.getWidgetMode();
        // Sets the title for each known mode and points the selector at the list chooser; a mode
        // outside 0 to 3 leaves the title as it was.
        switch (this.mode) {
            case 0:
                RemoteViews remoteViews2 = this.remoteViews;
                if (remoteViews2 != null) {
                    remoteViews2.setTextViewText(R.id.title_list_widget, context.getString(R.string.due_today));
                }
                RemoteViews remoteViews3 = this.remoteViews;
                if (remoteViews3 != null) {
                    remoteViews3.setOnClickPendingIntent(R.id.ll_list_selector, pendingIntentEmptyMessage);
                    break;
                }
                break;
            case 1:
                RemoteViews remoteViews4 = this.remoteViews;
                if (remoteViews4 != null) {
                    remoteViews4.setTextViewText(R.id.title_list_widget, context.getString(R.string.due_tomorrow));
                }
                RemoteViews remoteViews5 = this.remoteViews;
                if (remoteViews5 != null) {
                    remoteViews5.setOnClickPendingIntent(R.id.ll_list_selector, pendingIntentEmptyMessage);
                    break;
                }
                break;
            case 2:
                RemoteViews remoteViews6 = this.remoteViews;
                if (remoteViews6 != null) {
                    remoteViews6.setTextViewText(R.id.title_list_widget, context.getString(R.string.inbox_name));
                }
                RemoteViews remoteViews7 = this.remoteViews;
                if (remoteViews7 != null) {
                    remoteViews7.setOnClickPendingIntent(R.id.ll_list_selector, pendingIntentEmptyMessage);
                    break;
                }
                break;
            case 3:
                RemoteViews remoteViews8 = this.remoteViews;
                if (remoteViews8 != null) {
                    remoteViews8.setTextViewText(R.id.title_list_widget, context.getString(R.string.favorites));
                }
                RemoteViews remoteViews9 = this.remoteViews;
                if (remoteViews9 != null) {
                    remoteViews9.setOnClickPendingIntent(R.id.ll_list_selector, pendingIntentEmptyMessage);
                    break;
                }
                break;
        }
        // For due today and inbox the title also becomes a shortcut into MainActivity on the
        // matching screen; this method sets no title click for the other modes.
        if (this.mode == 0) {
            RemoteViews remoteViews10 = this.remoteViews;
            if (remoteViews10 != null) {
                remoteViews10.setTextViewText(R.id.title_list_widget, context.getString(R.string.due_today));
            }
            Intent intentToOpenDueToday = new Intent(context, (Class<?>) MainActivity.class);
            intentToOpenDueToday.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentToOpenDueToday.putExtra("extra:mode", "forward_duetoday");
            PendingIntent pendingIntentDueToday = PendingIntent.getActivity(context, appWidgetId + 40404, intentToOpenDueToday, pendingFlags);
            RemoteViews remoteViews11 = this.remoteViews;
            if (remoteViews11 != null) {
                remoteViews11.setOnClickPendingIntent(R.id.title_list_widget, pendingIntentDueToday);
            }
            RemoteViews remoteViews12 = this.remoteViews;
            if (remoteViews12 != null) {
                remoteViews12.setOnClickPendingIntent(R.id.ll_list_selector, pendingIntentEmptyMessage);
            }
        } else if (this.mode == 2) {
            RemoteViews remoteViews13 = this.remoteViews;
            if (remoteViews13 != null) {
                remoteViews13.setTextViewText(R.id.title_list_widget, context.getString(R.string.inbox_name));
            }
            Intent intentToOpenDueToday2 = new Intent(context, (Class<?>) MainActivity.class);
            intentToOpenDueToday2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentToOpenDueToday2.putExtra("extra:mode", "forward_inbox");
            PendingIntent pendingIntentInbox = PendingIntent.getActivity(context, appWidgetId + 40505, intentToOpenDueToday2, pendingFlags);
            RemoteViews remoteViews14 = this.remoteViews;
            if (remoteViews14 != null) {
                remoteViews14.setOnClickPendingIntent(R.id.title_list_widget, pendingIntentInbox);
            }
            RemoteViews remoteViews15 = this.remoteViews;
            if (remoteViews15 != null) {
                remoteViews15.setOnClickPendingIntent(R.id.ll_list_selector, pendingIntentEmptyMessage);
            }
        }
        RemoteViews remoteViews16 = this.remoteViews;
        if (remoteViews16 != null) {
            // Rows come from GeneralListService through the per-widget intent built above; while
            // the list has no rows the empty-message view is shown in its place.
            remoteViews16.setRemoteAdapter(R.id.remote_list, serviceIntent);
        }
        RemoteViews remoteViews17 = this.remoteViews;
        if (remoteViews17 != null) {
            remoteViews17.setEmptyView(R.id.remote_list, R.id.empty_string_list_widget);
        }
        // Must follow the mode lookup, because setupClickIntents reads this.mode to choose the add
        // button's extra.
        setupClickIntents(this.remoteViews, context, appWidgetId);
        return this.remoteViews;
    }

    /**
     * Applies the widget's saved theme and transparency to the cached views; it only changes
     * this.remoteViews and does not push them to the launcher.
     */
    @Override 
    protected void prepareWidget(Context context, int appWidgetId) {
        int backgroundColorWidget = store.getWidgetTheme(appWidgetId);
        int transparentMode = store.getWidgetAlpha(appWidgetId);
        RemoteViews remoteViews = this.remoteViews;
        if (remoteViews != null) {
            remoteViews.setInt(R.id.iv_arrow_down, "setColorFilter", Color.parseColor("#ffffff"));
        }
        // Theme value 2 selects the dark backgrounds with near-white empty-message text; every
        // other value gets the light backgrounds with black text.
        if (backgroundColorWidget == 2) {
            RemoteViews remoteViews2 = this.remoteViews;
            if (remoteViews2 != null) {
                remoteViews2.setImageViewResource(R.id.title_layout, R.drawable.widget_home_title_rounded_bg_dark);
            }
            RemoteViews remoteViews3 = this.remoteViews;
            if (remoteViews3 != null) {
                remoteViews3.setImageViewResource(R.id.iv_widget_background, R.drawable.widget_rounded_bottom_bg_dark);
            }
            RemoteViews remoteViews4 = this.remoteViews;
            if (remoteViews4 != null) {
                remoteViews4.setTextColor(R.id.empty_string_list_widget, Color.parseColor("#f5f5f5"));
            }
        } else {
            RemoteViews remoteViews5 = this.remoteViews;
            if (remoteViews5 != null) {
                remoteViews5.setImageViewResource(R.id.title_layout, R.drawable.widget_home_title_rounded_bg_light);
            }
            RemoteViews remoteViews6 = this.remoteViews;
            if (remoteViews6 != null) {
                remoteViews6.setImageViewResource(R.id.iv_widget_background, R.drawable.widget_rounded_bottom_bg_light);
            }
            RemoteViews remoteViews7 = this.remoteViews;
            if (remoteViews7 != null) {
                remoteViews7.setTextColor(R.id.empty_string_list_widget, Color.parseColor("#000000"));
            }
        }
        // The title bar's opacity is held at no less than 60 percent while the body follows the
        // setting exactly: a saved 40 gives the title percentToAlpha(60) and the background
        // percentToAlpha(40), while a saved 80 gives both percentToAlpha(80).
        if (transparentMode < 60) {
            RemoteViews remoteViews8 = this.remoteViews;
            if (remoteViews8 != null) {
                remoteViews8.setInt(R.id.title_layout, "setImageAlpha", percentToAlpha(60));
            }
        } else {
            RemoteViews remoteViews9 = this.remoteViews;
            if (remoteViews9 != null) {
                remoteViews9.setInt(R.id.title_layout, "setImageAlpha", percentToAlpha(transparentMode));
            }
        }
        int percentToAlpha = percentToAlpha(transparentMode);
        RemoteViews remoteViews10 = this.remoteViews;
        if (remoteViews10 != null) {
            remoteViews10.setInt(R.id.iv_widget_background, "setImageAlpha", percentToAlpha);
        }
    }

    /**
     * Runs the base dispatch first, then handles row taps and refresh requests; the repositories
     * and handlers are rebuilt on every broadcast, including ones that are neither a click nor a
     * refresh.
     */
    @Override 
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.logFormatted(BaseAppWidgetProvider.Companion.getTag(), "Received [%s]", intent);
        String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The notification helper is initialised before TaskCompletionHandler receives it.
        NotificationHelper.instance.init(context);
        TaskRepository dataRepository = new TaskRepository(context, state);
        ProjectService projectService = new ProjectService(context, state, dataRepository);
        TaskCompletionHandler taskCompletionHandler = new TaskCompletionHandler(context, dataRepository, NotificationHelper.instance);
        ProjectCompletionHandler projectCompletionHandler = new ProjectCompletionHandler(context, projectService);
        if ("action:click".equals(action)) {
            String type = intent.getStringExtra("item:type");
            String ID = intent.getStringExtra("item:number");
            // The same id is looked up as a task, a project and a context, because the type extra
            // names the part of the row that was tapped, not the kind of item the row holds.
            Task t = state.getTaskById(ID);
            GtdProject p = state.getProjectById(ID);
            GtdContext c = state.getContextById(ID);
            Logger.logFormatted(BaseAppWidgetProvider.Companion.getTag(), "type=[%s], ID=[%s]", type, ID);
            // Both extras must be non-empty; a click without them goes straight on to the list
            // refresh.
            if (!TextUtils.isEmpty(ID) && type != null && !TextUtils.isEmpty(type)) {
                if (type.equals("item:type:layout")) {
                    Intent choiceIntent = new Intent(context, (Class<?>) MainActivity.class);
                    // Later matches overwrite the obj and mode extras, so if the id resolves to
                    // more than one kind, task beats project and project beats context; if none
                    // match, MainActivity opens with no item.
                    if (c != null) {
                        choiceIntent.putExtra("obj", c);
                        choiceIntent.putExtra("extra:mode", "forward_context");
                    }
                    if (p != null) {
                        choiceIntent.putExtra("obj", p);
                        choiceIntent.putExtra("extra:mode", "forward_project");
                    }
                    if (t != null) {
                        choiceIntent.putExtra("obj", t);
                        choiceIntent.putExtra("extra:mode", "forward_task");
                    }
                    choiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(choiceIntent);
                    // Returning here skips the list refresh, since opening the app changes no
                    // data.
                    return;
                } else if (type.equals("item:type:checkbox")) {
                    // Completion is flipped on the loaded object and then handed to the matching
                    // handler; an id found as both a task and a project toggles both.
                    if (t != null) {
                        t.isCompleted = !t.isCompleted;
                        taskCompletionHandler.handle(t);
                    }
                    if (p != null) {
                        p.isCompleted = !p.isCompleted;
                        projectCompletionHandler.handle(p);
                    }
                }
            }
        }
        // Every instance of this widget class is refreshed, not just the one clicked; with none
        // placed there is nothing to notify.
        ComponentName thisAppWidget = new ComponentName(context.getPackageName(), GeneralWidget.class.getName());
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisAppWidget);
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        // notifyAppWidgetViewDataChanged makes each list's factory reload its data, so a toggled
        // completion shows on the next draw.
        if ("refresh".equals(action) || "action:click".equals(action)) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
        }
        Logger.log(BaseAppWidgetProvider.Companion.getTag(), "Updating views");
    }

    /**
     * Asks every given widget to reload its list, then pushes the cached this.remoteViews to them
     * before the base update runs.
     */
    @Override 
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.remote_list);
        manager.updateAppWidget(appWidgetIds, this.remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
