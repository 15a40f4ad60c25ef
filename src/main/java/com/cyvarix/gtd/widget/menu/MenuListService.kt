/*
 * Builds the rows of a home-screen collection widget showing today's plan: overdue tasks, then
 * overdue projects, tasks still available today and projects still available today, each later
 * section under a count header, and a footer when anything was added. The service reads the widget
 * id and theme from the binding intent, and each factory it creates keeps those two values. The
 * factory's reload fills a shared item list, and getViewAt turns each entry into a RemoteViews row
 * by its type. Before each section is added, its entries are sorted by the order saved for today's
 * daily plan, or by the plan's chosen sorting type.
 */
package com.cyvarix.gtd.widget.menu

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
import app.settings.AppSettings
import app.sorting.MetaSync
import app.sorting.SortedListManager
import app.util.DateUtils
import app.util.EntrySorter
import app.util.Logger
import app.util.TagNames
import app.widget.remote.RemoteDateFormatter
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdNotification
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MenuListService : RemoteViewsService() {

    /**
     * These fields live on the service, not the factory. Each factory copies them when it is
     * created, so it keeps the widget id and theme set by the onGetViewFactory call that made it.
     */
    private var widgetId: Int = 0
    private var darkTheme: Boolean = false

    /**
     * The widget id comes from the scheme-specific part of the intent's data URI and must be a
     * decimal integer, or parseInt throws NumberFormatException; with no intent or no data it
     * falls back to 0. Theme setting value 2 selects the dark palette used by every row builder
     * below.
     */
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        Logger.trace(TAG)
        val schemeSpecificPart = intent?.data?.schemeSpecificPart
        widgetId = if (schemeSpecificPart != null) Integer.parseInt(schemeSpecificPart) else 0
        darkTheme = AppSettings.instance.getWidgetTheme(widgetId) == 2
        return ListViewsFactory(applicationContext)
    }

    /**
     * The private constructor forces items to be made through ItemFactory, so each type code is
     * always paired with the value class that getViewAt casts it to: String for a header, Task,
     * GtdProject, or null for the footer.
     */
    private class ListItem private constructor(val type: Int, val value: Any?) {
        companion object ItemFactory {
            fun header(header: String): ListItem {
                return ListItem(TYPE_HEADER, header)
            }

            fun task(task: Task): ListItem {
                return ListItem(TYPE_TASK, task)
            }

            fun project(project: GtdProject): ListItem {
                return ListItem(TYPE_PROJECT, project)
            }

            fun footer(): ListItem {
                return ListItem(TYPE_FOOTER, null)
            }
        }
    }

    /**
     * Holds one flat list of rows that reload rebuilds from the repository; getCount and getViewAt
     * read that list, and the host calls onDataSetChanged to rebuild it.
     */
    inner class ListViewsFactory internal constructor(private val mContext: Context) : RemoteViewsFactory {
        private val items = ArrayList<ListItem>()
        private val store = GtdRepository.INSTANCE
        private val settings = AppSettings.instance
        private val widgetId: Int = this@MenuListService.widgetId
        private val darkTheme: Boolean = this@MenuListService.darkTheme

        override fun onCreate() {
            Logger.trace(TAG)
            reload()
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Works on a copy of the item list, so a reload clearing and refilling items during this
         * call cannot shift the index read below.
         */
        override fun getViewAt(position: Int): RemoteViews? {
            Log.i(TAG, "getViewAt: $position")
            val localItems = ArrayList(items)
            // When rows past the first are asked for but the list is empty, the list is rebuilt
            // and null is returned for this row, so the host has fresh data on its next request.
            if (position > 0 && localItems.isEmpty()) {
                reload()
                return null
            }

            if (position >= localItems.size) return null
            if (localItems.isEmpty()) return null

            val item = localItems[position]
            return when (item.type) {
                TYPE_HEADER -> {
                    headerView(item.value as String)
                }
                TYPE_PROJECT -> projectView(item.value as GtdProject)
                TYPE_TASK -> taskView(item.value as Task)
                TYPE_FOOTER -> footerView()
                else -> null
            }
        }

        override fun getLoadingView(): RemoteViews? {
            return null
        }

        /**
         * Four row layouts are inflated: header, task, project and footer.
         */
        override fun getViewTypeCount(): Int {
            return 4
        }

        /**
         * Ids are only positions and hasStableIds is false, so a row's id changes whenever sorting
         * or reload moves it.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun onDataSetChanged() {
            reload()
        }

        override fun onDestroy() {
        }

        /**
         * In manual mode one-action projects go after all others; within each group, projects with
         * index -1 (no saved order) go last and the rest run by ascending index, so indices 3, -1,
         * 1 sort as 1, 3, -1. Any other sorting type is passed to EntrySorter, with date grouping
         * on when no list info exists.
         */
        private fun compareProjects(sortedListInfo: SortedListInfo?, o1: GtdProject, o2: GtdProject): Int {
            return if ("manual".equals(sortedListInfo?.sorting_type, ignoreCase = true)) {
                val o1done = o1.isOneAction
                val o2done = o2.isOneAction
                if (o1done != o2done) {
                    if (o1done) {
                        1
                    } else {
                        -1
                    }
                } else {
                    if (o1.index == -1 && o2.index != -1) 1
                    else if (o1.index != -1 && o2.index == -1) -1
                    else if (o1.index == o2.index) 0
                    else if (o1.index < o2.index) -1
                    else 1
                }
            } else {
                EntrySorter.instance.compareProjectEntries(o1, o2, sortedListInfo?.sorting_type, sortedListInfo?.group_by_date ?: true)
            }
        }

        /**
         * Sorts the given projects in place and appends them to items, so reload's call order sets
         * section order. A null or empty list adds nothing.
         */
        private fun addProjects(projects: MutableList<GtdProject>?, topDate: Long) {
            val dayBegin = DateUtils.startOfDay(topDate)
            if (projects != null && projects.isNotEmpty()) {
                // Dates are in seconds, hence the times 1000; the ddMMyyyy string of the day's
                // start is the key of the saved daily-plan list for that day.
                val listDate = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Date(dayBegin * 1000))
                val sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo("dailyplan", listDate)
                // take the manual order saved for this day's plan
                for (item in projects) {
                    // A saved order of -1 leaves the project's index unchanged, as does having no
                    // matching entry; if one id appears more than once, the last match wins.
                    for (i in sortedListInfo?.list_items ?: emptyList()) {
                        if (item.id == i.object_id) {
                            if (i.order_value != -1) item.index = i.order_value
                        }
                    }
                }

                projects.sortWith(Comparator { o1, o2 ->
                    compareProjects(sortedListInfo, o1, o2)
                })
                for (project in projects) {
                    items.add(ListItem.project(project))
                }
            }
        }

        /**
         * Same rule as compareProjects without the one-action split: in manual mode indexed tasks
         * run ascending and index -1 sorts after them; otherwise EntrySorter decides.
         */
        private fun compareTasks(sortedListInfo: SortedListInfo?, d1: Task, d2: Task): Int {
            return if ("manual".equals(sortedListInfo?.sorting_type, ignoreCase = true)) {
                val o1 = d1.index
                val o2 = d2.index
                if (o1 == -1 && o2 != -1) 1
                else if (o1 != -1 && o2 == -1) -1
                else if (o1 == o2) 0
                else if (o1 < o2) -1
                else 1
            } else {
                EntrySorter.instance.compareTaskEntries(d1, d2, sortedListInfo?.sorting_type, sortedListInfo?.group_by_date ?: true)
            }
        }

        /**
         * Unlike addProjects this takes a non-null list; callers check for empty first. Tasks get
         * the day's saved order, are sorted in place, then appended to items.
         */
        private fun addTasks(tasks: MutableList<Task>, topDate: Long) {
            val dayBegin = DateUtils.startOfDay(topDate)
            val listDate = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Date(dayBegin * 1000))
            val sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo("dailyplan", listDate)

            // take the manual order saved for this day's plan
            for (item in tasks) {
                for (i in sortedListInfo?.list_items ?: emptyList()) {
                    if (item.id == i.object_id) {
                        if (i.order_value != -1) item.index = i.order_value
                    }
                }
            }

            tasks.sortWith(Comparator { d1, d2 ->
                compareTasks(sortedListInfo, d1, d2)
            })

            for (task in tasks) {
                items.add(ListItem.task(task))
            }
        }

        /**
         * Header text is gray in the dark theme and near-black in the light one.
         */
        private fun headerView(value: String): RemoteViews {
            RemoteDateFormatter.INSTANCE.applyColorScheme(widgetId)
            val header = RemoteViews(mContext.packageName, R.layout.widget_item_header)
            header.setTextViewText(R.id.header, value)
            header.setTextColor(R.id.header, Color.parseColor(if (darkTheme) "#b9b9b9" else "#1e2022"))
            return header
        }

        private fun footerView(): RemoteViews {
            RemoteDateFormatter.INSTANCE.applyColorScheme(widgetId)
            return RemoteViews(mContext.packageName, R.layout.widget_item_footer)
        }

        /**
         * Section order here is the order rows appear: overdue tasks have no header, while each
         * later section gets a plural count header, which reads from the same list the header
         * counts.
         */
        private fun reload() {
            RemoteDateFormatter.INSTANCE.applyColorScheme(widgetId)
            items.clear()
            // Both the overdue and the available sections use endOfToday, so every section is
            // sorted against today's saved plan.
            val topDate = DateUtils.endOfToday()
            val overdueTasks = store.getOverdueTasks()

            // These start as empty lists so the project sections stay empty when projects are
            // hidden from the daily plan; the setting is checked again before each project section
            // is added.
            var overdueProjects: MutableList<GtdProject>? = ArrayList()
            var activeProjects: MutableList<GtdProject>? = ArrayList()
            if (settings.isShowProjectsInDailyPlan) {
                overdueProjects = store.getOverdueProjects()
                activeProjects = store.getActiveProjectsScheduledOn(DateUtils.endOfToday())
            }

            if (overdueTasks != null && overdueTasks.isNotEmpty()) {
                addTasks(overdueTasks, topDate)
            }

            if (settings.isShowProjectsInDailyPlan && overdueProjects != null && overdueProjects.isNotEmpty()) {
                val size = overdueProjects.size
                val header = mContext.resources.getQuantityString(R.plurals.header_projects_format, overdueProjects.size, size)
                items.add(ListItem.header(header))
                addProjects(overdueProjects, topDate)
            }

            val activeTasks = store.getActiveTasksOn(DateUtils.endOfToday())
            Logger.debug(TAG, "Also available tasks: [%d]", activeTasks?.size)
            Logger.debug(TAG, "Also available projects: [%d]", activeProjects?.size)
            if (activeTasks != null && activeTasks.isNotEmpty()) {
                val size = activeTasks.size
                val header = mContext.resources.getQuantityString(R.plurals.header_also_available_tasks_format, activeTasks.size, size)
                items.add(ListItem.header(header))
                addTasks(activeTasks, DateUtils.endOfToday())
            }

            if (settings.isShowProjectsInDailyPlan && activeProjects != null && activeProjects.isNotEmpty()) {
                val size = activeProjects.size
                val header = mContext.resources.getQuantityString(R.plurals.header_also_available_projects_format, size, size)
                items.add(ListItem.header(header))
                addProjects(activeProjects, DateUtils.endOfToday())
            }

            // The footer is added only when some section produced rows, so an empty plan gives a
            // count of 0.
            if (items.size > 0) items.add(ListItem.footer())
        }

        /**
         * Fills a task row: title, memo, date, repeat, reminder and favorite indicators, icon
         * tints by theme, and two click targets.
         */
        private fun taskView(value: Task): RemoteViews {
            val taskView = RemoteViews(mContext.packageName, R.layout.widget_item_task)
            RemoteDateFormatter.INSTANCE.applyColorScheme(widgetId)
            taskView.setTextViewText(R.id.task_title_remote, value.name)

            val hasMemo = value.memo?.length ?: 0 > 0

            taskView.setViewVisibility(R.id.iv_memo, if (hasMemo) View.VISIBLE else View.GONE)
            taskView.setTextColor(R.id.task_title_remote,
                    Color.parseColor(if (darkTheme) "#f5f5f5" else "#000000"))
            val datesText = RemoteDateFormatter.INSTANCE.buildTaskText(mContext, value, taskView)
            // A null date text means the task has no dates to show, so the date line is hidden and
            // the checkbox gets the neutral tint.
            if (datesText == null) {
                taskView.setInt(R.id.task_checkbox_fake, "setColorFilter",
                        Color.parseColor(RemoteDateFormatter.INSTANCE.getColorNeutral()))
                taskView.setViewVisibility(R.id.date_remote, View.GONE)
            } else {
                taskView.setViewVisibility(R.id.date_remote, View.VISIBLE)
                taskView.setTextViewText(R.id.date_remote, datesText)
            }

            if (darkTheme) {
                taskView.setImageViewResource(R.id.task_checkbox_fake, R.drawable.ic_checkbox)
                taskView.setInt(R.id.iv_repeat, "setColorFilter", Color.parseColor("#64adf8"))
                taskView.setInt(R.id.iv_reminder, "setColorFilter", Color.parseColor("#64adf8"))
                taskView.setInt(R.id.iv_memo, "setColorFilter", Color.parseColor("#64adf8"))
            } else {
                taskView.setImageViewResource(R.id.task_checkbox_fake, R.drawable.ic_checkbox)
                taskView.setInt(R.id.iv_repeat, "setColorFilter", ContextCompat.getColor(mContext, R.color.colorAccent))
                taskView.setInt(R.id.iv_reminder, "setColorFilter", ContextCompat.getColor(mContext, R.color.colorAccent))
                taskView.setInt(R.id.iv_memo, "setColorFilter", ContextCompat.getColor(mContext, R.color.colorAccent))
            }

            // Reminder icon visibility is found by working out each notification's current trigger
            // time; only notifications that are not deleted, not yet shown and due in the future
            // count.
            taskView.setViewVisibility(R.id.iv_repeat, if (value.isRepeatable()) View.VISIBLE else View.GONE)
            val notifications = store.getNotifications(value)
            var checkedNotifications: List<GtdNotification> = notifications
            val now = DateUtils.now()
            // For repeatable tasks the trigger moves with each recurrence, so after recalculating
            // it the stored notification with the same type, task, offset and trigger time is
            // preferred, keeping its deleted and shown flags. If none is stored, the recalculated
            // object is used, marked not deleted and marked shown once its trigger time has
            // passed.
            if (value.isRepeatable()) {
                // use the stored notification if one exists
                val newNotifications = mutableListOf<GtdNotification>()
                for (notification in notifications) {
                    // recalculate trigger time
                    notification.setTriggerTimestamp(value)
                    var dbNotification = store.getNotification(notification.type, notification.taskId, notification.offset, notification.triggerTimestamp)
                    if (dbNotification == null) {
                        dbNotification = notification
                        dbNotification.taskId = value.id
                        dbNotification.isDeleted = false
                        // Shown is true once the trigger time is strictly in the past, so such a
                        // notification cannot pass the filter below.
                        dbNotification.isShown = now - dbNotification.triggerTimestamp > 0
                        newNotifications.add(dbNotification)
                    } else {
                        newNotifications.add(dbNotification)
                    }
                }
                checkedNotifications = newNotifications
            } else {
                // not repeatable tasks
                for (notification in notifications) {
                    notification.setTriggerTimestamp(value)
                    notification.taskId = value.id
                    notification.isDeleted = false
                    notification.isShown = now - notification.triggerTimestamp > 0
                }

            }

            val validNotifications = ArrayList<GtdNotification>()
            for (n in checkedNotifications) {
                // Example: with now at 1000, a notification triggering at 900 was marked shown
                // above and is skipped, while one at 1200 that is not deleted counts and makes the
                // reminder icon visible.
                if (!n.isDeleted && !n.isShown && n.triggerTimestamp > now) {
                    validNotifications.add(n)
                }
            }

            taskView.setViewVisibility(R.id.iv_reminder, if (validNotifications.size > 0) View.VISIBLE else View.GONE)
            taskView.setViewVisibility(R.id.iv_favorite, if (value.isFavorite()) View.VISIBLE else View.GONE)

            // Both fill-in intents carry the task id under item:number; item:type tells the click
            // handler whether the checkbox or the row body was tapped. The framework merges each
            // into the collection's click template.
            val clickBundle = Bundle()
            clickBundle.putString("item:number", value.id)
            clickBundle.putString("item:type", "item:type:checkbox")
            val clickBundle1 = Bundle()
            clickBundle1.putString("item:number", value.id)
            clickBundle1.putString("item:type", "item:type:layout")
            val fillInIntent = Intent()
            fillInIntent.putExtras(clickBundle)
            val fillInIntent1 = Intent()
            fillInIntent1.putExtras(clickBundle1)
            taskView.setOnClickFillInIntent(R.id.task_checkbox_fake, fillInIntent)
            taskView.setOnClickFillInIntent(R.id.task_layout, fillInIntent1)
            return taskView
        }

        /**
         * Fills a project row in the same manner as a task row, but with a project icon in place
         * of the checkbox and with no reminder or repeat indicators.
         */
        private fun projectView(project: GtdProject): RemoteViews {
            RemoteDateFormatter.INSTANCE.applyColorScheme(widgetId)
            val remoteView = RemoteViews(mContext.packageName, R.layout.widget_item_project)
            remoteView.setTextViewText(R.id.task_title_remote, project.name)
            val hasMemo = project.memo?.length ?: 0 > 0
            remoteView.setViewVisibility(R.id.iv_memo, if (hasMemo) View.VISIBLE else View.GONE)
            remoteView.setTextColor(R.id.task_title_remote,
                    Color.parseColor(if (darkTheme) "#f5f5f5" else "#000000"))
            val datesText = RemoteDateFormatter.INSTANCE.buildProjectText(mContext, project, remoteView)
            // Unlike the task row, the date line stays visible and is set even when no date text
            // is built.
            remoteView.setTextViewText(R.id.date_remote, datesText)
            // Completed projects always show the done icon; otherwise the icon stored for this
            // project id in MetaSync is used, or MetaSync's default when none is stored, and a
            // project without an id shows a fixed icon.
            val icon = if (project.isCompleted) {
                R.drawable.ic_project_list_done_light
            } else {
                val id = project.id
                if (id != null) {
                    (MetaSync.instance.getIconItem("project", id) ?: MetaSync.instance.defaultIconItem()).resourceId
                } else {
                    R.drawable.ic_project_white_24dp
                }
            }
            remoteView.setImageViewResource(R.id.iv_project_icon, icon)


            // The memo and project icons share one tint, picked by theme.
            if (darkTheme) {
                remoteView.setInt(R.id.iv_memo, "setColorFilter",
                        ContextCompat.getColor(mContext, R.color.colorAccent1))
                remoteView.setInt(R.id.iv_project_icon, "setColorFilter",
                        ContextCompat.getColor(mContext, R.color.colorAccent1))
            } else {
                remoteView.setInt(R.id.iv_memo, "setColorFilter",
                        ContextCompat.getColor(mContext, R.color.colorAccent10))
                remoteView.setInt(R.id.iv_project_icon, "setColorFilter",
                        ContextCompat.getColor(mContext, R.color.colorAccent10))

            }

            remoteView.setViewVisibility(R.id.iv_favorite, if (project.isFavorite()) View.VISIBLE else View.GONE)

            // Project rows have only a body click target, tagged with the same layout type that
            // task rows use.
            val clickBundle1 = Bundle()
            clickBundle1.putString("item:number", project.id)
            clickBundle1.putString("item:type", "item:type:layout")
            val fillInIntent1 = Intent()
            fillInIntent1.putExtras(clickBundle1)
            remoteView.setOnClickFillInIntent(R.id.task_layout, fillInIntent1)

            return remoteView
        }
    }

    companion object {

        private val TAG = TagNames.getWidgetTag()

        /**
         * These codes only tag ListItem entries for getViewAt's dispatch; they are not the
         * framework's view type numbers, which come from the inflated layouts.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_TASK = 1
        private const val TYPE_PROJECT = 2
        private const val TYPE_FOOTER = 8
    }
}
