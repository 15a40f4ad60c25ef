/*
 * Lists the favorites through a FavoritesList loader and the header adapter of
 * ContextProjectTaskHeaderAdapter, with a toolbar tinted to the theme. The sort menu opens a
 * dialog whose choice is written through sortingManager under the fixed list type and id. Every
 * applied change then syncs, reloads with doRefresh(false) and scrolls back to the top. onResume
 * sets the sort id before the base class resumes and may first store the on-screen order when a
 * pending-save flag is set.
 */
package com.cyvarix.gtd.ui.main.favorites

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.loader.content.Loader
import app.adapter.ContextProjectTaskHeaderAdapter
import app.adapter.HeaderAdapter
import app.adapter.TaskListAdapter
import app.dialog.SortTypeDialog
import app.list.FavoritesList
import app.requests.TaskLauncher
import app.sorting.SortedListManager
import app.util.UiUtils
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.OrderedListItem
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.inapp.BillingDataSource
import com.cyvarix.gtd.ui.common.HeaderListFragment
import com.cyvarix.gtd.ui.main.NavigationFragment
import com.cyvarix.gtd.viewmodel.EntryItem

/**
 * The favorites: favorite projects, then contexts, then tasks (FavoritesList), each group under
 * its header and sorted by the settings stored under "favorites"/"root_favorites". New tasks
 * start as favorites.
 */
class FavoritesFragment : HeaderListFragment() {

