/*
 * Shows one project's list of entries with a header, an options menu and per-list sorting, on top
 * of HeaderListFragment. The project comes from the "obj" argument in onCreateDataInit, and each
 * onResume reloads it by parentId. onResume also derives the list key (sortedListId) and may save
 * the current order before the base class resumes. Items come from the ProjectTaskList loader and
 * are shown by a HeaderTaskListAdapter. Menu choices write sorting or manual order through
 * sortingManager, then call sync and refresh the list, and manual ordering hands off to
 * ActionModeCallback. currentGtdProject, sortedListId and sortedListInfo are shared by the header,
 * the menu and the sorting code.
 */
package com.cyvarix.gtd.ui.common

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.loader.content.Loader
import androidx.navigation.fragment.NavHostFragment
import com.cyvarix.gtd.R
import app.adapter.HeaderAdapter
import app.adapter.HeaderTaskListAdapter
import app.adapter.TaskListAdapter
import app.dialog.SortTypeDialog
import app.list.ProjectTaskList
import app.navigation.Navigator
import app.requests.ProjectEditLauncher
import app.requests.TaskLauncher
import app.sorting.MetaSync
import app.sorting.SortedListManager
import app.util.Logger
import app.util.ShareHelper
import app.util.UiUtils
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.IconItem
import com.cyvarix.gtd.data.model.OrderedListItem
import com.cyvarix.gtd.data.model.SortedListInfo
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.inapp.BillingDataSource
import com.cyvarix.gtd.ui.main.NavigationFragment
import com.cyvarix.gtd.viewmodel.EntryItem

class ProjectFragment : HeaderListFragment() {

    /**
     * Last sorting record read for this list; it is refreshed in onResume and again each time the
     * sort menu opens, and the dialog's "default" branch acts only when it is non-null.
     */
    private var sortedListInfo: SortedListInfo? = null

    /**
     * Shows or hides the header block depending on whether a project is loaded; with no project
     * only the content layout and footer divider are hidden.
     */
    private fun updateProjectHeader() {
        if (currentGtdProject != null) {
            val resId: Int
            // A completed project always gets the done icon; otherwise the icon registered under
            // "project" for the project's id is used, falling back to MetaSync's default item when
            // none is registered.
            if (currentGtdProject!!.isCompleted) {
                resId = R.drawable.ic_project_list_done_light
            } else {
                val iconId: String? = currentGtdProject!!.id
                if (iconId != null) {
                    val item: IconItem = MetaSync.instance.getIconItem("project", iconId) ?: MetaSync.instance.defaultIconItem()
                    resId = item.resourceId
                } else {
                    resId = R.drawable.ic_project_white_24dp
                }
            }
            setTitleIcon(resId)
            fragmentBinding.contentLayout.setVisibility(View.VISIBLE)
            fragmentBinding.footerDivider.setVisibility(View.VISIBLE)
            fragmentBinding.emptyText.text = currentGtdProject?.name
            // The header image is visible only for favorites; the favorite toggle calls this again
            // so it tracks the star state.
            fragmentBinding.headerImage.setVisibility(if (currentGtdProject != null && currentGtdProject!!.isFavorite()) View.VISIBLE else View.GONE)
        } else {
            fragmentBinding.contentLayout.setVisibility(View.GONE)
            fragmentBinding.footerDivider.setVisibility(View.GONE)
        }
    }

    /**
     * Opens task creation preset to the current project, if any; for a one-action project the
     * caller screen is also marked, and the request is started for a result.
     */
    override fun addAction() {
        val args: TaskLauncher.TaskNavExtra = TaskLauncher.TaskNavExtra()
        if (currentGtdProject != null) {
            args.setGtdProject(currentGtdProject)
            if (currentGtdProject!!.isOneAction) {
                args.setCallerScreen("from one step")
            }
        }
        args.setStartedForResult(true)
        requestTaskCreate.navigate(args)
    }

    override fun addListFragmentParams(args: Bundle) {
        args.putInt("extra:filer", 0)
    }

