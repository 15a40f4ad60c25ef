package app.adapter

import android.content.Context
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Tasks of one project (project screen, inbox): open tasks without a header, completed tasks
 * under a "Completed" header.
 */
class HeaderTaskListAdapter(
    context: Context,
    items: List<EntryItem>,
    listener: TaskActionListener?,
    showProjectPath: Boolean,
    showStatusText: Boolean
) : HeaderAdapter(context, items, listener, showProjectPath, showStatusText) {

    override fun getGroupId(entry: EntryItem): Long {
        val task = entry.entry as? Task ?: return -1L
        return if (task.isCompleted) GROUP_COMPLETED else -1L
    }

    override fun getGroupTitle(entry: EntryItem): String = context.getString(R.string.completed)

    companion object {
        private const val GROUP_COMPLETED = 1L
    }
}
