/*
 * Backs a home-screen list widget that shows the contents of one GTD context: its child contexts,
 * then its open projects, then its tasks, then a footer row. The launcher asks the service for a
 * WidgetFactory, passing the widget id in the intent data. The factory reads that widget's chosen
 * context key from AppSettings and loads each entity group into one shared list of tagged ListItem
 * rows. Each group is ordered by the context's SortedListInfo, either by manual indexes or by
 * EntrySorter. getViewAt then turns each row into RemoteViews that carry fill-in intents, so a tap
 * can be told apart from a checkbox tap.
 */
package com.cyvarix.gtd.widget.context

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
import app.util.TagNames
import app.widget.remote.RemoteDateFormatter
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdNotification
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.IconItem
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task

/**
 * Supplies one RemoteViewsFactory per request; every factory shares the AppSettings instance held
 * in repository.
 */
class ContextListService : RemoteViewsService() {

    companion object {
        private val TAG = TagNames.getWidgetTag()
    }


    /**
     * Tags a row with a numeric kind and the object it shows: 1 task, 2 project, 3 context, 8
     * footer. getViewAt switches on these same numbers, so any new kind must be added in both
     * places. The private constructor means rows can only be made through the Factory methods.
     */
    private class ListItem private constructor(val type: Int, val value: Any?) {
        companion object Factory {
            fun ofTask(task: Task): ListItem {
                return ListItem(1, task)
            }

            fun ofProject(project: GtdProject): ListItem {
                return ListItem(2, project)
            }

            fun ofContext(context: GtdContext): ListItem {
                return ListItem(3, context)
            }

            fun ofFooter(): ListItem {
                return ListItem(8, null)
            }
        }
    }

