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
import navigation.Navigator
import app.requests.ProjectLauncher2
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

/**
 * Shows the entries of one project or folder, passed as the "obj" argument. The header, menu,
 * empty texts and sort keys all depend on the loaded project.
 */
class ProjectFragment : HeaderListFragment() {

    private var sortedListInfo: SortedListInfo? = null

    /**
     * Completed projects always show the done icon. Otherwise the icon comes from MetaSync by
     * project id. With no project, the info row and its divider are hidden.
     */
    private fun updateProjectHeader() {
        if (currentGtdProject != null) {
            val resId: Int
            if (currentGtdProject!!.isCompleted) {
                resId = R.drawable.ic_project_list_done_light
            } else {
                val iconId: String? = currentGtdProject!!.id
                if (iconId != null) {
                    // A project with no stored icon falls back to the default item, so the header
                    // never lacks an icon.
                    val item: IconItem = MetaSync.getIconItem("project", iconId) ?: MetaSync.defaultIconItem
                    resId = item.resourceId
                } else {
                    resId = R.drawable.ic_project_white_24dp
                }
            }
            setTitleIcon(resId)
            fragmentBinding.projectInfoLayout.setVisibility(View.VISIBLE)
            fragmentBinding.projectInfoDivider.setVisibility(View.VISIBLE)
            fragmentBinding.projectTitle.text = currentGtdProject?.name
            fragmentBinding.favoriteIcon.setVisibility(if (currentGtdProject != null && currentGtdProject!!.isFavorite()) View.VISIBLE else View.GONE)
        } else {
            fragmentBinding.projectInfoLayout.setVisibility(View.GONE)
            fragmentBinding.projectInfoDivider.setVisibility(View.GONE)
        }
    }