    /**
     * The sorting and separation flags are ignored; the adapter is always built with false and
     * true.
     */
    override fun createHeaderAdapter(items: List<EntryItem>, listener: TaskListAdapter.TaskActionListener, useDefaultSorting: Boolean, separateByType: Boolean): HeaderAdapter {
        return HeaderTaskListAdapter(requireContext(), items, listener, false, true)
    }

    /**
     * Re-reads the project from the database so the header reflects edits made elsewhere; the
     * header is left untouched if the project has disappeared or has an empty id.
     */
    override fun doRefresh() {
        if (currentGtdProject == null) {
            return
        }
        currentGtdProject = databaseManager.getProjectById(currentGtdProject!!.id)
        if (currentGtdProject == null || TextUtils.isEmpty(currentGtdProject!!.id)) {
            return
        }
        updateProjectHeader()
    }

    override fun editLongClickAction(childToModify: BasicEntry) {
        startTaskEditActivity(childToModify)
    }

    /**
     * Splits tasks into active and completed sections, each titled and formatted by ShareHelper; a
     * line break goes between them only when both exist. For example, two active and one completed
     * task give active title, two formatted tasks, a break, completed title, one task, while an
     * empty list gives an empty string.
     */
    override fun generateShareMessage(tasks: List<Task>): String {
        val activeTasks: MutableList<BasicEntry?> = ArrayList<BasicEntry?>()
        val completedTasks: MutableList<BasicEntry?> = ArrayList<BasicEntry?>()
        for (entry: Task in tasks) {
            if (entry.isCompleted) {
                completedTasks.add(entry)
            } else {
                activeTasks.add(entry)
            }
        }
        val shareBuilder: StringBuilder = StringBuilder()
        if (!activeTasks.isEmpty()) {
            shareBuilder.append(getString(R.string.share_title_active))
            shareBuilder.append("\n")
            shareBuilder.append(ShareHelper.formatTasks(activeTasks, mainActivity))
        }
        if (!completedTasks.isEmpty()) {
            if (!activeTasks.isEmpty()) {
                shareBuilder.append("\n")
            }
            shareBuilder.append(getString(R.string.share_title_completed))
            shareBuilder.append("\n")
            shareBuilder.append(ShareHelper.formatTasks(completedTasks, mainActivity))
        }
        return shareBuilder.toString()
    }

    /**
     * Like createHeaderAdapter, this passes fixed false and true instead of the caller's flags.
     */
    override fun getAdapter(items: List<EntryItem>, listener: TaskListAdapter.TaskActionListener, useDefaultSorting: Boolean, separateByType: Boolean): TaskListAdapter {
        Logger.trace()
        return createAndSetupHeaderAdapter(items, listener, false, true)
    }

    override val emptyLearnMore: Int
        get() {
            if (currentGtdProject == null) {
                return super.emptyLearnMore
            }
            // One-action projects and folders share a learn-more string; ordinary projects get the
            // how-to string.
            return if (currentGtdProject!!.isOneAction || currentGtdProject!!.isFolder) R.string.empty_learn_more_project else R.string.empty_learn_more_projects_howto
        }