    /**
     * Holds all row state for one widget; items is rebuilt in place on every reload and read by
     * getCount and getViewAt.
     */
    inner class WidgetFactory(private val appWidgetId: Int, private val mContext: Context) :
        RemoteViewsFactory {

        private val dataSource: GtdRepository
        private val items: MutableList<ListItem>
        private var currentKey: String? = null

        /**
         * Each factory keeps its own. reloadItems sets it before any load step runs, because the
         * sort comparators read it while sorting.
         */
        private var sortInfo: SortedListInfo? = null
        /**
         * The theme is read once, when the factory is built, so a later theme change only shows
         * once a new factory is created. Theme value 2 means dark; any other value gives the light
         * colors.
         */
        private val darkTheme = repository.getWidgetTheme(appWidgetId) == 2

        override fun onCreate() {
            reloadItems()
        }

        /**
         * Appends the child contexts of key to items. A context only gets a manual index when a
         * list entry matches its id and has an order_value other than -1. If several entries
         * match, the last one wins.
         */
        private fun loadContexts(key: String) {
            val internalItems = ArrayList<GtdContext>()
            internalItems.addAll(dataSource.getChildContextsById(key))

            // fetch custom indexes
            for (childContext in internalItems) {
                if (sortInfo?.list_items != null) {
                    for (item in sortInfo!!.list_items!!) {
                        if (childContext.id == item.object_id) {
                            if (item.order_value != -1) {
                                childContext.index = item.order_value
                            }
                        }
                    }
                }
            }

            // sort
            internalItems.sortWith(Comparator { task1: GtdContext, task2: GtdContext ->
                if ("manual".equals(sortInfo?.sorting_type, ignoreCase = true)) {
                    val index1 = task1.index
                    val index2 = task2.index
                    if (index1 == -1 && index2 != -1) {
                        return@Comparator 1
                    } else if (index1 != -1 && index2 == -1) {
                        return@Comparator -1
                    } else {
                        if (index1 == index2) {
                            return@Comparator 0
                        }
                        return@Comparator if (index1 < index2) -1 else 1
                    }
                }
                EntrySorter.instance
                    .compareEntries(
                        task1, task2, sortInfo?.sorting_type,
                        if (sortInfo != null) sortInfo!!.group_by_date else true
                    )
            })

            // done, add views to items
            for (task in internalItems) {
                items.add(ListItem.ofContext(task))
            }
        }

        /**
         * Appends the projects linked to key, but only those that are not completed, not folders
         * and not deleted. They get the same index merge and manual-or-EntrySorter ordering as
         * contexts, but through compareProjectEntries.
         */
        private fun loadProjects(key: String) {
            val internal: MutableList<GtdProject> = ArrayList()
            val projects: List<GtdProject> = dataSource.getProjectsByContext(key, false)
            for (project in projects) {
                if (project.isCompleted || project.isFolder || project.isDeleted) continue
                internal.add(project)
            }

            // fetch custom indexes
            for (project in internal) {
                if (sortInfo?.list_items != null) {
                    for (item in sortInfo?.list_items!!) {
                        if (project.id == item.object_id) {
                            if (item.order_value != -1) {
                                project.index = item.order_value
                            }
                        }
                    }
                }
            }

            // sort
            internal.sortWith(Comparator { task1: GtdProject, task2: GtdProject ->
                if ("manual".equals(sortInfo?.sorting_type, ignoreCase = true)) {
                    val index1 = task1.index
                    val index2 = task2.index
                    if (index1 == -1 && index2 != -1) {
                        return@Comparator 1
                    } else if (index1 != -1 && index2 == -1) {
                        return@Comparator -1
                    } else {
                        if (index1 == index2) {
                            return@Comparator 0
                        }
                        return@Comparator if (index1 < index2) -1 else 1
                    }
                }
                EntrySorter.instance
                    .compareProjectEntries(
                        task1, task2, sortInfo?.sorting_type,
                        if (sortInfo != null) sortInfo!!.group_by_date else true
                    )
            })
            // done, add views to items
            for (project in internal) {
                items.add(ListItem.ofProject(project))
            }
        }

        /**
         * Loads tasks in the context; key is null for the no-context widget, which reloadItems
         * calls with no contexts or projects. It uses the same index merge and ordering rules as
         * the other loaders, through compareTaskEntries.
         */
        private fun loadTasks(key: String?) {
            val internal = ArrayList<Task>()
            internal.addAll(
                dataSource.getTasksInContext(
                    key, 0,
                    false
                )
            )

            // fetch custom indexes
            for (task in internal) {
                if (sortInfo?.list_items != null) {
                    for (item in sortInfo?.list_items!!) {
                        if (task.id == item.object_id) {
                            if (item.order_value != -1) {
                                task.index = item.order_value
                            }
                        }
                    }
                }
            }

            // sort
            internal.sortWith(Comparator { task1: Task, task2: Task ->
                if ("manual".equals(sortInfo?.sorting_type, ignoreCase = true)) {
                    val index1 = task1.index
                    val index2 = task2.index
                    if (index1 == -1 && index2 != -1) {
                        return@Comparator 1
                    } else if (index1 != -1 && index2 == -1) {
                        return@Comparator -1
                    } else {
                        if (index1 == index2) {
                            return@Comparator 0
                        }
                        return@Comparator if (index1 < index2) -1 else 1
                    }
                }
                EntrySorter.instance
                    .compareTaskEntries(
                        task1, task2, sortInfo?.sorting_type,
                        if (sortInfo != null) sortInfo!!.group_by_date else true
                    )
            })
            // done, add views to items
            for (task in internal) {
                items.add(ListItem.ofTask(task))
            }
        }

        /**
         * Builds one context row. Its fill-in intent carries the context id and the layout item
         * type, so taps on the whole row can be routed.
         */
        private fun buildContextView(context: GtdContext): RemoteViews {
            val rv =
                RemoteViews(mContext.packageName, R.layout.widget_item_context)
            rv.setTextViewText(R.id.task_title_remote, context.name)
            // The memo icon shows only when memo is non-null and has at least one character.
            rv.setViewVisibility(
                R.id.iv_memo,
                if (context.memo != null && context.memo!!.isNotEmpty()) View.VISIBLE else View.GONE
            )
            rv.setTextColor(
                R.id.task_title_remote,
                if (darkTheme) Color.parseColor("#f5f5f5") else Color.parseColor("#000000")
            )
            // The formatter gets rv as well as the context and fills in the summary text shown
            // under the title.
            rv.setTextViewText(
                R.id.date_remote,
                RemoteDateFormatter.INSTANCE.buildContextSummary(mContext, context, rv)
            )
            rv.setImageViewResource(R.id.iv_context_icon, R.drawable.ic_context_white_24dp)
            // Dark theme tints the memo and context icons with colorAccent1, light with
            // colorAccent10.
            if (darkTheme) {
                rv.setInt(
                    R.id.iv_memo,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent1)
                )
                rv.setInt(
                    R.id.iv_context_icon,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent1)
                )
            } else {
                rv.setInt(
                    R.id.iv_memo,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent10)
                )
                rv.setInt(
                    R.id.iv_context_icon,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent10)
                )
            }
            rv.setViewVisibility(R.id.iv_favorite, if (context.isFavorite()) View.VISIBLE else View.GONE)

            // set extras
            val extras = Bundle()
            extras.putString("item:number", context.id)
            extras.putString("item:type", "item:type:layout")
            val fillInIntent = Intent()
            fillInIntent.putExtras(extras)
            rv.setOnClickFillInIntent(R.id.task_layout, fillInIntent)
            return rv
        }

        /**
         * Builds one project row in the same way as a context row, with a per-project icon and the
         * project id as the click payload.
         */
        private fun buildProjectView(project: GtdProject): RemoteViews {
            val rv =
                RemoteViews(mContext.packageName, R.layout.widget_item_project)
            rv.setTextViewText(R.id.task_title_remote, project.name)
            rv.setViewVisibility(
                R.id.iv_memo,
                if (project.memo != null && project.memo!!.isNotEmpty()) View.VISIBLE else View.GONE
            )
            rv.setTextColor(
                R.id.task_title_remote,
                if (darkTheme) Color.parseColor("#f5f5f5") else Color.parseColor("#000000")
            )
            val projectDate: String? = RemoteDateFormatter.INSTANCE
                .buildProjectText(mContext, project, rv)
            rv.setTextViewText(R.id.date_remote, projectDate)
            // load icons
            var drawableId: Int
            if (project.isCompleted) {
                drawableId = R.drawable.ic_project_list_done_light
            } else {
                // The icon comes from MetaSync's stored choice for this project id, falling back
                // to its default icon. Projects without an id get the fixed project drawable.
                val projectId = project.id
                if (projectId != null) {
                    var iconMeta: IconItem? = MetaSync.instance
                        .getIconItem("project", projectId)
                    if (iconMeta == null) {
                        iconMeta = MetaSync.instance.defaultIconItem()
                    }
                    drawableId = iconMeta.resourceId
                } else {
                    drawableId = R.drawable.ic_project_white_24dp
                }
            }
            rv.setImageViewResource(R.id.iv_project_icon, drawableId)
            if (darkTheme) {
                rv.setInt(
                    R.id.iv_memo,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent1)
                )
                rv.setInt(
                    R.id.iv_project_icon,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent1)
                )
            } else {
                rv.setInt(
                    R.id.iv_memo,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent10)
                )
                rv.setInt(
                    R.id.iv_project_icon,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent10)
                )
            }
            rv.setViewVisibility(R.id.iv_favorite, if (project.isFavorite()) View.VISIBLE else View.GONE)

            // set extras
            val extras = Bundle()
            extras.putString("item:number", project.id)
            extras.putString("item:type", "item:type:layout")
            val fillInIntent = Intent()
            fillInIntent.putExtras(extras)
            rv.setOnClickFillInIntent(R.id.task_layout, fillInIntent)
            return rv
        }

        /**
         * Builds one task row, with its title, date line, memo, repeat, reminder and favourite
         * icons, and two click targets.
         */
        private fun buildTaskView(task: Task): RemoteViews {
            val rv = RemoteViews(mContext.packageName, R.layout.widget_item_task)
            rv.setTextViewText(R.id.task_title_remote, task.name)
            rv.setViewVisibility(
                R.id.iv_memo,
                if (task.memo != null && task.memo!!.isNotEmpty()) View.VISIBLE else View.GONE
            )
            // apply theme here
            rv.setTextColor(
                R.id.task_title_remote,
                if (darkTheme) Color.parseColor("#f5f5f5") else Color.parseColor("#000000")
            )
            val drawDate = RemoteDateFormatter.INSTANCE
                .buildTaskText(mContext, task, rv)
            // A null date text hides the date line and tints the fake checkbox with the
            // formatter's neutral color. Otherwise the text is shown.
            if (drawDate == null) {
                rv.setInt(
                    R.id.task_checkbox_fake, "setColorFilter",
                    Color.parseColor(RemoteDateFormatter.colorNeutral)
                )
                rv.setViewVisibility(R.id.date_remote, View.GONE)
            } else {
                rv.setViewVisibility(R.id.date_remote, View.VISIBLE)
                rv.setTextViewText(R.id.date_remote, drawDate)
            }
            // Dark theme uses a fixed light blue for the repeat, reminder and memo icons, light
            // theme uses colorAccent.
            if (darkTheme) {
                rv.setImageViewResource(R.id.task_checkbox_fake, R.drawable.ic_checkbox)
                rv.setInt(R.id.iv_repeat, "setColorFilter", Color.parseColor("#64adf8"))
                rv.setInt(R.id.iv_reminder, "setColorFilter", Color.parseColor("#64adf8"))
                rv.setInt(R.id.iv_memo, "setColorFilter", Color.parseColor("#64adf8"))
            } else {
                rv.setImageViewResource(R.id.task_checkbox_fake, R.drawable.ic_checkbox)
                rv.setInt(
                    R.id.iv_repeat,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent)
                )
                rv.setInt(
                    R.id.iv_reminder,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent)
                )
                rv.setInt(
                    R.id.iv_memo,
                    "setColorFilter",
                    ContextCompat.getColor(mContext, R.color.colorAccent)
                )
            }
            rv.setViewVisibility(R.id.iv_repeat, if (task.isRepeatable()) View.VISIBLE else View.GONE)
            // The notifications are used only to decide whether the reminder icon shows; the loop
            // below changes the fetched objects in memory.
            val taskNotifications = dataSource.getNotifications(task)
            val nowDate = DateUtils.now()
            val realNotifications = ArrayList<GtdNotification>()
            // fixup notifications for correct counting
            if (task.isRepeatable()) {
                // fetch notifications
                for (taskNotification in taskNotifications) {
                    taskNotification.setTriggerTimestamp(task)
                    val realNotification = dataSource.getNotification(
                        taskNotification.type,
                        taskNotification.taskId, taskNotification.offset,
                        taskNotification.triggerTimestamp
                    )
                    if (realNotification == null) {
                        taskNotification.taskId = task.id
                        taskNotification.isDeleted = false
                        // Trigger times before now mark the reminder as shown. For example, now
                        // 1000 and trigger 900 give true, while trigger 1200 gives false.
                        taskNotification.isShown = nowDate - taskNotification.triggerTimestamp > 0
                        realNotifications.add(taskNotification)
                    } else {
                        realNotifications.add(realNotification)
                    }
                }
            } else {
                // not repeatable tasks
                for (notification in taskNotifications) {
                    // Non-repeatable tasks keep their fetched notifications but get the same
                    // trigger time, task id, deleted flag and shown flag applied in place.
                    notification.setTriggerTimestamp(task)
                    notification.taskId = task.id
                    notification.isDeleted = false
                    notification.isShown = nowDate - notification.triggerTimestamp > 0
                }
            }

            // count only not deleted, not shown and upcoming reminders
            val totalNotCounted = ArrayList<GtdNotification>()
            // A reminder counts only if it is not deleted, not shown and its trigger is strictly
            // later than now. The icon is visible when at least one counts.
            for (notification in if (task.isRepeatable()) realNotifications else taskNotifications) {
                if (!notification.isDeleted && !notification.isShown && notification.triggerTimestamp > nowDate) {
                    totalNotCounted.add(notification)
                }
            }
            rv.setViewVisibility(
                R.id.iv_reminder,
                if (totalNotCounted.size > 0) View.VISIBLE else View.GONE
            )
            rv.setViewVisibility(R.id.iv_favorite, if (task.isFavorite()) View.VISIBLE else View.GONE)

            // set extras
            val checkboxExtras = Bundle()
            checkboxExtras.putString("item:number", task.id)
            checkboxExtras.putString("item:type", "item:type:checkbox")
            val layoutExtras = Bundle()
            layoutExtras.putString("item:number", task.id)
            layoutExtras.putString("item:type", "item:type:layout")
            val checkboxIntent = Intent()
            checkboxIntent.putExtras(checkboxExtras)
            val layoutIntent = Intent()
            layoutIntent.putExtras(layoutExtras)
            rv.setOnClickFillInIntent(R.id.task_checkbox_fake, checkboxIntent)
            rv.setOnClickFillInIntent(R.id.task_layout, layoutIntent)

            // done
            return rv
        }

        /**
         * Runs on the factory's data-changed callback and rebuilds everything from settings and
         * the database.
         */
        override fun onDataSetChanged() {
            reloadItems()
        }

        /**
         * The sort info must be assigned before any loader runs, because the comparators read it.
         * Loaders append to items, so the clear must come first, and the call order fixes the
         * on-screen order: contexts, projects, tasks.
         */
        private fun reloadItems() {
            // A null key means the widget has no context chosen; that branch shows only tasks with
            // no context, sorted by the "no_context" list settings.
            currentKey = repository.getWidgetContext(appWidgetId)

            // initialize color scheme
            RemoteDateFormatter.INSTANCE.applyColorScheme(appWidgetId)
            items.clear()

            // start building items
            if (currentKey != null) {
                sortInfo = SortedListManager.INSTANCE.getSortedListInfo("context", currentKey!!)
                loadContexts(currentKey!!)
                loadProjects(currentKey!!)
                loadTasks(currentKey)
                // The footer is added only when at least one real row was loaded, so an empty
                // widget shows no rows at all.
                if (items.size > 0) {
                    items.add(ListItem.ofFooter())
                }
            } else {
                sortInfo = SortedListManager.INSTANCE
                    .getSortedListInfo("context", "no_context")
                loadTasks(null)
                if (items.size > 0) {
                    items.add(ListItem.ofFooter())
                }
            }
        } // end of reloadItems()

        override fun onDestroy() {}

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Works on a copy of items, so the row list used in this call cannot change while the view
         * is built.
         */
        override fun getViewAt(position: Int): RemoteViews? {
            Log.i(TAG, "getViewAt: $position")
            val items = ArrayList(items)
            // A request for a later row while the list is empty causes a reload, and this call
            // still returns null. The next call sees the rebuilt list.
            if (position > 0 && items.isEmpty()) {
                // refresh and return
                reloadItems()
                return null
            }
            // Positions past the end, or any position on an empty list, return null instead of
            // throwing.
            if (position >= items.size || items.isEmpty()) {
                // item does not exists yet, silently return;
                return null
            }
            val listItem = items[position]
            // Casts each value by the kind number set in ListItem's Factory, so a kind and its
            // value type must stay paired. An unknown kind returns null.
            return when (listItem.type) {
                1 -> {
                    buildTaskView(listItem.value as Task)
                }
                3 -> {
                    buildContextView(listItem.value as GtdContext)
                }
                2 -> {
                    buildProjectView(listItem.value as GtdProject)
                }
                8 -> {
                    buildFooterView()
                }
                else -> {
                    null
                }
            }
        } // end of getViewAt()

        override fun getLoadingView(): RemoteViews? {
            return null
        }

        /**
         * Must match the number of distinct row layouts getViewAt can return: task, project,
         * context and footer.
         */
        override fun getViewTypeCount(): Int {
            return 4 // 4 widget item types
        }

        /**
         * Ids are just positions and are not stable, so hasStableIds returns false to match.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        /**
         * The footer uses its own layout with no data or click intent.
         */
        private fun buildFooterView(): RemoteViews {
            return RemoteViews(mContext.packageName, R.layout.widget_item_footer)
        }

        /**
         * Constructor
         */
        init {
            // Both are set once per factory; items keeps the same list instance for its whole life
            // and is only cleared and refilled.
            dataSource = GtdRepository.INSTANCE
            items = ArrayList()
        } // end of constructor
    } // end of WidgetFactory class

    /**
     * Read by each factory for the widget's context key and theme.
     */
    private val repository: AppSettings

    init {
        repository = AppSettings.instance
    }

    /**
     * Override this method to return your RemoteViewsFactory which will be connected to the
     * RemoteViewsAdapter
     */
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        // The widget id is taken from the scheme-specific part of the intent's data URI. A missing
        // intent, URI or part gives widget id 0.
        val data = intent?.data
        val appWidgetIdString = data?.schemeSpecificPart
        val appWidgetId = appWidgetIdString?.toInt() ?: 0
        return WidgetFactory(appWidgetId, applicationContext)
    } // end of onGetViewFactory()
}