    /**
     * New tasks are attached to the shown project. One-step projects also pass the "from one step"
     * caller tag.
     */
    override fun addAction() {
        val args: TaskLauncher.ProjectTaskEditArgs = TaskLauncher.ProjectTaskEditArgs()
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

    override fun createHeaderAdapter(items: MutableList<BasicEntry?>, listener: TaskListAdapter.TaskActionListener, useDefaultSorting: Boolean, separateByType: Boolean): HeaderAdapter {
        return HeaderTaskListAdapter(requireContext(), items, listener, false, true)
    }

    override fun doRefresh() {
        if (currentGtdProject == null) {
            return
        }
        // Reloads by id so the header reflects edits made elsewhere. If the project is gone or has
        // an empty id, the header is left as it was.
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
     * Every entry must be a non-null Task, or the cast throws. Active tasks come first, then
     * completed ones, with a blank line between only when both exist. With 2 active and 1
     * completed task, the result is: active title, 2 tasks, newline, completed title, 1 task. An
     * empty list gives "".
     */
    override fun generateShareMessage(tasks: MutableList<BasicEntry?>): String? {
        val activeTasks: MutableList<BasicEntry?> = ArrayList<BasicEntry?>()
        val completedTasks: MutableList<BasicEntry?> = ArrayList<BasicEntry?>()
        for (entry: BasicEntry? in tasks) {
            if ((entry as Task?)!!.isCompleted) {
                completedTasks.add(entry)
            } else {
                activeTasks.add(entry)
            }
        }
        val shareBuilder: StringBuilder = StringBuilder()
        if (!activeTasks.isEmpty()) {
            shareBuilder.append(getString(R.string.share_title_active))
            shareBuilder.append("\n")
            shareBuilder.append(ShareHelper.formatTasks(activeTasks, getMainActivity()))
        }
        if (!completedTasks.isEmpty()) {
            if (!activeTasks.isEmpty()) {
                shareBuilder.append("\n")
            }
            shareBuilder.append(getString(R.string.share_title_completed))
            shareBuilder.append("\n")
            shareBuilder.append(ShareHelper.formatTasks(completedTasks, getMainActivity()))
        }
        return shareBuilder.toString()
    }

    override fun getAdapter(items: MutableList<BasicEntry?>, listener: TaskListAdapter.TaskActionListener, useDefaultSorting: Boolean, separateByType: Boolean): TaskListAdapter {
        Logger.trace()
        return createAndSetupHeaderAdapter(items, listener, false, true)
    }

    override fun getEmptyLearnMore(): Int {
        if (currentGtdProject == null) {
            return super.getEmptyLearnMore()
        }
        // One-step projects and folders link to the general project help. Ordinary projects link
        // to the how-to text.
        return if (currentGtdProject!!.isOneAction || currentGtdProject!!.isItFolder()) R.string.empty_learn_more_project else R.string.empty_learn_more_projects_howto
    }

    override fun getEmptyMessage(): Int {
        if (currentGtdProject == null) {
            return super.getEmptyMessage()
        }
        return if (currentGtdProject!!.isOneAction) R.string.empty_one_step_actions else if (currentGtdProject!!.isItFolder()) R.string.no_projects_in_folder else R.string.no_tasks_in_project
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getMainActivity().setSupportActionBar(fragmentBinding.toolbar)
        val bgColor: Int
        // The header uses the primary color or the theme accent, depending on the user setting.
        if (getAppStorage().usePrimaryHeaderColor()) {
            bgColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        } else {
            bgColor = UiUtils.getThemeColor(requireContext(), R.attr.colorAccent)
        }
        fragmentBinding.headerBackground.setBackgroundColor(bgColor)
        fragmentBinding.toolbar.setTitle(R.string.project)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateDataInit() {
        val args: Bundle? = getArguments()
        if (args != null) {
            // The parcelable must be a GtdProject, or the cast below throws.
            setParentObject(args.getParcelable<BasicEntry?>("obj"))
            if (parentObject != null) {
                currentGtdProject = parentObject as GtdProject
            }
        }
        updateProjectHeader()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only one-step projects keep the items added by the superclass menu.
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
            mainViewModel.pdfEntries.n(getHeaderAdapter().flatten())
            val projectName: String? = if (currentGtdProject != null) currentGtdProject!!.name else null
            val projectMemo: String? = if (currentGtdProject != null) currentGtdProject!!.memo else null
            // Uses the first 4 characters of the id: "a1b2c3" gives "Project_a1b2". An id shorter
            // than 4 characters throws, and a null id gives "Project_null".
            val projectTitle: String = "Project" + (if (currentGtdProject != null) "_" + currentGtdProject!!.id?.substring(0, 4) else "")

            Navigator.openPdfExport(
                getMainActivity(),
                projectTitle,
                projectName,
                "project",
                projectMemo
            )

            return true
        } else if (itemId == R.id.menu_about_projects) {
            val url: String = getString(R.string.empty_learn_more_project)
            Navigator.openLearnMore(getMainActivity(), url)
            return true
        } else if (itemId == R.id.menu_edit_project) {
            val gtdProject: GtdProject? = currentGtdProject
            if (gtdProject != null) {
                // The edited flag is set only when storage asks for it.
                if (getAppStorage().shouldMarkProjectEdited()) {
                    getAppStorage().setProjectEdited(true)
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
            // Invalidating makes onPrepareOptionsMenu swap the favorite title and icon. Auto-sync
            // then pushes the change right away.
            getMainActivity().invalidateOptionsMenu()
            sendRefreshEvent()

            if (getAppStorage().isAutoSyncEnabled()) {
                getAnalyticsManager().logEvent("sync", getMainActivity())
                getSyncManager().sync(getMainActivity(), false)
            }

            updateProjectHeader()
            return true
        } else if (itemId == R.id.menu_get_premium) {
            BillingDataSource.showPaywall(getMainActivity())
            return true
        } else if (itemId == R.id.menu_share) {
            val body: StringBuilder = StringBuilder()
            val gtdProject: GtdProject? = currentGtdProject
            if (gtdProject != null) {
                body.append(gtdProject.name).append("\n\n").append(getShareMessage())
                val subj: String? = getString(R.string.share_subject_project) + " " + gtdProject.name
                val shareBody: String = body.toString()
                ShareHelper.share(subj, shareBody, requireActivity())
            }
            return true
        } else if (itemId == R.id.menu_sort) {
            // Must match the list type chosen in onResume, or the dialog reads a different stored
            // sorting.
            val listType = if (currentGtdProject != null && currentGtdProject!!.isFolder) "folder" else "project"
            sortedListInfo = SortedListManager.getSortedListInfo(listType, getSortedListId())
            val sortDialog = SortTypeDialog(sortedListInfo)
            sortDialog.show(childFragmentManager, SortTypeDialog.tag)
            sortDialog.listener = (object : SortTypeDialog.SortTypeListener {
                override fun onSortTypeSelected(type: String, desc: Boolean) {
                    // "default" drops the stored sorting for this list, but only when one was
                    // loaded.
                    if (type == "default") {
                        if (sortedListInfo != null) {
                            sortingManager.resetSorting(
                                listType,
                                getSortedListId()
                            )
                            sortingManager.save()
                            doRefresh(false)
                            // Scrolls to the top 300 ms after the refresh request.
                            fragmentBinding.recyclerView.postDelayed(
                                { fragmentBinding.recyclerView.scrollToPosition(0) },
                                300
                            )
                        }
                        return
                    }
                    // Captures the current row positions of non-header entries with ids. Header
                    // rows are skipped but still count. With a header at 0 and tasks at 1 and 2,
                    // the stored orders are 1 and 2.
                    val items: MutableList<OrderedListItem> = ArrayList<OrderedListItem>()
                    if (type == "manual") {
                        for (i in 0..<(adapter?.itemCount ?: 0)) {
                            if (adapter != null) {
                                val item = adapter!!.getEntryItem(i)
                                if (item != null && !item.isHeader && item.entry != null && item.entry?.id != null) {
                                    items.add(
                                        OrderedListItem(item.entry?.id, i)
                                    )
                                }
                            }
                        }
                    }
                    if (type == "manual") {
                        // Drag stays enabled until ActionModeCallback turns it off when the mode
                        // ends.
                        adapter?.setDragEnabled(true)
                        actionMode = getMainActivity().H(
                            ActionModeCallback(this@ProjectFragment)
                        )
                        if (actionMode != null) {
                            val actionBar = getMainActivity().supportActionBar
                            if (actionBar != null) {
                                // The action mode title comes from the action bar, or the sort
                                // label when there is no action bar.
                                actionMode?.r(actionBar.l())
                            } else {
                                actionMode?.r(getString(R.string.action_menu_sort))
                            }
                        }
                        sortingManager.setManualOrder(listType, getSortedListId(), items)
                    } else {
                        sortingManager.setSortType(listType, getSortedListId(), type, desc)
                    }
                    sortingManager.save()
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

    override fun onParentClicked() {
        // Inbox and one-step projects cannot be opened for editing from the header.
        if (currentGtdProject?.isInbox != true && currentGtdProject?.isOneAction != true) {
            val extra = ProjectLauncher2.ProjectNavExtra()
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
        // Both project menus must define the premium, sort, share and pdf items, or these calls
        // throw. Share is always hidden.
        premiumItem!!.setVisible(!isPremium)
        val sortItem: MenuItem? = menu.findItem(R.id.menu_sort)
        sortItem!!.setVisible((adapter?.itemCount ?: 0) > 0)
        val shareItem: MenuItem? = menu.findItem(R.id.menu_share)
        shareItem!!.setVisible(false)
        val pdfItem: MenuItem? = menu.findItem(R.id.make_pdf)
        pdfItem!!.setVisible((adapter?.itemCount ?: 0) > 0)
        val favoriteItem: MenuItem? = menu.findItem(R.id.menu_favorite)
        // The favorite item is hidden for completed projects and left unchanged while no project
        // is loaded.
        if (favoriteItem != null && this.currentGtdProject != null) {
            favoriteItem.setVisible(!this.currentGtdProject!!.isCompleted)
            if (this.currentGtdProject!!.id != null) {
                if (this.currentGtdProject!!.isFavorite()) {
                    favoriteItem.setTitle(R.string.remove_from_favorites)
                    favoriteItem.setIcon(R.drawable.ic_unstar_white_24dp)
                    val icon: Drawable? = favoriteItem.getIcon()
                    if (icon != null) {
                        // Mutating keeps the tint from reaching other users of the same drawable
                        // resource.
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
        // The sort key is "root" with no project, "1_step_actions" for one-step projects, and
        // otherwise the parent id.
        currentGtdProject = databaseManager.getProjectById(getParentId())
        val sortedListId: String = if (currentGtdProject == null) "root" else if (currentGtdProject!!.isOneAction) "1_step_actions" else getParentId() ?: "root"
        setSortedListId(sortedListId)
        val listType = if (currentGtdProject != null && currentGtdProject!!.isFolder) "folder" else "project"
        sortedListInfo = SortedListManager.getSortedListInfo(listType, getSortedListId())
        // A pending order save is applied only when the list has no stored sorting or uses
        // "default". It then stores the current positions as a manual order. This runs before
        // super.onResume.
        var resetOrder: Boolean = getAppStorage().isOrderSavePending(getSortedListId())
        if (resetOrder) {
            resetOrder = sortedListInfo == null || sortedListInfo!!.sorting_type == "default"
        }
        if (resetOrder) {
            saveItemIndexes()
            getAppStorage().clearOrderSavePending(getSortedListId())
        }

        super.onResume()
        getMainActivity().invalidateOptionsMenu()
        updateProjectHeader()

        // The removed id is cleared even when it belongs to another project, so it is consumed
        // only once.
        val toRemove: String? = getAppStorage().getRemovedProjectId()
        if (toRemove != null) {
            getAppStorage().setRemovedProjectId(null)
            // Leave the screen when this project was removed
            if (getParentId() != null && getParentId() == toRemove) {
                NavHostFragment.findNavController(this).T()
            }
        }
    }

    override fun enterEditMode() {
    }

    override fun exitEditMode() {
    }

    override fun saveItemIndexes() {
        val items: MutableList<OrderedListItem> = ArrayList<OrderedListItem>()
        for (i in 0..<(adapter?.itemCount ?: 0)) {
            if (adapter != null) {
                val item = adapter!!.getEntryItem(i)
                if (item != null && !item.isHeader && item.entry != null && item.entry?.id != null) {
                    items.add(OrderedListItem(item.entry?.id, i))
                }
            }
        }
        // Always stored under the "project" list type.
        sortingManager.setManualOrder("project", getSortedListId(), items)
        sortingManager.save()
    }

    override fun createLoader(id: Int, args: Bundle?): Loader<*> {
        // The loader is built from the parent id and the current filter mode.
        return ProjectTaskList(
            getMainActivity(),
            databaseManager,
            getParentId(),
            getFilterMode()
        )
    }

    override fun getSelectedNavigationItem(): NavigationFragment.NavigationItem {
        return NavigationFragment.NavigationItem.PROJECTS
    }
}
