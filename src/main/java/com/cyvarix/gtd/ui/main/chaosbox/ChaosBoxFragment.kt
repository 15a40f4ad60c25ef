/*
 * Shows the chaos box (inbox) as a header list. onCreateDataInit loads the inbox project as the
 * parent, ChaosBoxLoader fetches its entries, and getAdapter builds a HeaderTaskListAdapter
 * through createAndSetupHeaderAdapter, so headerAdapter is available for PDF export and sharing.
 * The options menu opens the paywall, the sort dialog, the about page and the print preview. Every
 * sort setting is stored with the sorting manager under type "project" and the id "chaosbox",
 * which onResume assigns before anything reads it.
 */
package com.cyvarix.gtd.ui.main.chaosbox

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.loader.content.Loader
import app.adapter.HeaderTaskListAdapter
import app.adapter.HeaderAdapter
import app.adapter.TaskListAdapter
import app.adapter.TaskListAdapter.TaskActionListener
import app.dialog.SortTypeDialog
import app.list.ChaosBoxLoader
import app.navigation.Navigator
import app.requests.TaskLauncher
import app.sorting.SortedListManager
import app.util.DateUtils
import app.util.Logger
import app.util.ShareHelper
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.OrderedListItem
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.inapp.BillingDataSource
import com.cyvarix.gtd.ui.common.HeaderListFragment
import com.cyvarix.gtd.ui.main.NavigationFragment
import com.cyvarix.gtd.viewmodel.EntryItem
import widget.WidgetRefresher

/**
 * List of tasks in the chaos box.
 */

class ChaosBoxFragment : HeaderListFragment() {

