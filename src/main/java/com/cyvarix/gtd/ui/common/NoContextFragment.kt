/*
 * Shows the tasks that have no context, grouped by project, with sorting stored under the list
 * type "context" and the list id "no_context". onCreate turns on the options menu.
 * onCreateDataInit then resolves the parent context from the fragment arguments and draws the
 * header. onResume sets the list id before the base class resumes. createLoader builds a
 * ProjectGroupedTaskList, and onLoadFinished passes that loader's projects to the
 * NoContextRecyclerViewAdapter before the base class shows the entries. A choice in the sort
 * dialog is written to sortingManager and synced, the list is reloaded, and the list then scrolls
 * back to the top.
 */
package com.cyvarix.gtd.ui.common

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.loader.content.Loader
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.OrderedListItem
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.inapp.BillingDataSource
import com.cyvarix.gtd.ui.main.NavigationFragment
import com.cyvarix.gtd.viewmodel.EntryItem
import app.adapter.HeaderAdapter
import app.adapter.NoContextRecyclerViewAdapter
import app.adapter.TaskListAdapter
import app.dialog.SortTypeDialog
import app.list.ProjectGroupedTaskList
import app.navigation.Navigator
import app.sorting.SortedListManager
import app.util.UiUtils

class NoContextFragment : HeaderListFragment() {

    /**
     * Sort settings last read for "context"/sortedListId. Null is treated like "default" in
     * onResume, and it makes a "default" choice in the sort dialog do nothing.
     */
    private var sortInfo: SortedListInfo? = null

    /**
     * The header is shown only when parentObject is a GtdContext. Its name goes into emptyText,
     * and the star image shows only for a favorite. The click listener is cleared, so tapping the
     * header does nothing, which matches the empty onParentClicked.
     */
    private fun refreshContextHeader() {
        val context = parentObject as? GtdContext

        if (context != null) {
            setTitleIcon(R.drawable.ic_no_context_list_light)
            fragmentBinding.contentLayout.visibility = View.VISIBLE
            fragmentBinding.footerDivider.visibility = View.VISIBLE
            fragmentBinding.emptyText.text = context.name
            fragmentBinding.headerImage.visibility = if (context.isFavorite()) View.VISIBLE else View.GONE
        } else {
            fragmentBinding.contentLayout.visibility = View.GONE
            fragmentBinding.footerDivider.visibility = View.GONE
        }

        fragmentBinding.contentLayout.setOnClickListener(null)
    }

    override fun createHeaderAdapter(
        entries: List<EntryItem>,
        actionListener: TaskListAdapter.TaskActionListener,
        groupHeaders: Boolean,
        dragHandleVisible: Boolean
    ): HeaderAdapter {
        // onLoadFinished casts headerAdapter to NoContextRecyclerViewAdapter, so returning any
        // other adapter type here makes that cast throw.
        return NoContextRecyclerViewAdapter(
            mainActivity,
            entries,
            actionListener,
            groupHeaders,
            dragHandleVisible
        )
    }

    /**
     * This no-argument refresh is empty. The sort handler reloads through the doRefresh(false)
     * overload instead.
     */
    override fun doRefresh() {
    }

    override fun onParentClicked() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The toolbar becomes the support action bar so the options menu and the action mode title
        // appear on it.
        mainActivity.setSupportActionBar(fragmentBinding.toolbar)

