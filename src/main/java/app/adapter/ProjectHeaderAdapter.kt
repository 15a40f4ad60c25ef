package app.adapter

import android.content.Context
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Folders and projects of one folder (projects screen) in two groups: open folders and projects,
 * then completed projects, each under its header.
 */
class ProjectHeaderAdapter(
    context: Context,
    items: List<EntryItem>,
    listener: TaskActionListener?,
    showProjectPath: Boolean,
    showStatusText: Boolean
) : HeaderAdapter(context, items, listener, showProjectPath, showStatusText) {

    override fun getGroupId(entry: EntryItem): Long {
        val project = entry.entry as? GtdProject
        return if (project != null && project.isCompleted && !project.isFolder) GROUP_COMPLETED else GROUP_OPEN
    }

    override fun getGroupTitle(entry: EntryItem): String {
        return context.getString(if (getGroupId(entry) == GROUP_COMPLETED) R.string.completed else R.string.projects)
    }

    companion object {
        private const val GROUP_OPEN = 1L
        private const val GROUP_COMPLETED = 2L
    }
}