    /**
     * Cached sort settings for this list. It is read again in onResume and whenever the sort menu
     * opens, and it is null when nothing is stored.
     */
    private var sortedListInfo: SortedListInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get menu (create options)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment's own toolbar becomes the action bar. The manual-sort action mode later
        // copies its title.
        mainActivity.setSupportActionBar(fragmentBinding.toolbar)
    }

    override val selectedNavigationItem: NavigationFragment.NavigationItem
        get() = NavigationFragment.NavigationItem.INBOX

    override fun addAction() {
        // New task created from the chaos box
        val extra = TaskLauncher.TaskNavExtra().apply {
            callerScreen = "from chaos box"
            startedForResult = true
            // The non-null cast fails if onCreateDataInit found no inbox project, so that lookup
            // must have succeeded before the add button is used.
            gtdProject = parentObject as GtdProject
        }
        requestTaskCreate.navigate(extra)
    }

    /**
     * These four hooks do nothing on this screen. The sort code refreshes through the
     * doRefresh(false) overload instead.
     */
    override fun doRefresh() {}
    override fun onParentClicked() {}
    override fun enterEditMode() {}
    override fun exitEditMode() {}
    /**
     * These fixed values replace HeaderListFragment's project-dependent empty state, so no project
     * or folder variant ever appears here.
     */
    override val emptyIcon: Int
        get() = R.drawable.ic_chaos_box_method

    override val emptyMessage: Int
        get() = R.string.empty_chaos_box

    override val emptyLearnMore: Int
        get() = R.string.empty_learn_more_chaosbox

    override fun addListFragmentParams(args: Bundle) {
        args.putInt("extra:filer", 0)
    }

    override fun createLoader(id: Int, args: Bundle?): Loader<List<EntryItem>> {
        // The loader uses only parentId and filterMode. The id and args parameters are ignored.
        return ChaosBoxLoader(mainActivity, databaseManager, parentId, filterMode)
    }

    override fun createHeaderAdapter(items: List<EntryItem>,
                                     listener: TaskActionListener,
                                     showProjectPath: Boolean,
                                     showStatusText: Boolean): HeaderAdapter {
        val context = requireContext()
        // The incoming showProjectPath and showStatusText values are not forwarded. The adapter
        // always receives false and then true.
        return HeaderTaskListAdapter(context, items, listener, false, true)
    }

    override fun getAdapter(items: List<EntryItem>, listener: TaskActionListener,
                            showProjectPath: Boolean, showStatusText: Boolean): TaskListAdapter {
        // Going through createAndSetupHeaderAdapter stores the adapter in headerAdapter, which
        // flatten() needs later for the PDF and share paths.
        return createAndSetupHeaderAdapter(items, listener,
                showProjectPath, true /*showStatusText*/)
    }

    /**
     * Long click opens the task editor directly.
     */
    override fun editLongClickAction(childToModify: BasicEntry) {
        startTaskEditActivity(childToModify)
    }

    /**
     * Splits the tasks by completion state. With two active tasks and one completed task, the text
     * is: active title, newline, active list, newline, completed title, newline, completed list.
     * An empty input still yields the chaos box format applied to an empty string.
     */
    override fun generateShareMessage(tasks: List<Task>): String {
        val active: MutableList<BasicEntry> = mutableListOf()
        val completed: MutableList<BasicEntry> = mutableListOf()

        tasks.forEach {
            if (it.isCompleted) completed.add(it) else active.add(it)
        }

        val str = StringBuilder().apply {
            if (active.isNotEmpty()) {
                append(getString(R.string.share_title_active))
                append("\n")
                append(ShareHelper.formatTasks(active, mainActivity))
            }

            if (completed.isNotEmpty()) {
                // A separating newline is added only when both sections are present.
                if (active.isNotEmpty()) append("\n")
                append(getString(R.string.share_title_completed))
                append("\n")
                append(ShareHelper.formatTasks(completed, mainActivity))
            }
        }.toString()

        return getString(R.string.share_title_chaos_box_format, str)
    }


    /**
     * Hides the content and footer views and loads the chaos box project.
     */
    override fun onCreateDataInit() {
        // Hides the content layout and footer divider before the list data loads.
        fragmentBinding.contentLayout.visibility = View.GONE
        fragmentBinding.footerDivider.visibility = View.GONE

        parentObject = databaseManager.getInboxProject()
        // A missing inbox project is only logged, and the fragment keeps running with a null
        // parent.
        if (parentObject == null) Logger.log("No project found in db, finishing")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_chaosbox, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_get_premium).isVisible = !BillingDataSource.hasPremium()
        // Sort and PDF stay visible while the adapter has at least one row, and header rows count.
        // The Elvis operator binds tighter than '>', so this reads as (itemCount or 0) > 0.
        menu.findItem(R.id.menu_sort).isVisible = adapter?.itemCount ?: 0 > 0
        // Sharing is hidden for the chaos box.
        menu.findItem(R.id.menu_share).isVisible = false
        menu.findItem(R.id.make_pdf).isVisible = adapter?.itemCount ?: 0 > 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_get_premium -> {
                BillingDataSource.showPaywall(mainActivity)
                return true
            }

            R.id.menu_share -> {
                // The subject is a fixed label followed by today's date. The body comes from
                // getShareMessage, which collects the tasks flattened from headerAdapter.
                val subject = getString(R.string.shate_daily_subject) + " " +
                        DateUtils.formatDate(DateUtils.startOfToday(), mainActivity)
                ShareHelper.shareText(subject, getShareMessage(), requireActivity())
                return true
            }
            R.id.menu_sort -> {
                // Rereading the settings lets the dialog open on the currently stored choice.
                sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo("project", sortedListId)

                val dialog = SortTypeDialog(sortedListInfo)
                dialog.show(childFragmentManager, SortTypeDialog.TAG)

                // The listener is attached after show(). It is still in place before any choice
                // can be made, because a choice needs user input.
                dialog.setListener(object : SortTypeDialog.SortTypeListener {
                    override fun onSortTypeSelected(sortingType: String, isAscending: Boolean) {

                        // "default" removes stored sorting only if some exists. It then syncs,
                        // refreshes and scrolls to the top 300 ms later. It returns early, so the
                        // widget refresh at the end is not reached on this path.
                        if (sortingType == "default") {
                            // If there was manual sorting, reset it.
                            if (SortedListManager.INSTANCE.getSortedListInfo("project", sortedListId) != null) {
                                sortingManager.removeSortedList("project", sortedListId)
                                sortingManager.sync()
                                doRefresh(false)
                                fragmentBinding.recyclerView.postDelayed(
                                        { fragmentBinding.recyclerView.scrollToPosition(0) }, 300)
                            }
                            return
                        }

                        val list = mutableListOf<OrderedListItem>()
                        if (sortingType == "manual") {
                            // Store the current positions of items without children.
                            val itemCount = adapter?.itemCount ?: 0
                            // Records each non-header entry's id with its adapter position, and
                            // headers still take up an index. Example: header, task A, task B,
                            // header, task C gives (A,1), (B,2), (C,4).
                            for (i in 0 until itemCount) {
                                val gtdItem = adapter?.getItem(i)
                                if ((gtdItem == null) || gtdItem.isHeader) continue
                                val obj = gtdItem.entry
                                val id = obj?.id
                                if (id != null) list.add(OrderedListItem(id, i))
                            }

                            // Show drag handles for manual ordering.
                            adapter?.setDragHandleVisible(true)
                            // Create action mode for drag and drop operation.
                            actionMode = mainActivity.startSupportActionMode(object : ActionMode.Callback {
                                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                                    menu.add(getString(R.string.done_label))
                                            .setIcon(R.drawable.ic_done_white_24dp)
                                    return true
                                }

                                override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

                                // Done finishes the mode and hides the handles.
                                // onDestroyActionMode repeats this, so the handles are also hidden
                                // when the mode ends any other way.
                                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                                    mode.finish()
                                    adapter?.let { it.setDragHandleVisible(false); it.notifyDataSetChanged() }
                                    return true
                                }

                                override fun onDestroyActionMode(mode: ActionMode) {
                                    adapter?.let { it.setDragHandleVisible(false); it.notifyDataSetChanged() }
                                }
                            })


                            // The title copies the action bar title, or falls back to the sort
                            // label when there is no action bar.
                            if (actionMode != null) {
                                (mainActivity.supportActionBar)?.let {
                                    actionMode?.title = it.title
                                } ?: run {
                                    actionMode?.title = getString(R.string.action_menu_sort)
                                }
                            }


                            // The snapshot taken above is stored as the manual order when the mode
                            // starts.
                            sortingManager.setManualOrder("project", sortedListId, list)
                        } else {
                            sortingManager.setSorting("project", sortedListId,
                                    sortingType, isAscending)
                        }
                        // Shared ending for manual and typed sorting: sync the manager, reload the
                        // list, scroll to the top, then update home screen widgets.
                        sortingManager.sync()
                        doRefresh(false)
                        fragmentBinding.recyclerView.postDelayed(
                                { fragmentBinding.recyclerView.scrollToPosition(0) }, 300)
                        WidgetRefresher.refreshWidgets(mainActivity)
                    }
                })
                return true
            }
            R.id.menu_about_chaosbox -> {
                Navigator.toWebView(mainActivity, getString(R.string.empty_learn_more_chaosbox))
                return true
            }

            R.id.make_pdf -> {
                // Flattened rows are placed in the view model before the print preview is opened.
                mainViewModel.pdfEntries.value = headerAdapter.flatten()
                Navigator.toPrintPreview(mainActivity, "ChaosBox",
                        getTitle(), "chaos_box", null)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        // Assigned before the lookup and before super.onResume, because every sort read and write
        // here uses this id.
        sortedListId = "chaosbox"
        sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo("project", sortedListId)

        // When the list flag is set and no non-default sorting is stored, the current positions
        // are saved as a manual order. The flag is then cleared so this runs once per flag.
        val resetOrder = appStorage.isListFlag(sortedListId) &&
                (sortedListInfo == null || sortedListInfo!!.sorting_type == "default")
        if (resetOrder) {
            saveItemIndexes()
            appStorage.clearListFlag(sortedListId)
        }
        super.onResume()
    }

    /**
     * Same snapshot as the manual sort branch, including the header-skipping index rule. It is
     * then stored, synced and followed by a list refresh.
     */
    override fun saveItemIndexes() {
        val manuallySorted = mutableListOf<OrderedListItem>()
        val itemCount = adapter?.itemCount ?: 0
        for (i in 0 until itemCount) {
            val item = adapter?.getItem(i)
            if ((item == null) || item.isHeader) continue
            val obj = item.entry
            val id = obj?.id
            if (id != null) manuallySorted.add(OrderedListItem(id, i))
        }

        sortingManager.setManualOrder("project", sortedListId, manuallySorted)
        sortingManager.sync()

        doRefresh(false)
    }

    /**
     * Used as the print preview title.
     */
    fun getTitle(): String {
        // The chaos box is titled with the inbox name.
        return getString(R.string.inbox_name)
    }
}