    override val emptyMessage: Int
        get() {
            if (currentGtdProject == null) {
                return super.emptyMessage
            }
            // One-action is checked before folder, so a project flagged as both shows the one-step
            // message.
            return if (currentGtdProject!!.isOneAction) R.string.empty_one_step_actions else if (currentGtdProject!!.isFolder) R.string.no_projects_in_folder else R.string.no_tasks_in_project
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivity.setSupportActionBar(fragmentBinding.toolbar)
        val bgColor: Int
        // The header uses the primary color in the dark theme, otherwise the theme accent.
        if (appStorage.isDarkTheme) {
            bgColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        } else {
            bgColor = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent)
        }
        fragmentBinding.appBar.setBackgroundColor(bgColor)
        fragmentBinding.toolbar.setTitle(R.string.project)
    }

    /**
     * Without this the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
     * onOptionsItemSelected are not called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateDataInit() {
        val args: Bundle? = getArguments()
        if (args != null) {
            parentObject = args.getParcelable<BasicEntry?>("obj")
            if (parentObject != null) {
                // The "obj" argument must be a GtdProject; the cast throws for any other
                // BasicEntry.
                currentGtdProject = parentObject as GtdProject
            }
        }
        updateProjectHeader()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only the one-step branch lets the base class add its menu items before inflating its own
        // menu.
        if (currentGtdProject != null && currentGtdProject!!.isOneAction) {
            super.onCreateOptionsMenu(menu, inflater)
            inflater.inflate(R.menu.menu_project_one_step, menu)
        } else {
            inflater.inflate(R.menu.menu_project, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId: Int = item.getItemId()
        if (itemId == R.id.make_pdf) {
            // The PDF input is the adapter's flattened items, handed over through the shared view
            // model rather than as navigation arguments.
            mainViewModel.pdfEntries.value = headerAdapter.flatten()
            val projectName: String? = if (currentGtdProject != null) currentGtdProject!!.name else null
            val projectMemo: String? = if (currentGtdProject != null) currentGtdProject!!.memo else null
            // Title is "Project" plus an underscore and the first four characters of the id, so id
            // "a1b2c3" gives "Project_a1b2"; this expects an id of at least four characters, and
            // without a project the title is just "Project".
            val projectTitle: String = "Project" + (if (currentGtdProject != null) "_" + currentGtdProject!!.id?.substring(0, 4) else "")

            Navigator.toPrintPreview(
                mainActivity,
                projectTitle,
                projectName,
                "project",
                projectMemo
            )

            return true
        } else if (itemId == R.id.menu_about_projects) {
            // The string resource is used directly as the web page address.
            val url: String = getString(R.string.empty_learn_more_project)
            Navigator.toWebView(mainActivity, url)
            return true
        } else if (itemId == R.id.menu_edit_project) {
            val gtdProject: GtdProject? = currentGtdProject
            if (gtdProject != null) {
                // While fast-action tips are on, editing arms the tips dialog for the next list.
                if (appStorage.isShowFastActionTips) {
                    appStorage.setShowFastActionTipsFlag(true)
                }
                startProjectEditActivity(gtdProject)
            }
            return true
        } else if (itemId == R.id.menu_favorite) {
            val project: GtdProject? = currentGtdProject
            if (project != null) {
                if (project.isFavorite()) {
                    project.removeFavorite()
                } else {
                    project.addFavorite()
                }
            }
            mainActivity.invalidateOptionsMenu()
            sendRefreshEvent()

            if (appStorage.isLoggedIn) {
                analyticsManager.logEvent("sync")
                syncManager.startSync(mainActivity, false)
            }

            updateProjectHeader()
            return true
        } else if (itemId == R.id.menu_get_premium) {
            BillingDataSource.showPaywall(mainActivity)
            return true
        } else if (itemId == R.id.menu_share) {
            val body: StringBuilder = StringBuilder()
            val gtdProject: GtdProject? = currentGtdProject
            if (gtdProject != null) {
                // Body is the project name, a blank line, then the message built from the list;
                // subject is the share subject string, a space and the project name.
                body.append(gtdProject.name).append("\n\n").append(getShareMessage())
                val subj: String? = getString(R.string.share_subject_project) + " " + gtdProject.name
                val shareBody: String = body.toString()
                ShareHelper.shareText(subj, shareBody, requireActivity())
            }
            return true
        } else if (itemId == R.id.menu_sort) {
            // Folders and other projects keep sorting under different list types, and the same
            // choice is made in onResume and saveItemIndexes so all three address one record.
            val listType = if (currentGtdProject != null && currentGtdProject!!.isFolder) "folder" else "project"
            sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo(listType, sortedListId)
            val sortDialog = SortTypeDialog(sortedListInfo)
            sortDialog.show(childFragmentManager, SortTypeDialog.TAG)
            sortDialog.setListener(object : SortTypeDialog.SortTypeListener {
                override fun onSortTypeSelected(type: String, desc: Boolean) {
                    // Choosing "default" deletes the stored sorting, but only if a record existed
                    // when the menu was opened; otherwise nothing changes.
                    if (type == "default") {
                        if (sortedListInfo != null) {
                            sortingManager.removeSortedList(
                                listType,
                                sortedListId
                            )
                            sortingManager.sync()
                            doRefresh(false)
                            fragmentBinding.recyclerView.postDelayed(
                                { fragmentBinding.recyclerView.scrollToPosition(0) },
                                300
                            )
                        }
                        return
                    }
                    val items: MutableList<OrderedListItem> = ArrayList<OrderedListItem>()
                    if (type == "manual") {
                        // Records the adapter's present order, skipping headers and entries
                        // without an id; positions are adapter indexes including headers, so a
                        // header at 0 and tasks at 1 and 2 store positions 1 and 2.
                        for (i in 0..<(adapter?.itemCount ?: 0)) {
                            if (adapter != null) {
                                val item = adapter!!.getItem(i)
                                if (item != null && !item.isHeader && item.entry != null && item.entry?.id != null) {
                                    items.add(
                                        OrderedListItem(item.entry?.id, i)
                                    )
                                }
                            }
                        }
                    }
                    if (type == "manual") {
                        // Drag handles stay visible until ActionModeCallback hides them again when
                        // Done is tapped or the mode ends.
                        adapter?.setDragHandleVisible(true)
                        actionMode = mainActivity.startSupportActionMode(
                            ActionModeCallback(this@ProjectFragment)
                        )
                        if (actionMode != null) {
                            val actionBar = mainActivity.supportActionBar
                            if (actionBar != null) {
                                // The action mode reuses the toolbar title, or the sort label when
                                // there is no action bar.
                                actionMode?.setTitle(actionBar.title)
                            } else {
                                actionMode?.setTitle(getString(R.string.action_menu_sort))
                            }
                        }
                        sortingManager.setManualOrder(listType, sortedListId, items)
                    } else {
                        sortingManager.setSorting(listType, sortedListId, type, desc)
                    }
                    // Every non-default choice ends the same way: sync, refresh without the
                    // default behaviour and a scroll to the top posted 300 ms later on the list
                    // view.
                    sortingManager.sync()
                    doRefresh(false)
                    fragmentBinding.recyclerView.postDelayed(
                        { fragmentBinding.recyclerView.scrollToPosition(0) },
                        300
                    )
                }
            })
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Inbox and one-action projects cannot be edited from the header; with no project loaded both
     * checks pass, so the editor opens with a null project and no folder flag.
     */
    override fun onParentClicked() {
        if (currentGtdProject?.isInbox != true && currentGtdProject?.isOneAction != true) {
            val extra = ProjectEditLauncher.ProjectEditExtra()
            extra.setProject(currentGtdProject)
            if (currentGtdProject != null) {
                extra.setFolder(currentGtdProject?.isFolder == true)
            }
            requestProjectEdit.navigate(extra)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val premiumItem: MenuItem? = menu.findItem(R.id.menu_get_premium)
        val isPremium: Boolean = BillingDataSource.hasPremium()
        // The non-null assertions require the inflated menu to contain the premium, sort, share
        // and PDF items.
        premiumItem!!.setVisible(!isPremium)
        val sortItem: MenuItem? = menu.findItem(R.id.menu_sort)
        // Sort and PDF appear only when the list has at least one item, while share is always
        // hidden here.
        sortItem!!.setVisible((adapter?.itemCount ?: 0) > 0)
        val shareItem: MenuItem? = menu.findItem(R.id.menu_share)
        shareItem!!.setVisible(false)
        val pdfItem: MenuItem? = menu.findItem(R.id.make_pdf)
        pdfItem!!.setVisible((adapter?.itemCount ?: 0) > 0)
        val favoriteItem: MenuItem? = menu.findItem(R.id.menu_favorite)
        if (favoriteItem != null && this.currentGtdProject != null) {
            // Completed projects cannot be starred or unstarred from this menu.
            favoriteItem.setVisible(!this.currentGtdProject!!.isCompleted)
            if (this.currentGtdProject!!.id != null) {
                if (this.currentGtdProject!!.isFavorite()) {
                    favoriteItem.setTitle(R.string.remove_from_favorites)
                    favoriteItem.setIcon(R.drawable.ic_unstar_white_24dp)
                    val icon: Drawable? = favoriteItem.getIcon()
                    if (icon != null) {
                        // mutate gives this item its own drawable state, so the color filter does
                        // not tint other users of the same icon.
                        icon.mutate()
                        icon.setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.colorRed),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                } else {
                    favoriteItem.setTitle(R.string.add_to_favorites)
                    favoriteItem.setIcon(R.drawable.ic_star_white_24dp)
                    val icon: Drawable? = favoriteItem.getIcon()
                    if (icon != null) {
                        icon.mutate()
                        icon.setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.colorFavorites),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        // The project is reloaded on every resume, so state changed on other screens is picked up.
        currentGtdProject = databaseManager.getProjectById(parentId)
        // List key: "root" with no project, "1_step_actions" for a one-action project, otherwise
        // the parent id or "root" if that is null.
        val sortedListId: String = if (currentGtdProject == null) "root" else if (currentGtdProject!!.isOneAction) "1_step_actions" else parentId ?: "root"
        this.sortedListId = sortedListId
        val listType = if (currentGtdProject != null && currentGtdProject!!.isFolder) "folder" else "project"
        sortedListInfo = SortedListManager.INSTANCE.getSortedListInfo(listType, this.sortedListId)
        // A pending list flag resets the order only when the list has no stored sorting or uses
        // "default"; the current positions are then saved as manual order and the flag is cleared,
        // so this happens once per flag.
        var resetOrder: Boolean = appStorage.isListFlag(this.sortedListId)
        if (resetOrder) {
            resetOrder = sortedListInfo == null || sortedListInfo!!.sorting_type == "default"
        }
        if (resetOrder) {
            saveItemIndexes()
            appStorage.clearListFlag(this.sortedListId)
        }

        // sortedListId and the order reset are settled before the base class resumes.
        super.onResume()
        mainActivity.invalidateOptionsMenu()
        updateProjectHeader()

        // The close request is one-shot: it is cleared whether or not it names this project, and
        // only a match pops the screen.
        val toRemove: String? = appStorage.needToCloseItem
        if (toRemove != null) {
            appStorage.setNeedToCloseItem(null)
            // Leave the screen when this project was removed
            if (parentId != null && parentId == toRemove) {
                NavHostFragment.findNavController(this).popBackStack()
            }
        }
    }

    override fun enterEditMode() {
    }

    override fun exitEditMode() {
    }

    /**
     * Saves the adapter's current positions as the manual order for this list and syncs it; like
     * the sort dialog it skips headers and id-less entries.
     */
    override fun saveItemIndexes() {
        val items: MutableList<OrderedListItem> = ArrayList<OrderedListItem>()
        for (i in 0..<(adapter?.itemCount ?: 0)) {
            if (adapter != null) {
                val item = adapter!!.getItem(i)
                if (item != null && !item.isHeader && item.entry != null && item.entry?.id != null) {
                    items.add(OrderedListItem(item.entry?.id, i))
                }
            }
        }
        // Stored under the same list type that onResume and the sort dialog read.
        val listType = if (currentGtdProject != null && currentGtdProject!!.isFolder) "folder" else "project"
        sortingManager.setManualOrder(listType, sortedListId, items)
        sortingManager.sync()
    }

    /**
     * The loader ignores id and args and lists entries of parentId under the current filterMode.
     */
    override fun createLoader(id: Int, args: Bundle?): Loader<List<EntryItem>> {
        return ProjectTaskList(
            mainActivity,
            databaseManager,
            parentId,
            filterMode
        )
    }

    /**
     * Keeps the Projects entry highlighted in navigation while this screen is shown.
     */
    override val selectedNavigationItem: NavigationFragment.NavigationItem
        get() = NavigationFragment.NavigationItem.PROJECTS
}