    /**
     * Refreshed when the sort dialog opens and in onResume; applySortType checks it to know
     * whether a stored sorting exists to drop.
     */
    private var sortInfo: SortedListInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivity.setSupportActionBar(fragmentBinding.toolbar)
        // The dark theme takes the fixed primary colour, while the light theme resolves the accent
        // attribute of the current theme.
        val color = if (appStorage.isDarkTheme) {
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        } else {
            UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent)
        }
        fragmentBinding.appBar.setBackgroundColor(color)
        fragmentBinding.toolbar.title = getString(R.string.favorites)
    }

    override fun createLoader(id: Int, args: Bundle?): Loader<List<EntryItem>> {
        // The id and args are ignored, so every loader this fragment creates loads the same
        // favorites list.
        return FavoritesList(mainActivity, databaseManager, null, filterMode)
    }

    /**
     * Projects, contexts and tasks each come under their header.
     */
    override fun createHeaderAdapter(
        items: List<EntryItem>,
        listener: TaskListAdapter.TaskActionListener,
        showProjectPath: Boolean,
        showStatusText: Boolean
    ): HeaderAdapter {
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

    override fun addListFragmentParams(args: Bundle) {
        args.putInt(ARG_FILTER, 0)
    }

    override fun onCreateDataInit() {
    }

    /**
     * The no-argument refresh does nothing here; sort changes reload through doRefresh(false)
     * instead.
     */
    override fun doRefresh() {
    }

    override fun onParentClicked() {
    }

    override fun enterEditMode() {
    }

    override fun exitEditMode() {
    }

    /**
     * A new task opened from here starts as a favorite.
     */
    override fun addAction() {
        val extra = TaskLauncher.TaskNavExtra()
        extra.setFavorite(true)
        extra.setStartedForResult(true)
        requestTaskCreate.navigate(extra)
    }

    override fun editLongClickAction(model: BasicEntry) {
        // Folders open the project editor like projects; any other entry type does nothing on long
        // click.
        when (model.type) {
            BasicEntry.TYPE_CONTEXT -> startContextEditActivity(model)
            BasicEntry.TYPE_PROJECT, BasicEntry.TYPE_FOLDER -> startProjectEditActivity(model)
            BasicEntry.TYPE_TASK -> startTaskEditActivity(model)
        }
    }

    override fun generateShareMessage(tasks: List<Task>): String? {
        return null
    }

    override val emptyIcon: Int
        get() = R.drawable.ic_favorites_32dp

    override val emptyMessage: Int
        get() = R.string.lists_empty_favorites

    override val selectedNavigationItem: NavigationFragment.NavigationItem
        get() = NavigationFragment.NavigationItem.FAVORITES

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_favorites, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Both items are re-evaluated each time the menu is prepared; the safe calls skip items
        // missing from the inflated menu.
        menu.findItem(R.id.menu_get_premium)?.isVisible = !BillingDataSource.hasPremium()
        // With no adapter or no rows the count is 0, so sort is hidden; header rows count as rows.
        menu.findItem(R.id.menu_sort)?.isVisible = (adapter?.itemCount ?: 0) > 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_get_premium -> {
                BillingDataSource.showPaywall(mainActivity)
                true
            }
            R.id.menu_sort -> {
                // The stored settings are read fresh before the dialog opens, so applySortType
                // knows whether a sorting is stored.
                sortInfo = SortedListManager.INSTANCE.getSortedListInfo(LIST_TYPE, sortedListId)
                val dialog = SortTypeDialog(sortInfo)
                dialog.show(childFragmentManager, SortTypeDialog.TAG)
                // Setting the listener just after show is enough, because the dialog calls it only
                // when the user picks a type.
                dialog.setListener(object : SortTypeDialog.SortTypeListener {
                    override fun onSortTypeSelected(sortType: String, groupByDate: Boolean) {
                        applySortType(sortType, groupByDate)
                    }
                })
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * "default" drops the stored sorting (when there is one); "manual" stores the order on screen
     * and turns on the drag handles until the action mode ends; any other type is stored with its
     * group-by-date flag.
     */
    private fun applySortType(sortType: String, groupByDate: Boolean) {
        if (sortType == "default") {
            // When "default" is chosen and nothing is stored, the method returns with no sync,
            // reload or scroll.
            if (sortInfo != null) {
                sortingManager.removeSortedList(LIST_TYPE, sortedListId)
                sortingManager.sync()
                doRefresh(false)
                // The scroll is posted with a 300 ms delay instead of running at once, so it comes
                // after this call and the started reload.
                fragmentBinding.recyclerView.postDelayed({ fragmentBinding.recyclerView.scrollToPosition(0) }, 300)
            }
            return
        }
        if (sortType == "manual") {
            adapter?.setDragHandleVisible(true)
            actionMode = mainActivity.startSupportActionMode(object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    menu.add(getString(R.string.done_label)).setIcon(R.drawable.ic_done_white_24dp)
                    return true
                }

                // Returning false tells the action mode that the menu built in onCreateActionMode
                // needs no update.
                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    mode.finish()
                    adapter?.setDragHandleVisible(false)
                    adapter?.notifyDataSetChanged()
                    return true
                }

                // Leaving the mode by Done or by back both end here, hiding the handles and
                // rebinding the rows.
                override fun onDestroyActionMode(mode: ActionMode) {
                    adapter?.setDragHandleVisible(false)
                    adapter?.notifyDataSetChanged()
                }
            })
            // The mode shows the toolbar's current title, or the sort label when the action bar
            // has no title.
            actionMode?.setTitle(mainActivity.supportActionBar?.title ?: getString(R.string.action_menu_sort))
            // The order shown when manual mode starts is stored right away, before any row is
            // dragged.
            sortingManager.setManualOrder(LIST_TYPE, sortedListId, currentOrder())
        } else {
            sortingManager.setSorting(LIST_TYPE, sortedListId, sortType, groupByDate)
        }
        // The manual branch and any named sort type share this tail: sync the stored settings,
        // reload the list, then return to the top.
        sortingManager.sync()
        doRefresh(false)
        fragmentBinding.recyclerView.postDelayed({ fragmentBinding.recyclerView.scrollToPosition(0) }, 300)
    }

    /** Entries with an id at their adapter positions. */
    private fun currentOrder(): MutableList<OrderedListItem> {
        val items = mutableListOf<OrderedListItem>()
        // A null adapter gives a count of 0 and so an empty order.
        val count = adapter?.itemCount ?: 0
        for (i in 0 until count) {
            val item = adapter?.getItem(i)
            val id = item?.entry?.id
            // Example: rows [projects header, P1, contexts header, C1] give (P1, 1) and (C1, 3);
            // headers and id-less rows are skipped but still take positions, so indexes are
            // adapter positions, not ranks.
            if (item != null && !item.isHeader && id != null) {
                items.add(OrderedListItem(id, i))
            }
        }
        return items
    }

    /**
     * The sort key is the one FavoritesList reads for a list without a parent. A pending order
     * save is applied while the list has no stored sorting or uses "default".
     */
    override fun onResume() {
        // The key is set before super.onResume runs, so the base class uses this list's key from
        // the start.
        sortedListId = LIST_ID
        sortInfo = SortedListManager.INSTANCE.getSortedListInfo(LIST_TYPE, sortedListId)
        // The flag marks a pending order save. It is honoured only while no sorting or "default"
        // is stored, because saveItemIndexes stores a manual order. With any other stored type
        // nothing is saved and the flag stays set.
        if (appStorage.isListFlag(sortedListId) && (sortInfo == null || sortInfo?.sorting_type == "default")) {
            saveItemIndexes()
            appStorage.clearListFlag(sortedListId)
        }
        super.onResume()
    }

    override fun saveItemIndexes() {
        // Stores, syncs and reloads like the manual sort branch, but without scrolling to the top.
        sortingManager.setManualOrder(LIST_TYPE, sortedListId, currentOrder())
        sortingManager.sync()
        doRefresh(false)
    }

    companion object {
        /**
         * Together with LIST_ID this forms the key under which SortedListManager and
         * sortingManager keep this list's sorting.
         */
        private const val LIST_TYPE = "favorites"
        private const val LIST_ID = "root_favorites"
    }
}
