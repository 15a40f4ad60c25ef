/*
 * Supplies the rows of a home-screen list widget that shows tasks, projects and contexts for one
 * of four list modes: today, daily plan, inbox or favorites. The service reads the widget's theme
 * when the host asks for a factory, and hands the widget key to a WidgetFactory. The factory's
 * reloadData rebuilds a flat list of typed WidgetItem entries in onCreate and onDataSetChanged.
 * The add* helpers sort entries by stored manual order or by EntrySorter. getViewAt then turns
 * each entry into a themed RemoteViews row whose fill-in intents carry the item id and click kind.
 */
package com.cyvarix.gtd.widget.general

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import app.database.GtdRepository
import repository.ScheduledProjectRepository
import repository.ScheduledTaskRepository
import repository.RepeatTaskRepository
import app.repository.ProjectService
import app.repository.TaskRepository
import app.settings.AppSettings
import app.sorting.FavoritesManager
import app.sorting.MetaSync
import app.sorting.SortedListManager
import app.util.DateUtils
import app.util.EntrySorter
import app.util.Logger
import app.util.TagNames
import app.widget.remote.RemoteDateFormatter
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdNotification
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GeneralListService : RemoteViewsService() {
    companion object {
        /**
         * One widget tag, set as the Logger tag on each factory request and creation and used for
         * every debug and info line here.
         */
        private val logTag = TagNames.getWidgetTag()
    }

    /**
     * Process-wide singletons shared by every factory: settings give per-widget theme and list
     * mode, and the repository supplies all tasks, projects, contexts and notifications.
     */
    private val settings = AppSettings.instance
    private val repository = GtdRepository.INSTANCE

    private var projectMode = false

    override fun onGetViewFactory(intent: Intent?): RemoteViewsService.RemoteViewsFactory {
        Logger.setTag(logTag)
        // The widget key is the scheme-specific part of the intent data parsed as an Int; a null
        // intent or null data gives key 0. The same key is later passed to getWidgetTheme,
        // getWidgetListMode and applyColorScheme.
        val mode = intent?.data?.schemeSpecificPart?.toInt() ?: 0
        // projectMode lives on the service; each factory copies it when created, so it keeps the
        // theme of its own onGetViewFactory call. Theme 2 selects light
        // text (#f5f5f5) on the item views.
        projectMode = settings.getWidgetTheme(mode) == 2
        return WidgetFactory(mode, applicationContext)
    }

    // type: 0 - header, 1 - task, 2 - project, 3 - context, 8 - footer
    private class WidgetItem private constructor(val type: Int, val value: Any?) {
        companion object WidgetItemFactory {
            fun ofHeader(text: String): WidgetItem {
                return WidgetItem(0, text)
            }

            fun ofTask(task: Task): WidgetItem {
                return WidgetItem(1, task)
            }

            fun ofProject(project: GtdProject): WidgetItem {
                return WidgetItem(2, project)
            }

            fun ofContext(context: GtdContext): WidgetItem {
                return WidgetItem(3, context)
            }

            fun ofFooter(): WidgetItem {
                return WidgetItem(8, null)
            }
        }
    }

    inner class WidgetFactory(private val mode: Int, private val context: Context) : RemoteViewsService.RemoteViewsFactory {
        /**
         * The flattened row list, cleared and refilled by reloadData and read by getCount and
         * getViewAt. A row's position in it is also its item id.
         */
        private val items = ArrayList<WidgetItem>()
        private val isProjectMode: Boolean = projectMode

        /**
         * Appends tasks as rows after whatever is already in items, so the order of calls in
         * reloadData sets the section order. The sort list is chosen by listMode: inbox (2) and
         * favorites (3) use fixed keys, and every other mode uses the daily plan keyed by the day
         * containing date.
         */
        private fun addTasks(objects: MutableList<Task>, listMode: Int, date: Long) {
            val startOfDate = DateUtils.startOfDay(date)
            var listInfo: SortedListInfo? = null
            when (listMode) {
                2 -> {
                    listInfo = SortedListManager.instance.getSortedListInfo("project", "chaosbox")
                }
                3 -> {
                    listInfo = SortedListManager.instance.getSortedListInfo("favorites", "root_favorites")
                }
                else -> {
                    // startOfDate is multiplied by 1000 before it reaches Date, so DateUtils
                    // values are in seconds. The key is day, month and four-digit year joined with
                    // no separators, formatted in the default locale.
                    listInfo = SortedListManager.instance.getSortedListInfo("dailyplan", SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Date(1000L * startOfDate)))
                }
            }
            // Copies stored manual positions onto the entries. Positions of -1 are skipped, so an
            // entry not in the stored list keeps the index it already had. If one object_id
            // appears twice, the later item wins.
            for (object1 in objects) {
                listInfo?.list_items?.forEach {
                    if (object1.id == it.object_id && it.order_value != -1) {
                        object1.index = it.order_value
                    }
                }
            }
            // The sort is stable. In manual mode, indexed entries come first in ascending index
            // and unindexed (-1) entries go last in their incoming order; for example indices 2,
            // -1, 0 sort to 0, 2, -1. Any other sorting type, or no list info at all, goes to
            // EntrySorter.
            objects.sortWith(Comparator { o1, o2 ->
                if ("manual".equals(listInfo?.sorting_type, ignoreCase = true)) {
                    if (o1.index == -1 && o2.index != -1) {
                        return@Comparator 1
                    } else if (o1.index != -1 && o2.index == -1) {
                        return@Comparator -1
                    }
                    if (o1.index == o2.index) return@Comparator 0
                    return@Comparator if (o1.index < o2.index) -1 else 1
                }
                // With no list info, the sorting type passes as null and date grouping defaults to
                // true.
                EntrySorter.instance.compareTaskEntries(o1, o2, listInfo?.sorting_type, listInfo?.group_by_date ?: true)
            })

            for (entry in objects) {
                items.add(WidgetItem.ofTask(entry))
            }
        }

        /**
         * Same lookup and merge as addTasks, but an empty list returns before any sort-list
         * lookup.
         */
        private fun addProjects(objects: MutableList<GtdProject>, listMode: Int, date: Long) {
            val startOfDate = DateUtils.startOfDay(date)
            if (objects.isEmpty()) return
            var listInfo: SortedListInfo? = null
            when (listMode) {
                2 -> {
                    listInfo = SortedListManager.instance.getSortedListInfo("project", "chaosbox")
                }
                3 -> {
                    listInfo = SortedListManager.instance.getSortedListInfo("favorites", "root_favorites")
                }
                else -> {
                    listInfo = SortedListManager.instance.getSortedListInfo("dailyplan", SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Date(1000L * startOfDate)))
                }
            }
            for (object1 in objects) {
                listInfo?.list_items?.forEach {
                    if (object1.id == it.object_id && it.order_value != -1) {
                        object1.index = it.order_value
                    }
                }
            }
            objects.sortWith(Comparator { o1, o2 ->
                if ("manual".equals(listInfo?.sorting_type, ignoreCase = true)) {
                    // Manual order for projects first splits by isOneAction, putting entries that
                    // are not one-action first. Index order then applies within each group, with
                    // unindexed entries last.
                    if (o1.isOneAction != o2.isOneAction) {
                        return@Comparator if (!o1.isOneAction) -1 else 1
                    }
                    if (o1.index == -1 && o2.index != -1) {
                        return@Comparator 1
                    } else if (o1.index != -1 && o2.index == -1) {
                        return@Comparator -1
                    }
                    if (o1.index == o2.index) return@Comparator 0
                    return@Comparator if (o1.index < o2.index) -1 else 1
                }
                EntrySorter.instance.compareProjectEntries(o1, o2, listInfo?.sorting_type, listInfo?.group_by_date ?: true)
            })

            for (entry in objects) {
                items.add(WidgetItem.ofProject(entry))
            }
        }

        /**
         * Contexts are only shown in favorites mode, so the order always comes from the root
         * favorites list whatever the list mode.
         */
        private fun addContexts(objects: MutableList<GtdContext>) {
            if (objects.isEmpty()) return

            val listInfo = SortedListManager.instance.getSortedListInfo("favorites", "root_favorites")

            for (object1 in objects) {
                listInfo?.list_items?.forEach {
                    if (object1.id == it.object_id && it.order_value != -1) {
                        object1.index = it.order_value
                    }
                }
            }
            objects.sortWith(Comparator { o1, o2 ->
                if ("manual".equals(listInfo?.sorting_type, ignoreCase = true)) {
                    if (o1.index == -1 && o2.index != -1) {
                        return@Comparator 1
                    } else if (o1.index != -1 && o2.index == -1) {
                        return@Comparator -1
                    }
                    if (o1.index == o2.index) return@Comparator 0
                    return@Comparator if (o1.index < o2.index) -1 else 1
                }
                EntrySorter.instance.compareEntries(o1, o2, listInfo?.sorting_type, listInfo?.group_by_date ?: true)
            })

            for (entry in objects) {
                items.add(WidgetItem.ofContext(entry))
            }
        }

        /**
         * Builds one task row. The title colour, checkbox drawable and icon tints follow the theme
         * copied into isProjectMode. The repeat, reminder, memo and favorite icons are each shown
         * or hidden from the task's state.
         */
        private fun buildTaskView(task: Task): RemoteViews {
            val view = RemoteViews(context.packageName, R.layout.widget_item_task)
            view.setTextViewText(R.id.task_title_remote, task.name)
            // The memo icon shows only when memo is non-null and non-empty; a null memo gives null
            // == false, which is false, so the icon is GONE.
            view.setViewVisibility(R.id.iv_memo, if (task.memo?.isEmpty() == false) View.VISIBLE else View.GONE)
            view.setTextColor(R.id.task_title_remote, Color.parseColor(if (isProjectMode) {
                "#f5f5f5"
            } else {
                "#000000"
            }))
            // A null result means no date text for this task: the date line is hidden and the
            // checkbox gets the formatter's neutral tint. Otherwise the returned string is shown.
            val dateStr = RemoteDateFormatter.INSTANCE.buildTaskText(context, task, view)
            if (dateStr == null) {
                view.setInt(R.id.task_checkbox_fake, "setColorFilter", Color.parseColor(RemoteDateFormatter.INSTANCE.colorNeutral))
                view.setViewVisibility(R.id.date_remote, View.GONE)
            } else {
                view.setViewVisibility(R.id.date_remote, View.VISIBLE)
                view.setTextViewText(R.id.date_remote, dateStr)
            }
            if (isProjectMode) {
                view.setImageViewResource(R.id.task_checkbox_fake, R.drawable.ic_checkbox)
                view.setInt(R.id.iv_repeat, "setColorFilter", Color.parseColor("#64adf8"))
                view.setInt(R.id.iv_reminder, "setColorFilter", Color.parseColor("#64adf8"))
                view.setInt(R.id.iv_memo, "setColorFilter", Color.parseColor("#64adf8"))
            } else {
                view.setImageViewResource(R.id.task_checkbox_fake, R.drawable.ic_checkbox)
                view.setInt(R.id.iv_repeat, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent))
                view.setInt(R.id.iv_reminder, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent))
                view.setInt(R.id.iv_memo, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent))
            }
            view.setViewVisibility(R.id.iv_repeat, if (task.isRepeatable()) View.VISIBLE else View.GONE)
            // Works out whether any reminder is still pending, which decides the reminder icon.
            // Each notification's trigger is recomputed from the task first.
            val notifications = repository.getNotifications(task)
            val currentTimestamp = DateUtils.now()
            var candidates: List<GtdNotification> = notifications
            // For a repeating task, each occurrence's stored state is looked up by type, task,
            // offset and trigger. When none is stored, a fresh unshown, undeleted state is
            // assumed, and it counts as shown once its trigger time has passed.
            if (task.isRepeatable()) {
                val toShow = ArrayList<GtdNotification>()
                for (notification in notifications) {
                    notification.setTriggerTimestamp(task)
                    val saved = repository.getNotification(notification.type, notification.taskId, notification.offset, notification.triggerTimestamp)
                    if (saved == null) {
                        notification.taskId = task.id
                        notification.isDeleted = false
                        notification.isShown = currentTimestamp - notification.triggerTimestamp > 0
                        toShow.add(notification)
                    } else {
                        toShow.add(saved)
                    }
                }
                candidates = toShow
            } else {
                // A one-off task's notifications are reset in place: not deleted, and shown only
                // when the trigger is in the past. For example, with now at 1000, a trigger at 900
                // is marked shown and one at 1100 is not.
                for (notification in notifications) {
                    notification.setTriggerTimestamp(task)
                    notification.taskId = task.id
                    notification.isDeleted = false
                    notification.isShown = currentTimestamp - notification.triggerTimestamp > 0
                }
            }
            val toShow = ArrayList<GtdNotification>()
            for (notification in candidates) {
                // A reminder counts only when it is undeleted, unshown and strictly in the future.
                // A trigger equal to now does not count.
                if (!notification.isDeleted && !notification.isShown && notification.triggerTimestamp > currentTimestamp) {
                    toShow.add(notification)
                }
            }

            view.setViewVisibility(R.id.iv_reminder, if (toShow.size > 0) View.VISIBLE else View.GONE)
            view.setViewVisibility(R.id.iv_favorite, if (task.isFavorite) View.VISIBLE else View.GONE)

            // Two fill-in intents carry the same task id under "item:number" but differ in
            // "item:type". That lets the click receiver tell a checkbox tap from a tap on the rest
            // of the row, once the host merges them into the list's click template.
            val checkboxIntentExt = Bundle()
            checkboxIntentExt.putString("item:number", task.id)
            checkboxIntentExt.putString("item:type", "item:type:checkbox")

            val layoutIntentExt = Bundle()
            layoutIntentExt.putString("item:number", task.id)
            layoutIntentExt.putString("item:type", "item:type:layout")

            val checkboxIntent = Intent()
            checkboxIntent.putExtras(checkboxIntentExt)
            val layoutIntent = Intent()
            layoutIntent.putExtras(layoutIntentExt)

            view.setOnClickFillInIntent(R.id.task_checkbox_fake, checkboxIntent)
            view.setOnClickFillInIntent(R.id.task_layout, layoutIntent)

            return view
        }

        /**
         * Project rows always use the accent tints from resources rather than fixed hex colours,
         * and they carry only the row-click intent.
         */
        private fun buildProjectView(project: GtdProject): RemoteViews {
            val view = RemoteViews(context.packageName, R.layout.widget_item_project)
            view.setTextViewText(R.id.task_title_remote, project.name)
            view.setViewVisibility(R.id.iv_memo, if (project.memo?.isEmpty() == false) View.VISIBLE else View.GONE)
            view.setTextColor(R.id.task_title_remote, Color.parseColor(if (isProjectMode) {
                "#f5f5f5"
            } else {
                "#000000"
            }))
            view.setTextViewText(R.id.date_remote, RemoteDateFormatter.INSTANCE.buildProjectText(context, project, view))
            // A completed project always gets the done icon. Otherwise MetaSync's icon for the
            // project id is used, falling back to its default icon. A project with a null id gets
            // the plain project drawable.
            val projectIconId = if (project.isCompleted) {
                R.drawable.ic_project_list_done_light
            } else {
                val id = project.id
                if (id != null) {
                    val projectIconItem = MetaSync.instance.getIconItem("project", id)
                            ?: MetaSync.instance.defaultIconItem()

                    projectIconItem.resourceId
                } else {
                    R.drawable.ic_project_white_24dp
                }
            }
            view.setImageViewResource(R.id.iv_project_icon, projectIconId)
            if (isProjectMode) {
                view.setInt(R.id.iv_memo, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent1))
                view.setInt(R.id.iv_project_icon, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent1))
            } else {
                view.setInt(R.id.iv_memo, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent10))
                view.setInt(R.id.iv_project_icon, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent10))
            }
            view.setViewVisibility(R.id.iv_favorite, if (project.isFavorite) View.VISIBLE else View.GONE)

            val layoutIntentExt = Bundle()
            layoutIntentExt.putString("item:number", project.id)
            layoutIntentExt.putString("item:type", "item:type:layout")

            val layoutIntent = Intent()
            layoutIntent.putExtras(layoutIntentExt)

            view.setOnClickFillInIntent(R.id.task_layout, layoutIntent)
            return view
        }

        /**
         * Context rows get a fixed context icon, and the formatter supplies the summary under the
         * title.
         */
        private fun buildContextView(context2: GtdContext): RemoteViews {
            val view = RemoteViews(context.packageName, R.layout.widget_item_context)
            view.setTextViewText(R.id.task_title_remote, context2.name)
            view.setViewVisibility(R.id.iv_memo, if (context2.memo?.isEmpty() == false) View.VISIBLE else View.GONE)
            view.setTextColor(R.id.task_title_remote, Color.parseColor(if (isProjectMode) {
                "#f5f5f5"
            } else {
                "#000000"
            }))
            val desc = RemoteDateFormatter.INSTANCE.buildContextSummary(context, context2, view)
            view.setTextViewText(R.id.date_remote, desc)
            view.setImageViewResource(R.id.iv_context_icon, R.drawable.ic_context_white_24dp)
            if (isProjectMode) {
                view.setInt(R.id.iv_memo, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent1))
                view.setInt(R.id.iv_context_icon, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent1))
            } else {
                view.setInt(R.id.iv_memo, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent10))
                view.setInt(R.id.iv_context_icon, "setColorFilter", ContextCompat.getColor(context, R.color.colorAccent10))
            }

            view.setViewVisibility(R.id.iv_favorite, if (context2.isFavorite) View.VISIBLE else View.GONE)

            val layoutIntentExt = Bundle()
            layoutIntentExt.putString("item:number", context2.id)
            layoutIntentExt.putString("item:type", "item:type:layout")

            val layoutIntent = Intent()
            layoutIntent.putExtras(layoutIntentExt)

            view.setOnClickFillInIntent(R.id.task_layout, layoutIntent)

            return view
        }

        /**
         * Section header with the count text made in reloadData, in light grey on the dark theme
         * and near-black otherwise.
         */
        private fun buildHeaderView(text: String): RemoteViews {
            val view = RemoteViews(context.packageName, R.layout.widget_item_header)
            view.setTextViewText(R.id.header, text)
            view.setTextColor(R.id.header, Color.parseColor(if (isProjectMode) {
                "#b9b9b9"
            } else {
                "#1e2022"
            }))
            return view
        }

        /**
         * The footer has no data or click target; it is appended only after a non-empty list.
         */
        private fun buildFooterView(): RemoteViews {
            return RemoteViews(context.packageName, R.layout.widget_item_footer)
        }

        // List modes: 0 - today, 1 - daily plan, 2 - inbox, 3 - favorites
        private fun reloadData() {

            // A per-widget list mode overrides the global widgetMode; the global value is used
            // only when the widget has none stored.
            val listMode = settings.getWidgetListMode(mode) ?: settings.widgetMode
            Logger.debug(logTag, "Refresh widget data, mode [%d]", listMode)

            // The date formatter's colour scheme is set for this widget before any row is built,
            // since the build*View methods read its colours.
            RemoteDateFormatter.INSTANCE.applyColorScheme(mode)
            items.clear()

            // Defaults to the end of today. Modes 0 and 1 pass it to addTasks and addProjects as
            // the day that selects the daily-plan sort list.
            var dailyPlanDate = DateUtils.endOfToday()
            var objects: MutableList<GtdProject> = ArrayList()
            val contexts = ArrayList<GtdContext>()
            var tasks: MutableList<Task> = ArrayList()

            var alsoAvailableTasks: MutableList<Task>
            var alsoAvailableProjects: MutableList<GtdProject> = ArrayList()

            when (listMode) {
                // Daily plan: scheduled tasks plus repeat occurrences within the plan day. When
                // projects are enabled, scheduled projects and the projects active on that day are
                // added too.
                1 -> {

                    dailyPlanDate = DateUtils.dailyPlanDate()

                    val taskRepository = TaskRepository(context, repository)
                    val scheduledTasks = ScheduledTaskRepository(taskRepository)
                    // The range ends at dailyPlanDate inclusive and starts DAY - 1 before
                    // it, so it spans DAY values.
                    tasks = scheduledTasks.getScheduledTasks(Pair(dailyPlanDate - DateUtils.DAY + 1, dailyPlanDate)).toMutableList()

                    val repeatTaskSource = RepeatTaskRepository(repository)
                    // Repeat occurrences use the same one-day window, and they are appended after
                    // the scheduled tasks before sorting.
                    val repeatTasks = repeatTaskSource.getRepeatTasks(Pair(dailyPlanDate - DateUtils.DAY + 1, dailyPlanDate))
                    tasks.addAll(repeatTasks)

                    if (settings.isShowProjectsInDailyPlan) {
                        val scheduledProjects = ScheduledProjectRepository(ProjectService(context, repository, taskRepository))

                        objects = scheduledProjects.getScheduledProjects(Pair(dailyPlanDate - DateUtils.DAY + 1, dailyPlanDate)).toMutableList()
                        alsoAvailableProjects = repository.getActiveProjectsScheduledOn(DateUtils.dailyPlanDate())
                    }
                }
                // Inbox: only the inbox project's tasks, and nothing if its id is null. The
                // project lists are emptied, so no project section or also-available section
                // appears.
                2 -> {
                    val id = repository.getInboxProject().id
                    if (id != null) {
                        tasks = repository.getTasksInProject(id, 0, false)
                    }
                    if (settings.isShowProjectsInDailyPlan) {
                        objects = ArrayList()
                        alsoAvailableProjects = ArrayList()
                    }
                }
                // Favorites are read from a snapshot copy of the favorites collection. Completed
                // projects and tasks are skipped, as are contexts with a null id. Unknown object
                // types are ignored.
                3 -> {
                    for (entry in ArrayList(FavoritesManager.instance.favorites)) {
                        when (entry.object_type) {
                            "project" -> {
                                val item = repository.getProjectWithCounts(entry.object_id)
                                if (item != null && !item.isCompleted) objects.add(item)
                            }
                            "task" -> {
                                val item = repository.getTaskById(entry.object_id)
                                if (item != null && !item.isCompleted) tasks.add(item)
                            }
                            "context" -> {
                                val item = repository.getContextById(entry.object_id)
                                if (item != null && item.id != null) contexts.add(item)
                            }
                        }
                    }
                    // Favorites rows appear as projects, then contexts, then tasks, with no
                    // headers. The early return skips the shared sections below, but a non-empty
                    // list still gets its footer.
                    addProjects(objects, listMode, 0L)
                    addContexts(contexts)
                    addTasks(tasks, listMode, 0L)
                    if (items.size > 0) {
                        items.add(WidgetItem.ofFooter())
                    }
                    return
                }
                0 -> {
                    // Today: open tasks and, when enabled, open projects due between the start and
                    // end of today.
                    tasks = repository.getOpenTasksDueBetween(DateUtils.startOfToday(), DateUtils.endOfToday())

                    if (settings.isShowProjectsInDailyPlan) {
                        objects = repository.getOpenProjectsDueBetween(DateUtils.startOfToday(), DateUtils.endOfToday())
                        alsoAvailableProjects = repository.getActiveProjectsScheduledOn(DateUtils.endOfToday())
                    }
                }
                else -> return
            }

            // Tasks come first with no header; projects follow under a header that counts them.
            if (tasks.isNotEmpty()) {
                addTasks(tasks, listMode, dailyPlanDate)
            }

            if (settings.isShowProjectsInDailyPlan) {
                if (objects.isNotEmpty()) {
                    val size = objects.size
                    // The count is used both to pick the plural form and as the format argument,
                    // so with 3 projects the plural text for 3 is filled in with 3.
                    items.add(WidgetItem.ofHeader(context.resources.getQuantityString(R.plurals.header_projects_format, size, size)))
                    addProjects(objects, listMode, dailyPlanDate)
                }
            }

            // Only daily plan (1) and today (0) add the also-available sections; inbox reaches
            // this point but matches no branch.
            when (listMode) {
                1 -> {
                    // Also-available tasks for the plan day are fetched separately, and they may
                    // repeat tasks already listed above.
                    alsoAvailableTasks = repository.getActiveTasksOn(DateUtils.dailyPlanDate())

                    Logger.debug(logTag, "Also available tasks: [%d]", alsoAvailableTasks.size)
                    Logger.debug(logTag, "Also available projects: [%d]", alsoAvailableProjects.size)

                    if (alsoAvailableTasks.size > 0) {
                        val size = alsoAvailableTasks.size
                        items.add(WidgetItem.ofHeader(context.resources.getQuantityString(R.plurals.header_also_available_tasks_format, size, size)))
                        addTasks(alsoAvailableTasks, listMode, DateUtils.dailyPlanDate())
                    }
                    if (settings.isShowProjectsInDailyPlan) {

                        if (alsoAvailableProjects.size > 0) {
                            val size = alsoAvailableProjects.size
                            items.add(WidgetItem.ofHeader(context.resources.getQuantityString(R.plurals.header_also_available_projects_format, size, size)))
                            addProjects(alsoAvailableProjects, listMode, DateUtils.dailyPlanDate())
                        }
                    }
                }
                0 -> {
                    alsoAvailableTasks = repository.getActiveTasksOn(DateUtils.endOfToday())

                    Logger.debug(logTag, "Also available tasks: [%d]", alsoAvailableTasks.size)
                    Logger.debug(logTag, "Also available projects: [%d]", alsoAvailableProjects.size)

                    if (alsoAvailableTasks.size > 0) {
                        val size = alsoAvailableTasks.size
                        items.add(WidgetItem.ofHeader(context.resources.getQuantityString(R.plurals.header_also_available_tasks_format, size, size)))
                        addTasks(alsoAvailableTasks, listMode, DateUtils.endOfToday())
                    }
                    if (settings.isShowProjectsInDailyPlan) {
                        if (alsoAvailableProjects.size > 0) {
                            val size = alsoAvailableProjects.size
                            items.add(WidgetItem.ofHeader(context.resources.getQuantityString(R.plurals.header_also_available_projects_format, size, size)))
                            addProjects(alsoAvailableProjects, listMode, DateUtils.endOfToday())
                        }
                    }
                }
            }
            // The footer is appended only when at least one row exists, so an empty list stays at
            // count 0.
            if (items.size > 0) {
                items.add(WidgetItem.ofFooter())
            }
        }

        /**
         * Reads from a copy of items, so the bounds check and the element read use the same
         * contents. A request past position 0 while the list is empty triggers a reload and
         * returns null for that row.
         */
        override fun getViewAt(position: Int): RemoteViews? {
            Log.i(logTag, "getViewAt: $position")
            val copyArray = ArrayList(items)
            if (position > 0 && copyArray.isEmpty()) {
                reloadData()
                return null
            }
            // Out-of-range positions and unknown type codes give null instead of a row.
            return if (position < copyArray.size && !copyArray.isEmpty()) {
                val item = copyArray[position]
                when (item.type) {
                    0 -> buildHeaderView(item.value as String)
                    1 -> buildTaskView(item.value as Task)
                    2 -> buildProjectView(item.value as GtdProject)
                    3 -> buildContextView(item.value as GtdContext)
                    8 -> buildFooterView()
                    else -> null
                }
            } else {
                null
            }
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getViewTypeCount(): Int {
            return 4
        }

        /**
         * Ids are positions and are declared unstable, since a reload can move any item to another
         * position.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        /**
         * Returning null lets the host use its default loading view.
         */
        override fun getLoadingView(): RemoteViews? {
            return null
        }

        override fun onDestroy() {

        }

        /**
         * The first load happens here, so getCount is already correct when the host first asks for
         * it.
         */
        override fun onCreate() {
            Logger.setTag(logTag)
            reloadData()
        }

        /**
         * Runs when the host is told the widget data changed; it rebuilds every row from the
         * repository and the current settings.
         */
        override fun onDataSetChanged() {
            reloadData()
        }
    }
}
