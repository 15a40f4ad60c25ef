/*
 * Shows the projects and folders either at the root or inside one parent project, building on
 * HeaderListFragment, which owns the adapter, loader and view binding. Rows come from a FolderList
 * loader scoped by parentId and filterMode and are shown by a ProjectHeaderAdapter. Whether that
 * adapter shows project paths is written into the arguments by addListFragmentParams and read back
 * in onCreate under the same key. onResume resolves currentGtdProject and derives sortedListId,
 * which every sorting call here uses under the "folder" list type. The nested SortTypeListener
 * stores the chosen order through sortingManager, then syncs, refreshes and scrolls to the top.
 */
package com.cyvarix.gtd.ui.common

import android.os.Bundle
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.loader.content.Loader
import androidx.navigation.fragment.NavHostFragment
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.OrderedListItem
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.inapp.BillingDataSource
import com.cyvarix.gtd.ui.main.NavigationFragment
import com.cyvarix.gtd.viewmodel.EntryItem
import app.database.GtdRepository
import app.requests.ProjectEditLauncher
import app.list.FolderList
import app.sorting.SortedListManager
import app.navigation.Navigator
import app.util.UiUtils
import app.adapter.HeaderAdapter
import app.adapter.ProjectHeaderAdapter
import app.adapter.TaskListAdapter
import app.dialog.NotificationDialog
import app.dialog.SortTypeDialog

class FolderFragment : HeaderListFragment() {

    /**
     * Defaults to true. onCreate overwrites it from the "show_project_path" argument, and
     * createHeaderAdapter hands it to the adapter, so it has to be set before the adapter is
     * built.
     */
    private var showProjectPath: Boolean = true

    override fun addAction() {
        addProject()
    }

    override fun addListFragmentParams(args: Bundle) {
        args.putInt("extra:filer", 2)
        val parent = parentObject
        // The path is hidden only when the parent is a GtdProject with isOneAction set. Any other
        // parent, including null, shows it: a one-action project gives false, and the root list
        // gives true.
        args.putBoolean("show_project_path", if (parent is GtdProject) !parent.isOneAction else true)
    }

    override fun createHeaderAdapter(items: List<EntryItem>, listener: TaskListAdapter.TaskActionListener, enabled: Boolean, hasHeader: Boolean): HeaderAdapter {
        // The enabled flag is not used here. Only hasHeader and showProjectPath reach
        // ProjectHeaderAdapter.
        return ProjectHeaderAdapter(requireContext(), items, listener, showProjectPath, hasHeader)
    }

    override fun createLoader(id: Int, args: Bundle?): Loader<List<EntryItem>> {
        // A new loader is built on each call from the current parentId and filterMode. The id and
        // args parameters are ignored.
        return FolderList(mainActivity, databaseManager, parentId, filterMode)
    }

    override fun doRefresh() {
        if (parentObject != null) {
            // Re-reads the parent by id so that changes saved elsewhere show up. If the lookup
            // returns null, parentObject becomes null and the method returns before touching the
            // header text.
            parentObject = databaseManager.getProjectById(parentObject?.id)
            if (parentObject == null) return
            fragmentBinding.emptyText.text = parentObject?.name
        }
    }

    override fun editLongClickAction(childToModify: BasicEntry) {
        startProjectEditActivity(childToModify)
    }

    /**
     * Edit mode has no effect on this list.
     */
    override fun enterEditMode() {}

    override fun exitEditMode() {}

    override fun generateShareMessage(tasks: List<Task>): String? {
        // No share text is produced for this list, and onPrepareOptionsMenu also hides the share
        // item.
        return null
    }

    override fun getAdapter(items: List<EntryItem>, listener: TaskListAdapter.TaskActionListener, enabled: Boolean, hasHeader: Boolean): TaskListAdapter {
        return createAndSetupHeaderAdapter(items, listener, enabled, hasHeader)
    }

    override val emptyLearnMore: Int
        get() = R.string.empty_learn_more_folders

    override val emptyMessage: Int
        get() = R.string.no_projects_in_folder

