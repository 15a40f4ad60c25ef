package com.cyvarix.gtd.widget.project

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
import com.cyvarix.gtd.data.model.GtdNotification
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task

/**
 * Supplies the rows of a project widget: for a folder its open sub-projects and folders, then the
 * open tasks of the widget's project, then a footer. The order is the one saved for the project's
 * list (manual positions or the list's sorting).
 */
class ProjectListService : RemoteViewsService() {

    companion object {
        private val TAG = TagNames.getWidgetTag()
    }

    /**
     * The type codes are 1 task, 2 project and 8 footer; getViewAt switches on them.
     */
    private class ListItem private constructor(val type: Int, val value: Any?) {
        companion object Factory {
            fun ofTask(task: Task): ListItem = ListItem(1, task)

            fun ofProject(project: GtdProject): ListItem = ListItem(2, project)

            fun ofFooter(): ListItem = ListItem(8, null)
        }
    }

    inner class WidgetFactory(private val appWidgetId: Int, private val mContext: Context) :
        RemoteViewsFactory {

        private val dataSource: GtdRepository = GtdRepository.INSTANCE
        private val items: MutableList<ListItem> = ArrayList()

        /**
         * This factory's own sort info: reloadItems sets it before the rows are sorted.
         */
        private var sortInfo: SortedListInfo? = null

        // A stored theme value of 2 selects the dark palette.
        private val darkTheme = AppSettings.instance.getWidgetTheme(appWidgetId) == 2

        override fun onCreate() {
            reloadItems()
        }

        override fun onDataSetChanged() {
            reloadItems()
        }

        /**
         * A saved order_value of -1 means "no manual position": the entry keeps its own index.
         * In manual order, entries without a position go last.
         */
        private fun applySavedOrder(id: String?, setIndex: (Int) -> Unit) {
            val listItems = sortInfo?.list_items ?: return
            for (item in listItems) {
                if (id == item.object_id && item.order_value != -1) {
                    setIndex(item.order_value)
                }
            }
        }

        private fun compareManual(index1: Int, index2: Int): Int {
            if (index1 == -1 && index2 != -1) return 1
            if (index1 != -1 && index2 == -1) return -1
            if (index1 == index2) return 0
            return if (index1 < index2) -1 else 1
        }

        private fun loadProjects(key: String) {
            val internal: MutableList<GtdProject> = ArrayList()
            for (project in dataSource.getProjectsWithCounts(key, false)) {
                // Completed and deleted entries are never shown in the widget.
                if (project.isCompleted || project.isDeleted) continue
                internal.add(project)
            }
            for (project in internal) {
                applySavedOrder(project.id) { project.index = it }
            }
            internal.sortWith(Comparator { p1: GtdProject, p2: GtdProject ->
                if ("manual".equals(sortInfo?.sorting_type, ignoreCase = true)) {
                    return@Comparator compareManual(p1.index, p2.index)
                }
                // With no sort info, grouping by date defaults to true.
                EntrySorter.instance.compareProjectEntries(
                    p1, p2, sortInfo?.sorting_type, sortInfo?.group_by_date ?: true
                )
            })
            for (project in internal) {
                items.add(ListItem.ofProject(project))
            }
        }

        private fun loadTasks(key: String) {
            val internal = ArrayList<Task>()
            internal.addAll(dataSource.getTasksInProject(key, 0, false))
            for (task in internal) {
                applySavedOrder(task.id) { task.index = it }
            }
            internal.sortWith(Comparator { t1: Task, t2: Task ->
                if ("manual".equals(sortInfo?.sorting_type, ignoreCase = true)) {
                    return@Comparator compareManual(t1.index, t2.index)
                }
                EntrySorter.instance.compareTaskEntries(
                    t1, t2, sortInfo?.sorting_type, sortInfo?.group_by_date ?: true
                )
            })
            for (task in internal) {
                items.add(ListItem.ofTask(task))
            }
        }

        /**
         * Rows: sub-projects (for a folder), then tasks, then a footer when any row exists. A
         * widget without a stored or existing project shows nothing (its empty view).
         */
        private fun reloadItems() {
            RemoteDateFormatter.INSTANCE.applyColorScheme(appWidgetId)
            items.clear()
            val key = AppSettings.instance.getWidgetProject(appWidgetId) ?: return
            val project = dataSource.getProjectById(key) ?: return
            sortInfo = SortedListManager.INSTANCE.getSortedListInfo("project", key)
            if (project.isFolder) {
                loadProjects(key)
            }
            loadTasks(key)
            if (items.size > 0) {
                items.add(ListItem.ofFooter())
            }
        }

        private fun buildProjectView(project: GtdProject): RemoteViews {
            val rv = RemoteViews(mContext.packageName, R.layout.widget_item_project)
            rv.setTextViewText(R.id.task_title_remote, project.name)
            rv.setViewVisibility(
                R.id.iv_memo,
                if (project.memo != null && project.memo!!.isNotEmpty()) View.VISIBLE else View.GONE
            )
            rv.setTextColor(
                R.id.task_title_remote,
                if (darkTheme) Color.parseColor("#f5f5f5") else Color.parseColor("#000000")
            )
            rv.setTextViewText(
                R.id.date_remote,
                RemoteDateFormatter.INSTANCE.buildProjectText(mContext, project, rv)
            )
            // A folder shows the folder icon; a project its saved icon, or the default one.
            val projectId = project.id
            val drawableId = if (project.isFolder) {
                R.drawable.ic_folder_list_light
            } else if (projectId != null) {
                (MetaSync.instance.getIconItem("project", projectId) ?: MetaSync.instance.defaultIconItem()).resourceId
            } else {
                R.drawable.ic_project_white_24dp
            }
            rv.setImageViewResource(R.id.iv_project_icon, drawableId)
            val tint = ContextCompat.getColor(mContext, if (darkTheme) R.color.colorAccent1 else R.color.colorAccent10)
            rv.setInt(R.id.iv_memo, "setColorFilter", tint)
            rv.setInt(R.id.iv_project_icon, "setColorFilter", tint)
            rv.setViewVisibility(R.id.iv_favorite, if (project.isFavorite()) View.VISIBLE else View.GONE)

            // A row tap opens the project; the provider reads the id and the tapped part.
            val extras = Bundle()
            extras.putString("item:number", project.id)
            extras.putString("item:type", "item:type:layout")
            val fillInIntent = Intent()
            fillInIntent.putExtras(extras)
            rv.setOnClickFillInIntent(R.id.task_layout, fillInIntent)
            return rv
        }

        private fun buildTaskView(task: Task): RemoteViews {
            val rv = RemoteViews(mContext.packageName, R.layout.widget_item_task)
            rv.setTextViewText(R.id.task_title_remote, task.name)
            rv.setViewVisibility(
                R.id.iv_memo,
                if (task.memo != null && task.memo!!.isNotEmpty()) View.VISIBLE else View.GONE
            )
            rv.setTextColor(
                R.id.task_title_remote,
                if (darkTheme) Color.parseColor("#f5f5f5") else Color.parseColor("#000000")
            )
            val drawDate = RemoteDateFormatter.INSTANCE.buildTaskText(mContext, task, rv)
            // No date text: the checkbox takes the neutral colour and the date line is hidden.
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
            rv.setImageViewResource(R.id.task_checkbox_fake, R.drawable.ic_checkbox)
            val tint = if (darkTheme) Color.parseColor("#64adf8") else ContextCompat.getColor(mContext, R.color.colorAccent)
            rv.setInt(R.id.iv_repeat, "setColorFilter", tint)
            rv.setInt(R.id.iv_reminder, "setColorFilter", tint)
            rv.setInt(R.id.iv_memo, "setColorFilter", tint)
            rv.setViewVisibility(R.id.iv_repeat, if (task.isRepeatable()) View.VISIBLE else View.GONE)

            // The reminder mark shows when an upcoming reminder is neither shown nor deleted.
            val now = DateUtils.now()
            val upcoming = ArrayList<GtdNotification>()
            for (notification in dataSource.getNotifications(task)) {
                notification.setTriggerTimestamp(task)
                val stored = if (task.isRepeatable()) dataSource.getNotification(
                    notification.type, notification.taskId, notification.offset, notification.triggerTimestamp
                ) else null
                val current = stored ?: notification.also {
                    it.isDeleted = false
                    it.isShown = now - it.triggerTimestamp > 0
                }
                if (!current.isDeleted && !current.isShown && current.triggerTimestamp > now) {
                    upcoming.add(current)
                }
            }
            rv.setViewVisibility(R.id.iv_reminder, if (upcoming.size > 0) View.VISIBLE else View.GONE)
            rv.setViewVisibility(R.id.iv_favorite, if (task.isFavorite()) View.VISIBLE else View.GONE)

            // The checkbox completes the task, the rest of the row opens it.
            val checkboxIntent = Intent()
            checkboxIntent.putExtras(Bundle().apply {
                putString("item:number", task.id)
                putString("item:type", "item:type:checkbox")
            })
            val layoutIntent = Intent()
            layoutIntent.putExtras(Bundle().apply {
                putString("item:number", task.id)
                putString("item:type", "item:type:layout")
            })
            rv.setOnClickFillInIntent(R.id.task_checkbox_fake, checkboxIntent)
            rv.setOnClickFillInIntent(R.id.task_layout, layoutIntent)
            return rv
        }

        private fun buildFooterView(): RemoteViews {
            return RemoteViews(mContext.packageName, R.layout.widget_item_footer)
        }

        override fun onDestroy() {}

        override fun getCount(): Int = items.size

        override fun getViewAt(position: Int): RemoteViews? {
            Log.i(TAG, "getViewAt: $position")
            // A snapshot, so a reload meanwhile cannot change the list read here.
            val snapshot = ArrayList(items)
            if (position > 0 && snapshot.isEmpty()) {
                reloadItems()
                return null
            }
            if (position >= snapshot.size) return null
            val listItem = snapshot[position]
            return when (listItem.type) {
                1 -> buildTaskView(listItem.value as Task)
                2 -> buildProjectView(listItem.value as GtdProject)
                8 -> buildFooterView()
                else -> null
            }
        }

        override fun getLoadingView(): RemoteViews? = null

        // task, project and footer rows
        override fun getViewTypeCount(): Int = 3

        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = false
    }

    /**
     * The widget id comes as the scheme-specific part of the intent data ("content:<id>").
     */
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        val appWidgetId = intent?.data?.schemeSpecificPart?.toInt() ?: 0
        return WidgetFactory(appWidgetId, applicationContext)
    }
}