        // The dark theme uses the fixed primary color, and every other theme resolves colorAccent
        // from the current theme.
        val color = if (appStorage.isDarkTheme) {
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        } else {
            UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent)
        }
        fragmentBinding.appBar.setBackgroundColor(color)
        fragmentBinding.toolbar.title = getString(R.string.tasks)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateDataInit() {
        // When parentObject is already set it takes priority. Otherwise it is read as the
        // parcelable "obj" from the arguments. In both paths a non-null value must be a
        // GtdContext, or the cast throws.
        addContextItems = arrayOf(getString(R.string.context), getString(R.string.tasks))
        if (parentObject != null) {
            currentContext = parentObject as GtdContext?
        } else {
            val data = arguments
            parentObject = if (data != null) data.getParcelable("obj") else null
            if (parentObject != null) {
                currentContext = parentObject as GtdContext?
            }
        }
        refreshContextHeader()
    }

    override fun enterEditMode() {
        // Do nothing
    }

    override fun exitEditMode() {
        // Do nothing
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The shared context menu is inflated, and the edit, share, PDF and favorite items are
        // hidden. This leaves the about, premium and sort items, which are handled below.
        inflater.inflate(R.menu.menu_context, menu)
        menu.findItem(R.id.menu_edit_context).isVisible = false
        menu.findItem(R.id.menu_share).isVisible = false
        menu.findItem(R.id.make_pdf).isVisible = false
        menu.findItem(R.id.menu_favorite).isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_about_contexts -> {
                val url = getString(R.string.empty_learn_more_contexts)
                Navigator.toWebView(mainActivity, url)
                return true
            }
            R.id.menu_get_premium -> {
                BillingDataSource.showPaywall(mainActivity)
                return true
            }
            R.id.menu_sort -> {
                // Sort info is read again just before the dialog opens, so the dialog starts from
                // the stored setting.
                sortInfo = SortedListManager.instance.getSortedListInfo("context", sortedListId)
                val sortDialog = SortTypeDialog(sortInfo)
                sortDialog.show(childFragmentManager, SortTypeDialog.TAG)
                sortDialog.setListener(object : SortTypeDialog.SortTypeListener {
                    override fun onSortTypeSelected(typeId: String, reverse: Boolean) {
                        // Handle sort type selection
                        if ("default" == typeId) {
                            // "default" removes the stored entry only when one exists. With no
                            // stored sortInfo there is nothing to remove, so no sync, refresh or
                            // scroll happens.
                            if (sortInfo != null) {
                                sortingManager.removeSortedList("context", sortedListId)
                                sortingManager.sync()
                                doRefresh(false)
                                fragmentBinding.recyclerView.postDelayed({
                                    fragmentBinding.recyclerView.scrollToPosition(0)
                                }, 300)
                            }
                        } else {
                            val manualList = mutableListOf<OrderedListItem>()
                            if ("manual" == typeId) {
                                // Walks the adapter positions, skips headers and entries without
                                // an id, and pairs each id with its raw adapter position. For
                                // example, a header at 0 with tasks A and B at 1 and 2 gives
                                // (A,1),(B,2), so the saved indexes count header slots too.
                                val count = adapter?.itemCount ?: 0
                                for (i in 0 until count) {
                                    val node = adapter?.getItem(i)
                                    if (node != null && !node.isHeader && node.entry != null) {
                                        val id = node.entry?.id
                                        if (id != null) {
                                            manualList.add(OrderedListItem(id, i))
                                        }
                                    }
                                }
                            }

                            if ("manual" == typeId) {
                                // Drag handles are shown and an action mode with a single Done
                                // item is started. Done finishes the mode. Both Done and any other
                                // dismissal hide the handles and redraw the whole list.
                                adapter?.setDragHandleVisible(true)
                                actionMode = mainActivity.startSupportActionMode(object : ActionMode.Callback {
                                    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                                        menu.add(getString(R.string.done_label)).setIcon(R.drawable.ic_done_white_24dp)
                                        return true
                                    }

                                    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                                        // Returning false tells the action mode that the menu
                                        // built in onCreateActionMode needs no update.
                                        return false
                                    }

                                    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                                        mode.finish()
                                        adapter?.setDragHandleVisible(false)
                                        adapter?.notifyDataSetChanged()
                                        return true
                                    }

                                    override fun onDestroyActionMode(mode: ActionMode) {
                                        adapter?.setDragHandleVisible(false)
                                        adapter?.notifyDataSetChanged()
                                    }
                                })
                                // The action mode copies the action bar title and falls back to
                                // the sort label when there is no action bar.
                                if (actionMode != null) {
                                    val actionBar = mainActivity.supportActionBar
                                    if (actionBar != null) {
                                        actionMode?.setTitle(actionBar.title)
                                    } else {
                                        actionMode?.setTitle(getString(R.string.action_menu_sort))
                                    }
                                }
                                // The manual order is saved right away with the current positions,
                                // before the user drags anything.
                                sortingManager.setManualOrder("context", sortedListId, manualList)
                            } else {
                                // Any other type id is saved as a named sort with its reverse
                                // flag.
                                sortingManager.setSorting("context", sortedListId, typeId, reverse)
                            }
                            // After the sync the list is reloaded, and the scroll to the top is
                            // posted to the RecyclerView 300 ms later instead of running at once.
                            sortingManager.sync()
                            doRefresh(false)
                            fragmentBinding.recyclerView.postDelayed({
                                fragmentBinding.recyclerView.scrollToPosition(0)
                            }, 300)
                        }
                    }
                })
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The premium item hides once premium is owned. The sort item hides when there is no
        // adapter or it has no rows.
        menu.findItem(R.id.menu_get_premium).isVisible = !BillingDataSource.hasPremium()
        menu.findItem(R.id.menu_sort).isVisible = (adapter?.itemCount ?: 0) > 0
    }

    override val selectedNavigationItem: NavigationFragment.NavigationItem
        get() = NavigationFragment.NavigationItem.CONTEXTS

    override fun onResume() {
        // The id must be set before the sort lookup below and before super.onResume, because both
        // use it.
        sortedListId = "no_context"

        sortInfo = SortedListManager.instance.getSortedListInfo("context", sortedListId)
        // A pending list flag is consumed only for an unsorted or "default" list: the current item
        // indexes are saved and the flag is cleared. Under a manual or named sort, the flag stays
        // set.
        if (appStorage.isListFlag(sortedListId) && (sortInfo == null || "default" == sortInfo?.sorting_type)) {
            saveItemIndexes()
            appStorage.clearListFlag(sortedListId)
        }

        super.onResume()
        refreshContextHeader()
    }

    override fun addListFragmentParams(params: Bundle) {
        // Do nothing
    }

    override fun createLoader(id: Int, args: Bundle?): Loader<List<EntryItem>> {
        return ProjectGroupedTaskList(mainActivity, databaseManager, filterMode)
    }

    override fun onLoadFinished(loader: Loader<List<EntryItem>>, data: List<EntryItem>) {
        // The loader must be the ProjectGroupedTaskList built by createLoader. Its projects reach
        // the adapter before super.onLoadFinished hands over the entries.
        val taskLoader = loader as ProjectGroupedTaskList
        (headerAdapter as NoContextRecyclerViewAdapter).setProjects(taskLoader.projects)
        super.onLoadFinished(loader, data)
    }

    override fun addAction() {
        launchAddTaskActivity()
    }

    override fun editLongClickAction(entry: BasicEntry) {
        startTaskEditActivity(entry)
    }

    override fun getAdapter(entries: List<EntryItem>, actionListener: TaskListAdapter.TaskActionListener, groupHeaders: Boolean, dragHandleVisible: Boolean): TaskListAdapter {
        // Adapter creation goes through the base class's createAndSetupHeaderAdapter rather than
        // constructing an adapter here.
        return createAndSetupHeaderAdapter(entries, actionListener, groupHeaders, dragHandleVisible)
    }

    /**
     * No share text is produced, which fits with the share item being hidden in
     * onCreateOptionsMenu.
     */
    override fun generateShareMessage(flatList: List<Task>): String? {
        // Do nothing
        return null
    }
}
