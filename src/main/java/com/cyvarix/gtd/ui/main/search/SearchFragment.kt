/*
 * Runs a text search over contexts, open projects, folders or all entries, and either returns the
 * chosen row to the previous screen or opens it. Each query change calls search(), which cancels
 * the unfinished SearchTask and starts a new one. The task queries databaseManager off the main
 * thread, builds EntryItem rows, then on the main thread adds the synthetic "fake:add" and
 * "fake:remove" rows and installs a fresh adapter. onCreateView must run first, because
 * SearchTask's constructor already uses fragmentBinding to show the loader. The latest rows, the
 * adapter and searchQuery are shared by the task, the click callbacks and the save/restore code.
 */
package com.cyvarix.gtd.ui.main.search

import app.adapter.TaskListAdapter as SearchResultsAdapter
import app.adapter.TaskListAdapter
import analytics.Analytics
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.notification.NotificationHelper
import com.cyvarix.gtd.ui.MainActivity
import com.cyvarix.gtd.ui.main.NavigationFragment
import com.cyvarix.gtd.viewmodel.EntryItem
import app.di.Injectable
import app.database.GtdRepository
import app.databinding.SearchResultsBinding
import com.cyvarix.gtd.app.AppExecutors
import app.sorting.MetaSync
import java.util.Collections
import java.util.Comparator
import javax.inject.Inject
import androidx.navigation.Navigation
import app.repository.ContextRepository
import app.repository.ProjectService
import app.repository.TaskRepository
import app.requests.ContextLauncher
import app.requests.ProjectLauncher
import app.requests.TaskEditLauncher
import app.requests.TaskViewLauncher
import app.navigation.Navigator
import app.settings.AppSettings
import app.task.TaskCompletionHandler
import android.os.AsyncTask as BackgroundTask
import app.util.BuildConfig
import app.util.KeyboardUtils
import app.util.Logger
import app.util.UiUtils
import app.util.VibrationHelper

/**
 * Serves as its own SearchView query listener and as the list adapter's action listener, so every
 * adapter callback gets a position into the current `entries` adapter.
 */
