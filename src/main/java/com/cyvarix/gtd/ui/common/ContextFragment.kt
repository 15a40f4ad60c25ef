/*
 * Keeps a header row with the context's name and favorite star above the list that AllItemsLoader
 * loads for the context's id and filter mode. onCreateDataInit takes the context from the
 * arguments, and doRefresh reloads it from the repository. Both then redraw the header. Sorting is
 * stored per sort key sortedListId, which onResume sets before the base class resumes.
 * applySortType and saveItemIndexes write the order or sorting to sortingManager, sync it, then
 * reload the list.
 */
package com.cyvarix.gtd.ui.common

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.loader.content.Loader
import androidx.navigation.fragment.NavHostFragment
import app.adapter.ContextProjectTaskHeaderAdapter
import app.adapter.HeaderAdapter
import app.adapter.TaskListAdapter
import app.dialog.SortTypeDialog
import app.list.AllItemsLoader
import app.navigation.Navigator
import app.sorting.SortedListManager
import app.util.ShareHelper
import app.util.UiUtils
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.OrderedListItem
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.inapp.BillingDataSource
import com.cyvarix.gtd.ui.main.NavigationFragment
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * Shows one context, passed as the "obj" argument: its sub-contexts, its projects and its open
 * tasks, then (when shown) its completed projects and tasks. New tasks are filed under the
 * context; the header opens the context's editor.
 */
class ContextFragment : HeaderListFragment() {

    /**
     * The stored sorting last read for this list, or null when none is stored. The sort menu and
     * onResume read it again, and applySortType checks it before dropping a sorting.
     */
    private var sortInfo: SortedListInfo? = null

    /**
     * With no context the header row and its divider are hidden.
     */
    private fun refreshContextHeader() {
        val context = currentContext
        if (context != null) {
            setTitleIcon(R.drawable.ic_context)
            fragmentBinding.contentLayout.visibility = View.VISIBLE
            fragmentBinding.footerDivider.visibility = View.VISIBLE
            fragmentBinding.emptyText.text = context.name
            // The star shows only for favorites, so calling this after a favorite toggle updates
            // it.
            fragmentBinding.headerImage.visibility = if (context.isFavorite()) View.VISIBLE else View.GONE
        } else {
            fragmentBinding.contentLayout.visibility = View.GONE
            fragmentBinding.footerDivider.visibility = View.GONE
        }
    }

    override fun createHeaderAdapter(
        items: List<EntryItem>,
        listener: TaskListAdapter.TaskActionListener,
        showProjectPath: Boolean,
        showStatusText: Boolean
    ): HeaderAdapter {
        // showStatusText is not passed on; only the project-path flag reaches this adapter.
        return ContextProjectTaskHeaderAdapter(mainActivity, items, listener, showProjectPath)
    }

    override fun getAdapter(
        entryItems: List<EntryItem>,
        actionListener: TaskListAdapter.TaskActionListener,
        showParent: Boolean,
        limitDesc: Boolean
    ): TaskListAdapter {
        return createAndSetupHeaderAdapter(entryItems, actionListener, showParent, limitDesc)
    }

    override fun createLoader(id: Int, args: Bundle?): Loader<List<EntryItem>> {
        // The loader ignores id and args and reads the entries under parentId with the current
        // filterMode.
        return AllItemsLoader(mainActivity, databaseManager, parentId, filterMode)
    }

    override fun addListFragmentParams(args: Bundle) {
        // This screen puts filter value 0 into the list arguments whatever else they hold.
        args.putInt(ARG_FILTER, 0)
    }