    override val selectedNavigationItem: NavigationFragment.NavigationItem
        get() = NavigationFragment.NavigationItem.PROJECTS

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes this fragment's toolbar the activity's action bar. SortTypeListener later copies
        // that action bar's title into the manual-sort action mode.
        mainActivity.setSupportActionBar(fragmentBinding.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The non-null check means requireArguments cannot throw here. A missing key keeps the
            // default of true.
            showProjectPath = requireArguments().getBoolean("show_project_path", true)
        }
    }

    override fun onCreateDataInit() {
        // A parent that is already set is kept. Otherwise it comes from the "obj" parcelable
        // argument, and it stays null for the root list.
        if (parentObject == null && arguments != null) {
            parentObject = requireArguments().getParcelable("obj")
        }

        // In the dark theme the app bar uses colorPrimary; otherwise it resolves colorAccent from
        // the current theme.
        fragmentBinding.appBar.setBackgroundColor(
            if (appStorage.isDarkTheme) ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            else UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent)
        )

        fragmentBinding.toolbar.title = getString(R.string.projects)

        // With a parent, the divider and content layout are shown and emptyText holds the parent's
        // name. At the root, both views are GONE.
        if (parentObject != null) {
            fragmentBinding.footerDivider.visibility = View.VISIBLE
            fragmentBinding.contentLayout.visibility = View.VISIBLE
            fragmentBinding.emptyText.text = parentObject?.name
            setTitleIcon(R.drawable.ic_folder_list_light)
        } else {
            fragmentBinding.footerDivider.visibility = View.GONE
            fragmentBinding.contentLayout.visibility = View.GONE
        }

        appStorage.isFirstRun()
        // Creates the predefined folders once and shows the intro dialog
        if (appStorage.isFirstRun() && appStorage.isProjectTips()) {
            // The tips flag is cleared before the logged-in check. A logged-in user therefore gets
            // neither the folders nor the dialog, and this block does not run again.
            appStorage.setProjectTips(false)

            if (appStorage.isLoggedIn()) return

            // Each predefined folder is created only when no project with that predefined value
            // exists yet, so running this block again adds no duplicates.
            if (databaseManager.getPredefinedProject(2) == null) {
                var project = GtdProject(resources.getString(R.string.personal_folder)).apply {
                    predefined = 2
                    isFolder = true
                    memo = resources.getString(R.string.personal_folder_memo)
                }
                databaseManager.insertRow(
                    "projects",
                    databaseManager.projectToValues(project)
                )
            }

            if (databaseManager.getPredefinedProject(1) == null) {
                var project = GtdProject(resources.getString(R.string.buisness_folder)).apply {
                    isFolder = true
                    memo = resources.getString(R.string.buisness_folder_memo)
                    predefined = 1
                }

                databaseManager.insertRow(
                    "projects",
                    databaseManager.projectToValues(project)
                )
            }

            if (databaseManager.getPredefinedProject(3) == null) {
                var project = GtdProject(resources.getString(R.string.sideprojects_folder)).apply {
                    isFolder = true
                    predefined = 3
                }
                // Unlike the first two folders, this one has no memo and is saved through
                // upsertProject rather than insertRow.
                databaseManager.upsertProject(project)
            }

            var args = Bundle()
            args.putString("icon", "ic_project")
            args.putString("message", getString(R.string.empty_projects))

            var dialog = NotificationDialog()
            dialog.arguments = args
            dialog.show(childFragmentManager, "NotificationDialog")
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu, inflater: android.view.MenuInflater) {
        // With no current project, the root menu is used. A project at level 8 or deeper gets
        // menu_folder_project whether or not it is a folder. Any other project gets the folder or
        // project menu according to isFolder. For example, a level-8 folder gets
        // menu_folder_project.
        val project = currentGtdProject
        if (project == null) {
            inflater.inflate(R.menu.menu_folders, menu)
        } else if (project.level >= 8) {
            inflater.inflate(R.menu.menu_folder_project, menu)
        } else if (project != null) {
            inflater.inflate(if (project.isFolder) R.menu.menu_folder else R.menu.menu_project, menu)
        }
    }

    override fun onItemClicked(position: Int) {
        // Taps are ignored while a swipe is active, so finishing a swipe does not also open the
        // row.
        if (adapter?.isSwipeActive == true) return
        super.onItemClicked(position)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_get_premium -> {
                BillingDataSource.showPaywall(mainActivity)
                true
            }
            R.id.menu_about_folders -> {
                // The string used for the empty-state link serves as the URL opened in the web
                // view.
                val url = getString(R.string.empty_learn_more_folders)
                Navigator.toWebView(mainActivity, url)
                true
            }
            R.id.add_project -> {
                addProject()
                true
            }
            R.id.menu_sort -> {
                // sortedListInfo may be null when nothing has been saved for this list. It is
                // passed unchanged to both the dialog and the listener, and the listener is
                // attached after show().
                val sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo("folder", sortedListId)
                val dialog = SortTypeDialog(sortedListInfo)
                dialog.show(childFragmentManager, SortTypeDialog.TAG)
                dialog.setListener(SortTypeListener(sortedListInfo, this@FolderFragment))
                true
            }
            R.id.menu_edit_folder -> {
                // At the root, currentGtdProject is null, so nothing is launched, but the item
                // still counts as handled.
                currentGtdProject?.let { project ->
                    // While fast-action tips are on, editing arms the tips dialog for the next list.
                    if (appStorage.isShowFastActionTips) {
                        appStorage.setShowFastActionTipsFlag(true)
                    }
                    startProjectEditActivity(project)
                }
                true
            }
            R.id.add_folder -> {
                addFolder()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onParentClicked() {
        // The safe cast yields null when the parent is not a GtdProject. In that case setProject
        // receives null and setFolder is skipped.
        val project = parentObject as? GtdProject
        val extra = ProjectEditLauncher.ProjectEditExtra()
        extra.setProject(project)
        project?.let { extra.setFolder(it.isFolder) }
        requestProjectEdit.launch(extra)
    }

    override fun onPrepareOptionsMenu(menu: android.view.Menu) {
        super.onPrepareOptionsMenu(menu)
        // Premium is offered only to users without it. Sort is shown only when the adapter has at
        // least one row; headers count toward that, and a null adapter counts as 0 rows, which
        // hides it.
        menu.findItem(R.id.menu_get_premium)?.isVisible = !BillingDataSource.hasPremium()
        menu.findItem(R.id.menu_sort)?.isVisible = (adapter?.itemCount ?: 0) > 0
        menu.findItem(R.id.menu_share)?.isVisible = false
    }

    override fun onResume() {
        // Resolved before super.onResume(). The root list, which has no project, uses the
        // "root_projects" id for its sorting.
        currentGtdProject = databaseManager.getProjectById(parentId)
        sortedListId = currentGtdProject?.id ?: "root_projects"
        val sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo("folder", sortedListId)
        // A pending list flag is consumed only when no sorting is saved or the saved type is
        // "default". In that case the current adapter order is stored as a manual order and the
        // flag is cleared. Under any other sorting type, the flag stays set.
        if (appStorage.isListFlag(sortedListId)) {
            if (sortedListInfo == null || sortedListInfo.sorting_type == "default") {
                saveItemIndexes()
                appStorage.clearListFlag(sortedListId)
            }
        }
        super.onResume()
        mainActivity.invalidateOptionsMenu()

        // needToCloseItem holds a parent id. It is cleared whenever it is present, but this screen
        // pops itself only when the id equals its own parentId.
        val createdParentId = appStorage.needToCloseItem
        if (createdParentId != null) {
            appStorage.setNeedToCloseItem(null)
            if (parentId == createdParentId) {
                NavHostFragment.findNavController(this).popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun saveItemIndexes() {
        val orderedItems = mutableListOf<OrderedListItem>()
        val size = adapter?.itemCount ?: 0
        for (i in 0 until size) {
            val item = adapter?.getItem(i)
            // Header rows and entries without an id are skipped, but each kept entry stores its
            // adapter position i, so gaps stay. For rows [header, B, C], B is saved at 1 and C at
            // 2.
            if (item != null && !item.isHeader && item.entry?.id != null) {
                orderedItems.add(OrderedListItem(item.entry?.id, i))
            }
        }
        // Stores the collected positions as the manual order for this list, syncs them, then
        // refreshes with false.
        sortingManager.setManualOrder("folder", sortedListId, orderedItems)
        sortingManager.sync()
        doRefresh(false)
    }

    private fun addFolder() {
        // The true flag is what separates this from addProject, which passes false to the same
        // launcher.
        launchAddProjectActivity(true)
    }

    private fun addProject() {
        launchAddProjectActivity(false)
    }

    /**
     * Holds the sorting info read when the dialog opened, together with the fragment whose list it
     * changes.
     */
    class SortTypeListener(
        private val info: SortedListInfo?,
        private val fragment: FolderFragment
    ) : SortTypeDialog.SortTypeListener {

        override fun onSortTypeSelected(sortingType: String, allowGrouping: Boolean) {
            if (sortingType == "default") {
                // Choosing "default" only acts when a sorted list was saved. In that case it
                // removes the list, syncs, refreshes and scrolls to the top. With null info,
                // nothing happens.
                if (info != null) {
                    fragment.sortingManager.removeSortedList("folder", fragment.sortedListId)
                    fragment.sortingManager.sync()
                    fragment.doRefresh(false)
                    fragment.fragmentBinding.recyclerView.postDelayed({ scrollToTop(fragment) }, 300L)
                }
            } else {
                val orderedItems = mutableListOf<OrderedListItem>()
                // Manual sorting snapshots the current row positions under the same skip rules as
                // saveItemIndexes. It shows the drag handles and starts an action mode that has a
                // Done item.
                if (sortingType == "manual") {
                    val size = fragment.adapter?.itemCount ?: 0
                    for (i in 0 until size) {
                        val item = fragment.adapter?.getItem(i)
                        if (item != null && !item.isHeader && item.entry?.id != null) {
                            orderedItems.add(OrderedListItem(item.entry?.id, i))
                        }
                    }
                    fragment.adapter?.setDragHandleVisible(true)
                    fragment.actionMode = fragment.mainActivity.startSupportActionMode(ActionModeCallback(fragment))
                    if (fragment.actionMode != null) {
                        val actionBar = fragment.mainActivity.supportActionBar
                        if (actionBar != null) {
                            // The mode copies the action bar title when there is an action bar,
                            // and otherwise falls back to the sort label.
                            fragment.actionMode?.setTitle(actionBar.title)
                        } else {
                            fragment.actionMode?.setTitle(fragment.getString(R.string.action_menu_sort))
                        }
                    }
                    fragment.sortingManager.setManualOrder("folder", fragment.sortedListId, orderedItems)
                } else {
                    // Any other sorting type stores the type name and the grouping choice instead
                    // of positions.
                    fragment.sortingManager.setSorting("folder", fragment.sortedListId, sortingType, allowGrouping)
                }
                fragment.sortingManager.sync()
                fragment.doRefresh(false)
                // Both non-default branches scroll to position 0 through a callback posted 300 ms
                // later on the recycler view.
                fragment.fragmentBinding.recyclerView.postDelayed({ scrollToTopDelayed(fragment) }, 300L)
            }
        }

        private fun scrollToTop(f: FolderFragment) {
            f.fragmentBinding.recyclerView.scrollToPosition(0)
        }

        private fun scrollToTopDelayed(f: FolderFragment) {
            f.fragmentBinding.recyclerView.scrollToPosition(0)
        }

        internal class ActionModeCallback(
            private val fragment: FolderFragment
        ) : ActionMode.Callback {
            /**
             * The only item is Done. Pressing it finishes the mode, hides the drag handles and
             * redraws every row.
             */
            override fun onActionItemClicked(mode: ActionMode, item: android.view.MenuItem): Boolean {
                mode.finish()
                fragment.adapter?.setDragHandleVisible(false)
                fragment.adapter?.notifyDataSetChanged()
                return true
            }

            override fun onCreateActionMode(mode: ActionMode, menu: android.view.Menu): Boolean {
                menu.add(fragment.getString(R.string.done_label)).setIcon(R.drawable.ic_done_white_24dp)
                return true
            }

            /**
             * Runs however the mode ends, including the close button, so the drag handles are
             * hidden even when Done was not pressed.
             */
            override fun onDestroyActionMode(mode: ActionMode) {
                fragment.adapter?.setDragHandleVisible(false)
                fragment.adapter?.notifyDataSetChanged()
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: android.view.Menu): Boolean {
                // Returning false tells the framework the menu needs no update.
                return false
            }
        }
    }

    companion object
}
