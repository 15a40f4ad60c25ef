package com.cyvarix.gtd.ui.common

import app.adapter.BaseEntryAdapter
import app.adapter.HeaderAdapter
import app.adapter.TaskListAdapter
import app.adapter.TaskListAdapter.TaskActionListener
import app.requests.TaskEditLauncher
import app.requests.TaskViewLauncher
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.ui.main.dailyplan.DailyPlanFragment
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Base list fragment that shows its items through a header adapter. Signatures carry no
 * wildcards, like UniversalFragment's.
 */
@JvmSuppressWildcards
abstract class HeaderListFragment : EditModeListFragment() {
    /**
     * Assigned only by createAndSetupHeaderAdapter. getShareMessage reads it, so a subclass whose
     * getAdapter never calls that method throws UninitializedPropertyAccessException there.
     */
    protected lateinit var headerAdapter: HeaderAdapter

    abstract fun createHeaderAdapter(items: List<EntryItem>,
                                     listener: TaskActionListener,
                                     showProjectPath: Boolean,
                                     showStatusText: Boolean): HeaderAdapter

    /**
     * Creates the header adapter and keeps it for later access.
     */
    protected fun createAndSetupHeaderAdapter(items: List<EntryItem>, listener: TaskActionListener,
                                              showProjectPath: Boolean, showStatusText: Boolean): HeaderAdapter {
        headerAdapter = createHeaderAdapter(items, listener,showProjectPath, showStatusText)
        return headerAdapter
    }

    override fun getAdapter(items: List<EntryItem>, listener: TaskActionListener,
                            showProjectPath: Boolean, showStatusText: Boolean): TaskListAdapter {
        // This default does not touch headerAdapter. Subclasses that share or flatten must
        // override it and go through createAndSetupHeaderAdapter.
        return BaseEntryAdapter(mainActivity, items, listener, showProjectPath, showStatusText)
    }

    override val emptyIcon: Int
        get() {
            // Without a current project the default value is used.
            val project = currentGtdProject ?: return super.emptyIcon

            // Add 1 step action (project) or add project (folder).
            return if (project.isOneAction || !project.isFolder) R.drawable.ic_project_list
                   else R.drawable.ic_folder
        }

    /** The share text of the list's tasks; lists that share nothing give null. */
    protected abstract fun generateShareMessage(tasks: List<Task>): String?

    override val emptyLearnMore: Int
        get() {
            val project = currentGtdProject ?: return super.emptyLearnMore

            // Learn more about project or 1 step action. Or folders.
            return if (project.isOneAction || project.isFolder) R.string.empty_learn_more_project
                else R.string.empty_learn_more_projects_howto
        }

    override val emptyMessage: Int
        get() {
            val project = currentGtdProject ?: return super.emptyMessage

            // Order matters: a project that is both one-action and a folder gets the one-step
            // message.
            return when {
                project.isOneAction -> R.string.empty_one_step_actions
                project.isFolder -> R.string.no_projects_in_folder
                else -> R.string.no_tasks_in_project
            }
        }

    override fun onItemClicked(position: Int) {
        val adapter = adapter ?: return
        val item = adapter.getItem(position)

        // Items of type 2 are tasks: open them in the view or edit screen.
        if (item != null && item.type == 2) {
            // The schedule setting picks the destination: the view screen if enabled, otherwise
            // the editor. Both pass sortedListId on.
            if (appStorage.isShowTaskViewDialog(true)) {
                val task = item.entry as Task
                val extra = TaskViewLauncher.TaskViewExtra(task).also {
                    // Opened from Daily Plan: pass the plan's date.
                    if (this is DailyPlanFragment) it.openDate = this.currentDate
                    it.listId = sortedListId
                }
                requestTaskView.navigate(extra)
            } else {
                // Edit mode
                val task = item.entry as Task
                val extra = TaskEditLauncher.TaskEditExtra(task).also {
                    it.listId = sortedListId
                }
                requestTaskEdit.navigate(extra)
            }
            // Returning here keeps the default click handling from also running for tasks.
            return
        }

        // All other items use the default behaviour.
        super.onItemClicked(position)
    }

    /**
     * Keeps only Task entries, in flatten order, and drops every other entry kind. An empty list
     * is still passed to generateShareMessage.
     */
    open fun getShareMessage(): String? {
        val tasks = mutableListOf<Task>()
        headerAdapter.flatten().forEach {
            val entry = it.entry
            if (entry is Task) tasks.add(entry)
        }
        return generateShareMessage(tasks)
    }
}