    /**
     * The context comes from the "obj" argument the first time; later calls keep it.
     */
    override fun onCreateDataInit() {
        // parentObject outlives this call, so a context that doDoRefresh reloaded is not replaced
        // by the older copy in the arguments.
        if (parentObject == null) {
            parentObject = arguments?.getParcelable("obj")
        }
        // A missing argument leaves currentContext null and hides the header; any other Parcelable
        // type would fail this cast.
        currentContext = parentObject as GtdContext?
        refreshContextHeader()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // MainActivity.setSupportActionBar also wires the toolbar to the navigation, giving it the
        // menu button or up arrow.
        mainActivity.setSupportActionBar(fragmentBinding.toolbar)
        // The dark theme uses the fixed primary color, and the light theme takes the accent color
        // from the current theme.
        val color = if (appStorage.isDarkTheme) {
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        } else {
            UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent)
        }
        fragmentBinding.appBar.setBackgroundColor(color)
        // The toolbar shows the generic title, and the context's own name goes into the header
        // row.
        fragmentBinding.toolbar.title = getString(R.string.context)
    }

    /**
     * Reloads the context so the header shows edits made elsewhere. A context that is gone leaves
     * the header as it was.
     */
    override fun doRefresh() {
        // With no context loaded, or one without an id, there is nothing to look up.
        val id = currentContext?.id ?: return
        val context = databaseManager.getContextById(id) ?: return
        currentContext = context
        // parentObject is updated too, so a later onCreateDataInit keeps this fresh copy.
        parentObject = context
        refreshContextHeader()
    }

    override fun addAction() {
        launchAddTaskActivity()
    }

    override fun editLongClickAction(model: BasicEntry) {
        // Entries of any other type do nothing on long click.
        when (model.type) {
            BasicEntry.TYPE_CONTEXT -> startContextEditActivity(model)
            BasicEntry.TYPE_PROJECT, BasicEntry.TYPE_FOLDER -> startProjectEditActivity(model)
            BasicEntry.TYPE_TASK -> startTaskEditActivity(model)
        }
    }

    override fun onParentClicked() {
        // Tapping the header does nothing while no context is loaded.
        val context = currentContext ?: return
        startContextEditActivity(context)
    }

    /**
     * Edit mode changes nothing on this screen, so both hooks are empty.
     */
    override fun enterEditMode() {
    }

    override fun exitEditMode() {
    }

    override val emptyIcon: Int
        get() = R.drawable.ic_context

    override val emptyMessage: Int
        get() = R.string.no_tasks_in_context

    override val emptyLearnMore: Int
        get() = R.string.empty_learn_more_contexts

    override val selectedNavigationItem: NavigationFragment.NavigationItem
        get() = NavigationFragment.NavigationItem.CONTEXTS

    /**
     * Active tasks first, then completed ones, with a blank line between only when both exist.
     */
    override fun generateShareMessage(tasks: List<Task>): String {
        val activeTasks: MutableList<BasicEntry?> = ArrayList()
        val completedTasks: MutableList<BasicEntry?> = ArrayList()
        for (task in tasks) {
            if (task.isCompleted) completedTasks.add(task) else activeTasks.add(task)
        }
        val builder = StringBuilder()
        if (activeTasks.isNotEmpty()) {
            builder.append(getString(R.string.share_title_active)).append("\n")
            builder.append(ShareHelper.formatTasks(activeTasks, mainActivity))
        }
        if (completedTasks.isNotEmpty()) {
            // Example: two active tasks and one completed task give the active title, the two
            // tasks, a newline, the completed title and the one task; with only completed tasks
            // the text starts with the completed title.
            if (activeTasks.isNotEmpty()) builder.append("\n")
            builder.append(getString(R.string.share_title_completed)).append("\n")
            builder.append(ShareHelper.formatTasks(completedTasks, mainActivity))
        }
        return builder.toString()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_context, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // A missing adapter counts as zero items, which hides sort, share and PDF.
        val hasItems = (adapter?.itemCount ?: 0) > 0
        menu.findItem(R.id.menu_get_premium)?.isVisible = !BillingDataSource.hasPremium()
        menu.findItem(R.id.menu_sort)?.isVisible = hasItems
        menu.findItem(R.id.menu_share)?.isVisible = hasItems
        menu.findItem(R.id.make_pdf)?.isVisible = hasItems
        val favoriteItem = menu.findItem(R.id.menu_favorite)
        val context = currentContext
        // While no context is loaded, the favorite entry keeps its inflated state.
        if (favoriteItem != null && context != null) {
            // A context that has no id yet cannot be starred, so the entry is hidden.
            favoriteItem.isVisible = context.id != null
            val favorite = context.isFavorite()
            favoriteItem.setTitle(if (favorite) R.string.remove_from_favorites else R.string.add_to_favorites)
            favoriteItem.setIcon(if (favorite) R.drawable.ic_unstar_white_24dp else R.drawable.ic_star_white_24dp)
            favoriteItem.icon?.let {
                // mutate gives this icon its own state, so the color filter does not tint other
                // users of the same drawable.
                it.mutate()
                it.setColorFilter(
                    ContextCompat.getColor(requireContext(), if (favorite) R.color.colorRed else R.color.colorFavorites),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val context = currentContext
        when (item.itemId) {
            R.id.menu_edit_context -> {
                if (context != null) startContextEditActivity(context)
                return true
            }
            R.id.menu_favorite -> {
                if (context != null) {
                    // The context object is changed in place; invalidateOptionsMenu then redraws
                    // the star and title through onPrepareOptionsMenu.
                    if (context.isFavorite()) context.removeFavorite() else context.addFavorite()
                }
                mainActivity.invalidateOptionsMenu()
                sendRefreshEvent()
                // A sync is started, and logged as a sync event first, only for a logged-in user.
                if (appStorage.isLoggedIn) {
                    analyticsManager.logEvent("sync")
                    syncManager.startSync(mainActivity, false)
                }
                refreshContextHeader()
                return true
            }
            R.id.menu_share -> {
                if (context != null) {
                    // The shared text is the name, a blank line, then the list text from
                    // getShareMessage; with no context nothing is shared.
                    val body = StringBuilder().append(context.name).append("\n\n").append(getShareMessage())
                    ShareHelper.shareText(context.name, body.toString(), requireActivity())
                }
                return true
            }
            R.id.make_pdf -> {
                // The flattened header rows are stored in mainViewModel before the print preview
                // opens; with no context the name and memo are passed as null.
                mainViewModel.pdfEntries.value = headerAdapter.flatten()
                Navigator.toPrintPreview(mainActivity, "Context", context?.name, "context", context?.memo)
                return true
            }
            R.id.menu_get_premium -> {
                BillingDataSource.showPaywall(mainActivity)
                return true
            }
            R.id.menu_about_contexts -> {
                Navigator.toWebView(mainActivity, getString(R.string.empty_learn_more_contexts))
                return true
            }
            R.id.menu_sort -> {
                // The sorting is read again, so the dialog starts from the stored one and
                // applySortType sees the current state.
                sortInfo = SortedListManager.INSTANCE.getSortedListInfo("context", sortedListId)
                val dialog = SortTypeDialog(sortInfo)
                dialog.show(childFragmentManager, SortTypeDialog.TAG)
                // show only schedules the dialog, so the listener is in place before the user can
                // pick a type.
                dialog.setListener(object : SortTypeDialog.SortTypeListener {
                    override fun onSortTypeSelected(sortType: String, groupByDate: Boolean) {
                        applySortType(sortType, groupByDate)
                    }
                })
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * "default" drops the stored sorting (when there is one); "manual" stores the order on screen
     * and turns on the drag handles until the action mode ends; any other type is stored with its
     * group-by-date flag.
     */
    private fun applySortType(sortType: String, groupByDate: Boolean) {
        if (sortType == "default") {
            // With no stored sorting, default is already in effect, so nothing is removed, synced
            // or reloaded.
            if (sortInfo != null) {
                sortingManager.removeSortedList("context", sortedListId)
                sortingManager.sync()
                doRefresh(false)
                // The scroll to the top runs 300 ms later, after the reload that doRefresh starts.
                fragmentBinding.recyclerView.postDelayed({ fragmentBinding.recyclerView.scrollToPosition(0) }, 300)
            }
            return
        }
        if (sortType == "manual") {
            adapter?.setDragHandleVisible(true)
            // The action mode has a single Done item; tapping it or leaving the mode any other way
            // hides the drag handles again and redraws the rows.
            actionMode = mainActivity.startSupportActionMode(object : androidx.appcompat.view.ActionMode.Callback {
                override fun onCreateActionMode(mode: androidx.appcompat.view.ActionMode, menu: Menu): Boolean {
                    menu.add(getString(R.string.done_label)).setIcon(R.drawable.ic_done_white_24dp)
                    return true
                }

                // Returning false leaves the menu built in onCreateActionMode unchanged.
                override fun onPrepareActionMode(mode: androidx.appcompat.view.ActionMode, menu: Menu): Boolean = false

                override fun onActionItemClicked(mode: androidx.appcompat.view.ActionMode, item: MenuItem): Boolean {
                    mode.finish()
                    adapter?.setDragHandleVisible(false)
                    adapter?.notifyDataSetChanged()
                    return true
                }

                override fun onDestroyActionMode(mode: androidx.appcompat.view.ActionMode) {
                    adapter?.setDragHandleVisible(false)
                    adapter?.notifyDataSetChanged()
                }
            })
            val actionBar = mainActivity.supportActionBar
            // The action mode takes the current bar title, or the sort label when the bar has
            // none.
            actionMode?.setTitle(actionBar?.title ?: getString(R.string.action_menu_sort))
            // The order on screen is stored at once, so manual sorting starts from what the user
            // sees.
            sortingManager.setManualOrder("context", sortedListId, currentOrder())
        } else {
            sortingManager.setSorting("context", sortedListId, sortType, groupByDate)
        }
        // Both the manual branch and the named-type branch end here: the stored sorting is synced,
        // the list is reloaded, and the view scrolls to the top after 300 ms.
        sortingManager.sync()
        doRefresh(false)
        fragmentBinding.recyclerView.postDelayed({ fragmentBinding.recyclerView.scrollToPosition(0) }, 300)
    }

    /**
     * Entries with an id at their adapter positions; header rows are skipped but still count.
     */
    private fun currentOrder(): MutableList<OrderedListItem> {
        val items = mutableListOf<OrderedListItem>()
        val count = adapter?.itemCount ?: 0
        // Example: with a header at position 0 and tasks A and B at positions 1 and 2, the result
        // is (A, 1) and (B, 2), not (A, 0) and (B, 1).
        for (i in 0 until count) {
            val item = adapter?.getItem(i)
            val id = item?.entry?.id
            if (item != null && !item.isHeader && id != null) {
                items.add(OrderedListItem(id, i))
            }
        }
        return items
    }

    /**
     * The context's id is its sort key, the one AllItemsLoader reads. A pending order save is
     * applied while the list has no stored sorting or uses "default". The screen closes when its
     * context was deleted from the editor.
     */
    override fun onResume() {
        // With no context id, the shared key root_contexts is used; the key is set before
        // super.onResume so that saveItemIndexes below uses it.
        sortedListId = parentId ?: "root_contexts"
        sortInfo = SortedListManager.INSTANCE.getSortedListInfo("context", sortedListId)
        // Example: with the flag set and a stored type other than default, nothing is saved and
        // the flag stays set.
        if (appStorage.isListFlag(sortedListId) && (sortInfo == null || sortInfo?.sorting_type == "default")) {
            saveItemIndexes()
            appStorage.clearListFlag(sortedListId)
        }
        super.onResume()
        refreshContextHeader()
        // The close request is cleared by whichever screen resumes first, and this screen pops
        // itself only when its context id matches.
        val toClose = appStorage.needToCloseItem
        if (toClose != null) {
            appStorage.setNeedToCloseItem(null)
            if (parentId != null && parentId == toClose) {
                NavHostFragment.findNavController(this).popBackStack()
            }
        }
    }

    override fun saveItemIndexes() {
        // Uses the same key and the positions from currentOrder, as the manual branch of
        // applySortType does.
        sortingManager.setManualOrder("context", sortedListId, currentOrder())
        sortingManager.sync()
        doRefresh(false)
    }
}
