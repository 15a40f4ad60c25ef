package app.adapter

import android.content.Context
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Tasks of one project (project screen, inbox) in two groups: active tasks, then completed
 * tasks, each under its header.
 */
class HeaderTaskListAdapter(
    context: Context,
    items: List<EntryItem>,
    listener: TaskActionListener?,
    showProjectPath: Boolean,
    showStatusText: Boolean
) : HeaderAdapter(context, items, listener, showProjectPath, showStatusText) {

    override fun getGroupId(entry: EntryItem): Long {
        val completed = (entry.entry as? Task)?.isCompleted == true
        return if (completed) GROUP_COMPLETED else GROUP_ACTIVE
    }

    override fun getGroupTitle(entry: EntryItem): String {
        return context.getString(if (getGroupId(entry) == GROUP_COMPLETED) R.string.completed else R.string.lists_active)
    }

    companion object {
        private const val GROUP_ACTIVE = 1L
        private const val GROUP_COMPLETED = 2L
    }
}
