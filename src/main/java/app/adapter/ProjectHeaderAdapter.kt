package app.adapter

import android.content.Context
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Folders and projects of one folder (projects screen): open entries without a header, completed
 * projects under a "Completed" header.
 */
class ProjectHeaderAdapter(
    context: Context,
    items: List<EntryItem>,
    listener: TaskActionListener?,
    showProjectPath: Boolean,
    showStatusText: Boolean
) : HeaderAdapter(context, items, listener, showProjectPath, showStatusText) {

    override fun getGroupId(entry: EntryItem): Long {
        val project = entry.entry as? GtdProject ?: return -1L
        return if (project.isCompleted && !project.isFolder) GROUP_COMPLETED else -1L
    }

    override fun getGroupTitle(entry: EntryItem): String = context.getString(R.string.completed)

    companion object {
        private const val GROUP_COMPLETED = 1L
    }
}
