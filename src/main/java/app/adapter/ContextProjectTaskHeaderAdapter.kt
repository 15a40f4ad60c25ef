package app.adapter

import android.content.Context
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Mixed lists of contexts, projects and tasks (contexts, one context, favorites), in groups that
 * each get a header: contexts, open projects, open tasks, and completed projects and tasks
 * together. Task rows show their project's name.
 */
class ContextProjectTaskHeaderAdapter(
    context: Context,
    items: List<EntryItem>,
    listener: TaskActionListener?,
    showProjectPath: Boolean
) : HeaderAdapter(context, items, listener, showProjectPath, true) {

    override fun getGroupId(entry: EntryItem): Long {
        return when (val model = entry.entry) {
            is GtdProject -> if (model.isCompleted) GROUP_COMPLETED else GROUP_PROJECTS
            is Task -> if (model.isCompleted) GROUP_COMPLETED else GROUP_TASKS
            is GtdContext -> GROUP_CONTEXTS
            else -> -1L
        }
    }

    override fun getGroupTitle(entry: EntryItem): String {
        return when (getGroupId(entry)) {
            GROUP_CONTEXTS -> context.getString(R.string.contexts)
            GROUP_PROJECTS -> context.getString(R.string.projects)
            GROUP_TASKS -> context.getString(R.string.tasks)
            GROUP_COMPLETED -> context.getString(R.string.completed)
            else -> ""
        }
    }

    companion object {
        private const val GROUP_CONTEXTS = 4L
        private const val GROUP_PROJECTS = 1L
        private const val GROUP_TASKS = 2L
        private const val GROUP_COMPLETED = 3L
    }
}
