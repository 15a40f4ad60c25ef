package adapters

import android.content.Context
import app.adapter.HeaderAdapter
import app.adapter.TaskListAdapter.TaskActionListener
import app.util.DateUtils
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.DatedEntry
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * The daily plan of one day (an end-of-day timestamp in seconds), grouped under headers: tasks
 * due, projects due, tasks also available, projects also available, then everything completed.
 * Within a group the loaded order is kept. An entry is "also available" when it is due after the
 * day, or has no due date, and has already started by the day; anything else open is due.
 */
class DailyPlanHeaderAdapter(
    context: Context,
    items: List<EntryItem>,
    listener: TaskActionListener?,
    showProjectPath: Boolean,
    currentDate: Long
) : HeaderAdapter(context, byGroup(items, currentDate), listener, showProjectPath, false) {

    /**
     * The day shown. It is read through [day], because the headers are first built while the
     * superclass is constructed, before this property is assigned.
     */
    private var currentDate: Long = currentDate

    init {
        // Rebuild the headers now that the day is known.
        setItems(byGroup(items, currentDate))
    }

    private val day: Long
        get() = if (currentDate != 0L) currentDate else DateUtils.endOfToday()

    /**
     * Shows the entries loaded for the day.
     */
    fun updateItems(currentDate: Long, items: List<EntryItem>) {
        this.currentDate = currentDate
        setItems(byGroup(items, currentDate))
    }

    override fun getGroupId(entry: EntryItem): Long = groupOf(entry.entry, day)

    override fun getGroupTitle(entry: EntryItem): String {
        val group = getGroupId(entry)
        // The header counts the rows of its group.
        val count = allItems.count { !it.isHeader && getGroupId(it) == group }
        val resources = context.resources
        return when (group) {
            GROUP_DUE_TASKS -> resources.getQuantityString(R.plurals.tasks_format, count, count)
            GROUP_DUE_PROJECTS -> resources.getQuantityString(R.plurals.header_projects_format, count, count)
            GROUP_AVAILABLE_TASKS -> resources.getQuantityString(R.plurals.header_also_available_tasks_format, count, count)
            GROUP_AVAILABLE_PROJECTS -> resources.getQuantityString(R.plurals.header_also_available_projects_format, count, count)
            else -> context.getString(R.string.comleted_daily)
        }
    }

    companion object {
        private const val GROUP_DUE_TASKS = 0L
        private const val GROUP_DUE_PROJECTS = 1L
        private const val GROUP_AVAILABLE_TASKS = 2L
        private const val GROUP_AVAILABLE_PROJECTS = 3L
        private const val GROUP_COMPLETED = 4L

        /**
         * The group of an entry on the day; -1 (no header) for anything but tasks and projects.
         */
        private fun groupOf(entry: BasicEntry?, day: Long): Long {
            if (entry !is Task && entry !is GtdProject) {
                return -1L
            }
            val dated = entry as DatedEntry
            if (dated.isCompleted) {
                return GROUP_COMPLETED
            }
            val minTime = DateUtils.dayStart(day)
            val maxTime = minTime + DateUtils.DAY - 1
            val started = dated.startDate == 0L || DateUtils.dayStart(dated.startDate) <= minTime
            val available = (dated.dueDate > maxTime || dated.dueDate == 0L) && started
            return when {
                dated is Task && available -> GROUP_AVAILABLE_TASKS
                dated is Task -> GROUP_DUE_TASKS
                available -> GROUP_AVAILABLE_PROJECTS
                else -> GROUP_DUE_PROJECTS
            }
        }

        /**
         * The entries ordered by group, keeping the loaded order inside each group, so every group
         * gets one header. Entries without a group stay in front.
         */
        private fun byGroup(items: List<EntryItem>, day: Long): List<EntryItem> {
            val effectiveDay = if (day != 0L) day else DateUtils.endOfToday()
            return items.sortedBy { groupOf(it.entry, effectiveDay) }
        }
    }
}
