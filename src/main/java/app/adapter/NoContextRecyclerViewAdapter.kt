package app.adapter

import android.content.Context
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Tasks without a context (no-context screen), one group per project with the project's name as
 * header. The projects come from the loader through setProjects before the rows are set; tasks
 * whose project is unknown get no header.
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
        val project = projectOf(entry) ?: return -1L
        return project.id?.hashCode()?.toLong() ?: -1L
    }

    override fun getGroupTitle(entry: EntryItem): String = projectOf(entry)?.name ?: ""
}
