package app.adapter

import android.content.Context
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Tasks without a context (no-context screen), one group per project with the project's name as
 * header. The projects come from the loader through setProjects before the rows are set; tasks
 * whose project is unknown share a "without project" group.
 */
class NoContextRecyclerViewAdapter(
    context: Context,
    items: List<EntryItem>,
    listener: TaskActionListener?,
    showProjectPath: Boolean,
    showStatusText: Boolean
) : HeaderAdapter(context, items, listener, showProjectPath, showStatusText) {

    /** Project by id; read while HeaderAdapter's constructor groups the first rows, so nullable. */
    private var projects: Map<*, *>? = null

    fun setProjects(projects: Map<*, *>?) {
        this.projects = projects
    }

    private fun projectOf(entry: EntryItem): GtdProject? {
        val task = entry.entry as? Task ?: return null
        return projects?.get(task.projectId) as? GtdProject
    }

    override fun getGroupId(entry: EntryItem): Long {
        val projectId = projectOf(entry)?.id ?: return GROUP_NO_PROJECT
        return projectId.hashCode().toLong()
    }

    override fun getGroupTitle(entry: EntryItem): String =
        projectOf(entry)?.name ?: context.getString(R.string.lists_without_project)

    companion object {
        private const val GROUP_NO_PROJECT = Long.MIN_VALUE
    }
}