class SearchFragment : Fragment(), Injectable,
    TaskListAdapter.TaskActionListener, SearchView.OnQueryTextListener {

    /**
     * Both are set in onActivityCreated. navHostController is the previous back-stack entry, whose
     * savedStateHandle receives the result Bundle under "extra:result". When it is null, no result
     * is posted but popBackStack still runs.
     */
    private var navController: NavController? = null
    private var navHostController: NavBackStackEntry? = null

    @Inject
    lateinit var databaseManager: GtdRepository

    /**
     * Used as the Context for the adapter, the launchers, Navigator and the refresh broadcast.
     */
    @Inject
    lateinit var mainActivity: MainActivity

    @Inject
    lateinit var analyticsManager: Analytics

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var appStorage: AppSettings

    @Inject
    lateinit var notificationManager: NotificationHelper

    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * Set in onCreateView. showLoader, hideLoader and SearchTask's init read it, so none of them
     * may run before the view exists.
     */
    private lateinit var fragmentBinding: SearchResultsBinding
    /**
     * Copied unchanged into every result Bundle, so the caller can match the reply to its request.
     */
    private var requestCode = 0
    /**
     * Selects which query loadData runs (see its mode comment), whether picker rows are added, how
     * clicks are handled and whether the toolbar shows a back arrow.
     */
    private var searchMode = 0
    /**
     * Only the newest task is kept; search() cancels it if it has not finished before replacing
     * it.
     */
    private var searchTask: SearchTask? = null
    /**
     * Stays null until the first search completes, and is then replaced by a new adapter after
     * every search.
     */
    private var entries: SearchResultsAdapter? = null
    /**
     * Passed to every query, and used by the path builders to drop entries nested under it.
     */
    private var parentId: String? = null
    /**
     * Created on the main looper in onActivityCreated; onItemDoneClicked posts its follow-up work
     * through it.
     */
    private var handler: Handler? = null
    private var emptyView: View? = null
    private var emptyViewContainer: View? = null
    private var emptyIcon: AppCompatImageView? = null
    private var emptyText: AppCompatTextView? = null
    private var moreButton: AppCompatButton? = null
    private var searchView: SearchView? = null
    private var taskEditLauncher: TaskEditLauncher? = null
    private var taskViewLauncher: TaskViewLauncher? = null
    private var projectLauncher: ProjectLauncher? = null
    private var contextLauncher: ContextLauncher? = null
    private var taskCompleter: TaskCompletionHandler? = null
    /**
     * When true, picker modes get an extra "fake:remove" row that lets the caller clear its
     * current choice.
     */
    private var cancelable = false
    /**
     * Saved in onSaveInstanceState and restored in onActivityCreated, so onResume can rerun the
     * same query.
     */
    private var searchQuery = ""

    /**
     * With no arguments the defaults stay in place. Mode 0 matches no loadData branch, so the list
     * holds only the synthetic create row.
     */
    private fun readArguments() {
        val arguments = arguments
        if (arguments != null) {
            requestCode = arguments.getInt("extra:request_code", 0)
            searchMode = arguments.getInt("search:mode", 0)
            parentId = arguments.getString("search:parent_id")
            cancelable = arguments.getBoolean("extra:cancalable", false)
        }
    }

    /**
     * Synchronized on the fragment. It acts only on type 2 rows: it sets isCompleted on the entry
     * object in place, then passes that entry to taskCompleter. The short vibration happens only
     * when marking complete, not when unchecking.
     */
    @Synchronized
    private fun setTaskCompleted(position: Int, completed: Boolean) {
        val item = entries!!.getItem(position)
        // item type 2 is a task
        if (item != null && item.type == 2) {
            if (completed) {
                VibrationHelper.vibrate(5)
            }
            val task = item.entry as Task?
            if (task != null) {
                task.isCompleted = completed
            }
            taskCompleter?.handle(task)
        }
    }

    /**
     * Created on the main thread. The init block shows the loader immediately, and onPreExecute
     * hides the empty-state views again. searchText and mode are captured per task, so later edits
     * to the fragment's fields do not change a task already running. The results field is written
     * in doInBackground and read in onPostExecute.
     */
    private inner class SearchTask(private var searchText: String, private val mode: Int,
                                   private val parentId: String?) : BackgroundTask<Void, Void, Unit>() {
        /**
         * Joins ancestor names into a path, for example "Home : Kitchen : Sink".
         */
        private val pathSeparator: String = " : "
        private var results = ArrayList<EntryItem>()
        /**
         * sortComparator orders open projects; nameComparator orders contexts and folders.
         */
        private val sortComparator = Comparator { entry1: EntryItem, entry2: EntryItem ->
            compareForSort(entry1, entry2)
        }
        private val nameComparator = Comparator { entry1: EntryItem, entry2: EntryItem ->
            compareByName(entry1, entry2)
        }

        init {
            showLoader()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            emptyView?.visibility = View.INVISIBLE
            emptyViewContainer?.visibility = View.INVISIBLE
            emptyText?.visibility = View.INVISIBLE
            showLoader()
        }

        /**
         * Runs on a worker thread and touches only the repository and the results field, never
         * views.
         */
        override fun doInBackground(vararg params: Void) {
            loadData()
        }

        /**
         * AsyncTask skips this callback for a cancelled task, so a superseded search never
         * replaces the newer results.
         */
        override fun onPostExecute(result: Unit) {
            showResults(result)
        }

        /**
         * Compares names that were already rewritten to full paths, so a parent sorts before its
         * children: "Home" < "Home : Kitchen".
         */
        private fun compareByName(entry: EntryItem, entry2: EntryItem): Int {
            return entry.entry!!.name.compareTo(entry2.entry!!.name)
        }

        /**
         * Projects without a parent folder sort before nested ones, then contexts without a parent
         * sort before nested ones, then rows are compared by name. Example: lhs parentFolder null
         * and rhs parentFolder "f1" gives -1 without comparing names. A null lhs entry or name
         * counts as equal.
         */
        private fun compareForSort(lhs: EntryItem, rhs: EntryItem): Int {
            val pr = lhs.project
            val pr1 = rhs.project
            if (pr != null && pr.parentFolder == null && pr1 != null && pr1.parentFolder != null) {
                return -1
            }
            if (pr?.parentFolder != null && pr1 != null && pr1.parentFolder == null) {
                return 1
            }
            val ctx = lhs.context
            val ctx1 = rhs.context
            if (ctx != null && ctx.parentId == null && ctx1 != null && ctx1.parentId != null) {
                return -1
            }
            if (ctx?.parentId != null && ctx1 != null && ctx1.parentId == null) {
                return 1
            }
            return if (lhs.entry == null || lhs.entry!!.name == null) {
                0
            } else lhs.entry!!.name.compareTo(rhs.entry?.name ?: "")
        }

        /**
         * Walks up the parent chain through getContextById and prepends each ancestor's name. The
         * depth check stops the walk after at most ten lookups, so a cycle cannot loop forever,
         * though deeper chains lose their topmost names. Example: Sink → Kitchen → Home (no
         * parent) gives "Home : Kitchen : Sink". It returns null, which drops the context, as soon
         * as a looked-up ancestor has the search's parentId as its own parent. hashMap records
         * each ancestor's prefix by id.
         */
        private fun buildContextPath(ctx: GtdContext?, hashMap: HashMap<String, String>): String? {
            if (ctx == null) return null
            if (TextUtils.isEmpty(ctx.parentId)) return ctx.name
            val name = ctx.name
            var hierarchy = ""
            var current: GtdContext? = ctx
            var depth = 0
            while (current != null && current.parentId != null && depth <= 9) {
                ++depth
                current = databaseManager.getContextById(current.parentId)
                if (current != null) {
                    if (current.parentId != null && current.parentId == parentId) {
                        return null
                    }
                    hierarchy = "${current.name}$pathSeparator$hierarchy"
                    hashMap[current.id] = hierarchy
                }
            }
            return "$hierarchy$name"
        }

        /**
         * Null or empty input gives an empty list. Each kept context has its name overwritten in
         * place with its full path before the row is created, and the rows are then sorted by that
         * path.
         */
        private fun buildContextItems(searchedContexts: ArrayList<GtdContext>?): ArrayList<EntryItem> {
            val result = ArrayList<EntryItem>()
            if (searchedContexts != null && !searchedContexts.isEmpty()) {
                val contextHashMap = HashMap<String, String>()
                for (c in searchedContexts) {
                    val resultText = buildContextPath(c, contextHashMap)
                    if (resultText != null) {
                        c.name = resultText
                        val icon = if (c.id == null || c.id == "fake:remove"
                        ) R.drawable.ic_no_context_list_light else R.drawable.ic_context_white_24dp
                        result.add(EntryItem.formatter.createItem(c, false, icon, null))
                    }
                }
                Collections.sort(result, nameComparator)
            }
            return result
        }

        /**
         * Icon choice: a completed project gets the done icon; otherwise it gets its MetaSync
         * icon, or the default icon. The inbox icon replaces either choice, even for a completed
         * inbox. Names are rewritten to paths, then rows are ordered with sortComparator.
         */
        private fun buildProjectItemsByFolder(searchedProjects: ArrayList<GtdProject>?): ArrayList<EntryItem> {
            val resultList = ArrayList<EntryItem>()
            if (searchedProjects != null && !searchedProjects.isEmpty()) {
                val projectHashMap = HashMap<String, String>()
                for (p in searchedProjects) {
                    val resultText = buildProjectPath(p, projectHashMap)
                    if (resultText != null) {
                        val iconId: Int
                        iconId = if (p.isCompleted) {
                            R.drawable.ic_project_list_done_light
                        } else {
                            val iconItem = MetaSync.instance.getIconItem("project", p.id)
                            iconItem?.resourceId ?: MetaSync.instance.defaultIconItem().resourceId
                        }
                        val newPid = if (p.isInbox) R.drawable.ic_chaos_box else iconId
                        p.name = resultText
                        resultList.add(EntryItem.formatter.createItem(p, false, newPid, null))
                    }
                }
                Collections.sort(resultList, sortComparator)
            }
            return resultList
        }

        /**
         * Same ancestor walk as buildContextPath, over parentFolder and getProjectById, with the
         * same ten-lookup limit and the same rule that drops entries nested under parentId.
         */
        private fun buildProjectPath(entry: GtdProject?, items: HashMap<String, String>): String? {
            if (entry == null) return null
            if (TextUtils.isEmpty(entry.parentFolder)) return entry.name
            val name = entry.name
            var indent = ""
            var current: GtdProject? = entry
            var depth = 0
            while (current != null && current.parentFolder != null && depth <= 9) {
                ++depth
                current = databaseManager.getProjectById(current.parentFolder)
                if (current != null) {
                    if (current.parentFolder != null && current.parentFolder == parentId) {
                        return null
                    }
                    indent = "${current.name}$pathSeparator$indent"
                    items[current.id] = indent
                }
            }
            return "$indent$name"
        }

        /**
         * folderId is the search's parentId. Each kept entry is tagged as type 3 before its row is
         * made, so toListItem-style type checks and onItemClicked treat it as a folder.
         */
        private fun buildProjectItems(folderId: String?, folders: ArrayList<GtdProject>?): ArrayList<EntryItem> {
            val resultList = ArrayList<EntryItem>()
            if (folders != null && !folders.isEmpty()) {
                val projectHashMap = HashMap<String, String>()
                for (entry in folders) {
                    val parentFolder = entry.parentFolder
                    // A folder whose parent is folderId is skipped. Folders after it in the list
                    // are still checked.
                    if (parentFolder != null && parentFolder == folderId) {
                        continue
                    }
                    // type 3 marks a folder
                    entry.type = 3
                    val resultText = buildProjectPath(entry, projectHashMap)
                    if (resultText != null) {
                        entry.name = resultText
                        resultList.add(EntryItem.formatter
                            .createItem(entry, false, R.drawable.ic_folder_list_light, null))
                    }
                }
                Collections.sort(resultList, nameComparator)
                return resultList
            }
            return resultList
        }

        /**
         * Replaces the task's results field and fills it in the repository's order without
         * sorting. Each row costs extra queries in toListItem.
         */
        private fun buildEntryItems(searchedProjects: ArrayList<BasicEntry>): ArrayList<EntryItem> {
            results = ArrayList()
            if (searchedProjects.isEmpty()) {
                return results
            }
            for (bp in searchedProjects) {
                results.add(toListItem(bp))
            }
            return results
        }

        /**
         * Builds the subtitle from per-row count queries. Only an ordinary task row keeps
         * hasRightIcon true. Project: the done icon with no subtitle when completed; otherwise the
         * inbox or MetaSync icon plus a count summary; a generic icon if the project is not found.
         * Context: 3 open and 1 overdue gives the plural "tasks" text joined with the overdue
         * text; 0 open gives no_tasks. Task: a checkbox icon plus dates, or the add/close icon for
         * synthetic ids.
         */
        private fun toListItem(el: BasicEntry): EntryItem {
            var icon: Int
            var resultText: String? = null
            var hasRightIcon = true
            // entry types: 1 project, 2 task, 3 folder, 4 context
            when (el.type) {
                1 -> {
                    val projectWithCounts = databaseManager.loadProjectWithCounts(el.id, true)
                    if (projectWithCounts != null) {
                        if (projectWithCounts.isCompleted) {
                            icon = R.drawable.ic_project_list_done_light
                        } else {
                            icon = if (projectWithCounts.isInbox) {
                                R.drawable.ic_chaos_box
                            } else {
                                val iconItem = MetaSync.instance.getIconItem("project", projectWithCounts.id)
                                iconItem?.resourceId ?: MetaSync.instance.defaultIconItem().resourceId
                            }
                            resultText = EntryItem.formatter.formatTaskCounts(appContext, projectWithCounts)
                        }
                    } else {
                        icon = R.drawable.ic_project_white_24dp
                    }
                    hasRightIcon = false
                }
                3 -> {
                    val folderWithCounts = databaseManager.getProjectWithCounts(el.id)
                    if (folderWithCounts != null) {
                        resultText = EntryItem.formatter.formatFolderSummary(appContext, folderWithCounts)
                    }
                    icon = R.drawable.ic_folder_list_light
                    hasRightIcon = false
                }
                4 -> {
                    icon = if (el.id == null || el.id == "fake:remove"
                    ) R.drawable.ic_no_context_list_light else R.drawable.ic_context_white_24dp
                    val context = el as GtdContext
                    val openTaskCount = databaseManager.countOpenTasksInContext(context)
                    val overdueCount = databaseManager.countOverdueTasksInContext(context)
                    val activeLabel = if (openTaskCount > 0) appContext.resources.getQuantityString(
                        R.plurals.tasks_format, openTaskCount, openTaskCount) else getString(R.string.no_tasks)
                    var overdueText: String? = null
                    if (overdueCount > 0) overdueText = appContext.resources.getQuantityString(R.plurals.fired_tasks_format, overdueCount, overdueCount)
                    resultText = EntryItem.formatter.combineParts(activeLabel, overdueText)
                    hasRightIcon = false
                }
                2 -> {
                    if (el.isCompleted) {
                        icon = R.drawable.ic_checkbox_done
                        resultText = EntryItem.formatter.formatTaskDates(appContext, el as Task)
                    } else if (el.id == "fake:add") {
                        icon = R.drawable.ic_add_white_24dp
                        hasRightIcon = false
                    } else if (el.id == "fake:remove") {
                        icon = R.drawable.ic_close_white_24dp
                        hasRightIcon = false
                    } else {
                        icon = R.drawable.ic_checkbox
                        resultText = EntryItem.formatter.formatTaskDates(appContext, el as Task)
                    }
                }
                else -> {
                    icon = -1
                    hasRightIcon = false
                }
            }
            return EntryItem.formatter.createItem(el, hasRightIcon, icon, resultText)
        }

        /**
         * Does nothing if the fragment is detached. Outside mode 4 it builds a new list: a "Create
         * <text>" row with id fake:add, then, if cancelable, a mode-specific "none" row with id
         * fake:remove, then the found rows. Example: mode 1, cancelable, text "ho", 2 matches
         * gives [Create ho, No context, c1, c2]. Because the create row is always present there,
         * the empty view can appear only in mode 4.
         */
        private fun showResults(result: Unit) {
            super.onPostExecute(result)
            if (isDetached) return
            // mode 4 searches everything and offers no create/remove entries
            if (searchMode != 4) {
                val result2 = ArrayList<EntryItem>()
                val addItem = Task()
                addItem.name = getString(R.string.create) + " " + searchText
                addItem.id = "fake:add"
                result2.add(EntryItem.formatter.createItem(addItem, false, R.drawable.ic_add_white_24dp, null))
                if (cancelable) {
                    when (searchMode) {
                        1 -> {
                            val pr = GtdContext(getString(R.string.no_context))
                            pr.id = "fake:remove"
                            result2.add(EntryItem.formatter.createItem(pr, false, R.drawable.ic_no_context_list_light, null))
                        }
                        3 -> {
                            val pr = GtdProject(getString(R.string.no_folder))
                            pr.type = 3
                            pr.id = "fake:remove"
                            result2.add(EntryItem.formatter.createItem(pr, false, -1, null))
                        }
                        else -> {
                            val pr = Task()
                            pr.name = getString(R.string.none)
                            pr.id = "fake:remove"
                            result2.add(EntryItem.formatter.createItem(pr, false, R.drawable.ic_close_white_24dp, null))
                        }
                    }
                }
                result2.addAll(results)
                results = result2
            }
            entries = SearchResultsAdapter(mainActivity, results,
                this@SearchFragment, false, false)
            fragmentBinding.searchResultList.adapter = entries
            if (results.isEmpty()) {
                emptyView?.visibility = View.VISIBLE
                emptyViewContainer?.visibility = View.VISIBLE
                emptyIcon?.visibility = View.INVISIBLE
                emptyText?.visibility = View.VISIBLE
                moreButton?.visibility = View.INVISIBLE
            }

            hideLoader()
        }

        // modes: 1 contexts, 2 open projects, 3 folders, 4 everything
        private fun loadData() {
            // An unknown mode assigns nothing, so results keeps the empty list it was built with.
            when (mode) {
                1 -> results = buildContextItems(
                    databaseManager.searchContexts(parentId, searchText))
                2 -> results = buildProjectItemsByFolder(
                    databaseManager.searchOpenProjects(parentId, searchText))
                3 -> results = buildProjectItems(parentId,
                    databaseManager.searchFolders(parentId, searchText))
                4 -> results = buildEntryItems(
                    databaseManager.searchAll(parentId, searchText))
            }}
    }

    /**
     * Every keystroke starts a fresh search, cancelling the one still running.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        search(newText)
        searchQuery = newText
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        search(query)
        searchQuery = query
        return true
    }

    /**
     * The order matters. The nav controller is found from the binding root, so onCreateView must
     * have run. Arguments are read before setupViews because setupToolbar checks searchMode. The
     * launchers are built here and are null until then, which is why the click handlers reach them
     * through `!!` or `?.`.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        val root = fragmentBinding.root
        navController = Navigation.findNavController(root)
        navHostController = navController?.previousBackStackEntry
        readArguments()
        setupViews()
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("EXTRA:QUERY") ?: ""
        }

        val taskRepository = TaskRepository(mainActivity, databaseManager)
        val projectService = ProjectService(appContext, databaseManager, taskRepository)
        val contextRepository = ContextRepository(databaseManager)

        taskEditLauncher = TaskEditLauncher(mainActivity)
        taskViewLauncher = TaskViewLauncher(mainActivity)
        projectLauncher = ProjectLauncher(mainActivity, projectService)
        contextLauncher = ContextLauncher(mainActivity, contextRepository)
        taskCompleter = TaskCompletionHandler(mainActivity, taskRepository, notificationManager)
    }

    /**
     * Enables onCreateOptionsMenu, where the SearchView is created and bound to this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Puts the SearchView in expanded, full-width form with a transparent plate. It clears focus
     * and hides the keyboard so opening the screen does not pop up the IME. Finally it expands the
     * action view so the field stays open.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_menu, menu)
        val menuItem = menu.findItem(R.id.action_search)
        searchView = menuItem.actionView as SearchView
        if (searchView != null) {
            val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager?
            if (searchManager != null) {
                searchView?.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
            }
            searchView?.queryHint = getString(R.string.search)
            searchView?.setOnQueryTextListener(this)
            searchView?.setIconifiedByDefault(false)
            searchView?.isIconified = false
            // ORs the flag into the existing options, so those are kept while fullscreen extract
            // mode is turned off.
            searchView?.imeOptions = (searchView?.imeOptions ?: 0) or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            searchView?.setOnQueryTextFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) KeyboardUtils.hideKeyboard(mainActivity, searchView)
            }
            searchView?.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            searchView?.maxWidth = UiUtils.dpToPx(9999)

            val searchPlate = searchView?.findViewById<View>(R.id.search_plate)
            searchPlate?.setBackgroundColor(0)
            if (searchView != null) {
                searchView?.clearFocus()
                KeyboardUtils.hideKeyboard(mainActivity, searchView)
            }

        }
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.expandActionView()
    }

    /**
     * Inflates the layout and looks up the empty-state views under android.R.id.empty, starting
     * them all hidden. showResults makes them visible only when a search returns no rows.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.search_add_layout, parent, false)
        val root = fragmentBinding.root
        emptyView = root.findViewById(android.R.id.empty)
        emptyViewContainer = emptyView?.findViewById(R.id.empty_view_container)
        emptyIcon = emptyView?.findViewById(R.id.iv_icon)
        emptyText = emptyView?.findViewById(R.id.emptyTextView)
        moreButton = emptyView?.findViewById(R.id.btn_more)
        emptyView?.visibility = View.INVISIBLE
        emptyViewContainer?.visibility = View.INVISIBLE
        emptyIcon?.visibility = View.INVISIBLE
        emptyText?.visibility = View.INVISIBLE
        moreButton?.visibility = View.INVISIBLE
        return root
    }

    /**
     * Cancels an unfinished search with interruption. Because of that, onPostExecute never runs
     * against the destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (searchTask != null) {
            if (searchTask!!.getStatus() != BackgroundTask.Status.FINISHED) {
                searchTask!!.cancel(true)
            }
        }
    }

    /**
     * Handles a click in this order. A fake:add row opens the create screen for modes 2, 3 and 1,
     * prefilled with searchQuery; other modes do nothing. A fake:remove row posts EXTRA:CANCEL and
     * pops. In mode 4 the entry is opened by its type. In any other mode it is a pick: the entry
     * goes back as "found:obj" with requestCode, and the screen is popped.
     */
    override fun onItemClicked(position: Int) {
        if (entries == null) return
        val item = entries?.getItem(position)
        if (item == null) return
        val entry = item.entry
        if (BuildConfig.DEBUG) {
            Log.e(TAG, " mode " + searchMode + " model type " + entry!!.type)
        }
        if (entry?.id == "fake:add") {
            when (searchMode) {
                2 -> {
                    val projectExtra = ProjectLauncher.ProjectExtra()
                    projectExtra.folder = false
                    projectExtra.name = searchQuery
                    projectExtra.startedForResult = true
                    projectLauncher!!.open(projectExtra)
                }

                3 -> {
                    val extra = ProjectLauncher.ProjectExtra()
                    extra.folder = true
                    extra.name = searchQuery
                    extra.startedForResult = true
                    projectLauncher!!.open(extra)
                }

                1 -> {
                    val extra = ContextLauncher.ContextExtra()
                    extra.name = searchQuery
                    contextLauncher!!.open(extra)
                }
            }
        } else if (entry?.id == "fake:remove") {
            if (navHostController != null) {
                val bundle = Bundle()
                bundle.putInt("extra:request_code", requestCode)
                bundle.putBoolean("EXTRA:CANCEL", true)
                navHostController!!.savedStateHandle
                    .getLiveData<Bundle>("extra:result")
                    .setValue(bundle)
            }
            navController?.popBackStack()
        } else if (searchMode == 4) {
            val bundle = Bundle()
            when (entry?.type) {
                4 -> {
                    bundle.putParcelable("obj", entry)
                    Navigator.toContext(mainActivity, bundle)
                }
                1 -> {
                    bundle.putParcelable("obj", entry)
                    Navigator.toProject(mainActivity, bundle)
                }
                3 -> {
                    bundle.putParcelable("obj", entry)
                    Navigator.toFolder(mainActivity, bundle)
                }
                2 -> {
                    // This setting picks between the read-only task view and the editor.
                    val showTaskViewDialog = appStorage.isShowTaskViewDialog(true)
                    if (showTaskViewDialog) {
                        taskViewLauncher?.navigate(TaskViewLauncher.TaskViewExtra(
                        databaseManager.getTaskById(entry!!.id)))
                    } else {
                        taskEditLauncher?.navigate(TaskEditLauncher.TaskEditExtra(
                            databaseManager.getTaskById(entry!!.id)))
                    }
                }
            }
        } else {
            if (navHostController != null) {
                val bundle = Bundle()
                bundle.putInt("extra:request_code", requestCode)
                bundle.putParcelable("found:obj", entry)
                navHostController!!.savedStateHandle
                    .getLiveData<Bundle>("extra:result")
                    .setValue(bundle)
            }
            navController?.popBackStack()
        }
    }

    /**
     * These list actions are not offered in search results, so the callbacks are intentionally
     * empty.
     */
    override fun onItemDeleted(position: Int) {}

    /**
     * Ignores positions outside the adapter and rows for which isCompletedOtherThan(checked) is
     * false. It completes the task at once, then posts the UI follow-up to the main handler. The
     * posted block checks that activity is non-null because it may run after the fragment is
     * detached. It then removes the row, drops the favorite when the entry has no period, and
     * broadcasts REFRESH_ACTION.
     */
    override fun onItemDoneClicked(position: Int, checked: Boolean) {
        val size = if (entries == null) 0 else entries!!.itemCount
        if (entries == null || position >= size) {
            return
        }
        val entry = entries!!.getItem(position)

        if (entry == null || !entry.isCompletedOtherThan(checked)) {
            return
        }
        setTaskCompleted(position, checked)

        handler?.post {
            if (activity != null) {

                Logger.trace()
                analyticsManager.logFormatted("complete task", activity)
                entries?.removeItem(entry)

                val data = entry.entry
                if (data != null && data.period == null) entry.removeFavorite()
                mainActivity.sendBroadcast(Intent(NavigationFragment.REFRESH_ACTION))
            }

        }
    }
    override fun onItemEdit(position: Int) {}
    override fun onItemFavoriteClicked(position: Int, favorite: Int) {}
    /**
     * An empty query reloads with "" straight away. Otherwise setQuery with submit=true sends the
     * stored text back through onQueryTextSubmit. If the SearchView does not exist yet, no search
     * starts from this call.
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(searchQuery)) {
            search("")
        } else {
            if (searchView != null) {
                searchView!!.requestFocus()
                searchView!!.setQuery(searchQuery, true)
            }
        }
    }

    /**
     * Read back under the same key in onActivityCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("EXTRA:QUERY", searchQuery)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {}

    private fun setEmptyText() {
        emptyText?.text = getString(R.string.empty_search)
    }

    private fun setupRecyclerView() {
        // The layout manager is set once here; the adapter is swapped after each search.
        fragmentBinding.searchResultList.layoutManager = LinearLayoutManager(context)
        fragmentBinding.searchResultList.setHasFixedSize(true)
    }

    /**
     * The back arrow appears only for picker modes. The app bar uses colorPrimary in the dark
     * theme and the theme's colorAccent otherwise.
     */
    private fun setupToolbar() {
        mainActivity.setupToolbar(fragmentBinding.toolbar)
        fragmentBinding.toolbar.title = getString(R.string.search)
        if (searchMode != 4) fragmentBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        val color = if (appStorage.isDarkTheme) ContextCompat.getColor(mainActivity,
            R.color.colorPrimary) else UiUtils.resolveThemeAttribute(mainActivity, R.attr.colorAccent)
        fragmentBinding.appBar.setBackgroundColor(color)
    }

    private fun setupViews() {
        setEmptyText()
        setupRecyclerView()
        setupToolbar()
    }

    /**
     * Hides the list while a search runs; hideLoader reverses this and stops the animation.
     */
    private fun showLoader() {
        fragmentBinding.pacmanIndicator.visibility = View.VISIBLE
        fragmentBinding.pacmanIndicator.start()
        fragmentBinding.searchResultList.visibility = View.GONE
    }

    private fun hideLoader() {
        fragmentBinding.pacmanIndicator.stop()
        fragmentBinding.pacmanIndicator.visibility = View.GONE
        fragmentBinding.searchResultList.visibility = View.VISIBLE
    }

    /**
     * When searchTask is null, the safe call yields null, which differs from FINISHED, and cancel
     * is then a no-op. searchQuery is set before the task starts, so onItemClicked creates entries
     * with the text the current results match.
     */
    private fun search(text: String) {
        if (searchTask?.getStatus() != BackgroundTask.Status.FINISHED) {
            searchTask?.cancel(true)
        }
        searchQuery = text
        searchTask = SearchTask(text, searchMode, parentId)
        searchTask?.execute()
    }

    /**
     * Tag for the debug log in onItemClicked.
     */
    companion object {
        private val TAG = SearchFragment::class.java.simpleName
    }
}
