/*
 * A base screen that shows a list of GTD entries (tasks, projects, folders and contexts) in a
 * RecyclerView, loaded through loader id 0 and refreshed whenever a shared manager, a sync
 * broadcast or a user action reports a change. Subclasses supply the loader, the screen arguments,
 * the parent entry and the add and edit actions, while this class wires the adapter, the swipe and
 * drag helper, the empty view and a floating action menu built from the toolbar's add items. Setup
 * is ordered: onCreate registers the manager listeners, onCreateView creates the binding, and
 * onActivityCreated builds the repositories, launchers and adapter and starts the loader. onResume
 * and onPause pair the sync receiver and the empty-view observer, and onDestroy removes the
 * manager listeners.
 */
package com.cyvarix.gtd.ui.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getbase.floatingactionbutton.FloatingActionButton
import com.cyvarix.gtd.R
import app.databinding.DailyPlanBinding
import app.database.GtdRepository
import hierarchy.ChildChecker
import app.task.ProjectCompletionHandler
import app.task.TaskCompletionHandler
import app.repository.ProjectService
import app.repository.ContextRepository
import app.repository.TaskRepository
import app.requests.ContextLauncher
import app.requests.ContextEditLauncher
import app.requests.ProjectLauncher
import app.requests.ProjectEditLauncher
import app.requests.TaskEditLauncher
import app.requests.TaskLauncher
import app.requests.TaskViewLauncher
import app.settings.AppSettings
import app.sorting.FavoritesManager
import app.sorting.MetaSync
import app.sorting.ReminderManager
import app.sorting.SortedListManager
import app.di.Injectable
import app.sync.SyncManager
import app.util.DateUtils
import app.util.IsoDates
import app.util.Logger
import app.util.SoundPlayer
import app.util.UiUtils
import app.util.VibrationHelper
import analytics.Analytics
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Reminder
import com.cyvarix.gtd.data.model.SoundItem
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.notification.NotificationHelper
import com.cyvarix.gtd.ui.MainActivity
import app.navigation.MainViewModel
import app.navigation.Navigator
import com.cyvarix.gtd.ui.main.NavigationFragment
import app.dialog.FastActionsDialog
import app.dialog.AlertDialogFragment
import com.cyvarix.gtd.viewmodel.EntryItem
import app.adapter.TaskListAdapter
import app.touch.SwipeCallback
import java.util.Date
import java.util.TimeZone

/**
 * Abstract screen with list of items. Signatures carry no wildcards, so the Java screens override
 * them with plain List<EntryItem> and the loader callbacks match LoaderCallbacks.
 */
@JvmSuppressWildcards
abstract class UniversalFragment : Fragment(), Injectable, TaskListAdapter.TaskActionListener, LoaderManager.LoaderCallbacks<List<@JvmSuppressWildcards EntryItem>> {
    /**
     * These lateinit dependencies are read from onActivityCreated onward, so they must be assigned
     * before then, or Kotlin throws UninitializedPropertyAccessException on first access.
     */
    lateinit var notificationManager: NotificationHelper
    lateinit var databaseManager: GtdRepository
    lateinit var appStorage: AppSettings
    lateinit var syncManager: SyncManager
    lateinit var analyticsManager: Analytics
    lateinit var appContext: Context
    lateinit var mainActivity: MainActivity
    /**
     * Main-thread handler created in onCreate; row actions are posted through it so they run after
     * the current touch event has finished.
     */
    protected var uiHandler: Handler? = null
    /**
     * Created in onActivityCreated by the overridable getAdapter and null before that, which is
     * why every use below checks it first.
     */
    var adapter: TaskListAdapter? = null
        protected set

    /**
     * Current fragment screen parameters
     */
    protected var parentId: String? = null
        private set
    /**
     * Entry whose children this screen lists, set by the subclass in onCreateDataInit; parentId is
     * copied from its id in onActivityCreated and is null when there is no parent.
     */
    protected var parentObject: BasicEntry? = null
    lateinit var sortedListId: String
        protected set
    lateinit var sortingManager: SortedListManager
        protected set
    /**
     * Each of the four shared managers gets a listener that calls doRefresh(false), so a change
     * only reloads a started loader and is otherwise kept as pending content.
     */
    private val ordersManagerCallback = object : SortedListManager.Listener {
        override fun onChanged() {
            doRefresh(false)
        }
    }
    protected lateinit var remindersManager: ReminderManager
    private val remindersManagerCallback = object : ReminderManager.Listener {
        override fun onChanged() {
            doRefresh(false)
        }
    }
    protected lateinit var favoritesManager: FavoritesManager
    private val favoritesManagerCallback = object : FavoritesManager.FavoritesCallback {
        override fun onFavoritesChanged() {
            doRefresh(false)
        }
    }
    protected lateinit var metaManager: MetaSync
    private val metaManagerCallback = object : MetaSync.Callback {
        override fun onSyncFinished() {
            doRefresh(false)
        }
    }

    /**
     * Fragment views
     */
    lateinit var fragmentBinding: DailyPlanBinding
        protected set
    /**
     * Parts of the android.R.id.empty layout found in initRecyclerView; any of them may be
     * missing, so each use is null-safe.
     */
    private var emptyView: View? = null
    private var emptyViewContainer: View? = null
    private var emptyViewButton: AppCompatButton? = null
    private var emptyViewIcon: AppCompatImageView? = null
    private var emptyViewText: AppCompatTextView? = null
    /**
     * Open to subclasses; nothing in this class reads it.
     */
    protected var addContextItems: Array<String> = arrayOf()

    /**
     * Item count at the last empty-view update; -1 means unknown, so the next update always counts
     * as a change.
     */
    private var storedCount = -1
    /**
     * Registered in onResume and removed in onPause; any insert, remove, move or change in the
     * adapter re-runs updateEmptyView.
     */
    private val emptyViewObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateEmptyView()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            updateEmptyView()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateEmptyView()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            updateEmptyView()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateEmptyView()
        }
    }
    protected lateinit var requestTaskCreate: TaskLauncher
    protected lateinit var requestTaskEdit: TaskEditLauncher
    protected lateinit var requestTaskView: TaskViewLauncher
    protected lateinit var requestProjectCreate: ProjectLauncher
    protected lateinit var requestProjectEdit: ProjectEditLauncher
    protected lateinit var requestContextCreate: ContextLauncher
    protected lateinit var requestContextEdit: ContextEditLauncher
    private var mItemTouchHelper: ItemTouchHelper? = null
    protected lateinit var projectRepo: ProjectService
    protected lateinit var taskRepo: TaskRepository
    private var markTaskCompleted: TaskCompletionHandler? = null
    private var markProjectCompleted: ProjectCompletionHandler? = null
    /**
     * Subclasses override these three resource ids to change the empty view's icon, message and
     * learn-more text.
     */
    open val emptyIcon: Int
        get() = R.drawable.ic_context
    open val emptyMessage: Int
        get() = R.string.empty_task
    open val emptyLearnMore: Int
        get() = R.string.empty_learn_more
    private var hasChildren: ChildChecker? = null

    var actionMode: ActionMode? = null
    /**
     * Read from ARG_FILTER in the new arguments bundle, 0 when addListFragmentParams sets nothing.
     */
    protected var filterMode = 0
        private set

    /**
     * Passed to the activity in every onResume so the navigation drawer highlights this screen.
     */
    abstract val selectedNavigationItem: NavigationFragment.NavigationItem
    /**
     * Loaded again from resources on each access.
     */
    private val interpolator: Interpolator
        get() = AnimationUtils.loadInterpolator(appContext, android.R.interpolator.fast_out_slow_in)

    /**
     * Shrinks the floating menu to scale 0 and fades it to alpha 0.25 over 300 ms. At the end or
     * on cancel the menu is reset and hidden, and its scale and alpha go back to 1, so the next
     * show animation starts from a full-size view.
     */
    private fun hideFabAnimated() {
        val set = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(fragmentBinding.floatingMenu, View.ALPHA, 1f, 0.25f)
        set.playTogether(ObjectAnimator.ofFloat(fragmentBinding.floatingMenu, View.SCALE_X, 1f, 0f), ObjectAnimator.ofFloat(fragmentBinding.floatingMenu, View.SCALE_Y, 1f, 0f), alpha)
        set.interpolator = interpolator
        set.duration = 300
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                fragmentBinding.floatingMenu.resetMenu()
                fragmentBinding.floatingMenu.hideMenu()
                fragmentBinding.floatingMenu.scaleX = 1f
                fragmentBinding.floatingMenu.scaleY = 1f
                fragmentBinding.floatingMenu.alpha = 1f
            }

            override fun onAnimationEnd(animation: Animator) {
                fragmentBinding.floatingMenu.resetMenu()
                fragmentBinding.floatingMenu.hideMenu()
                set.setupStartValues()
                fragmentBinding.floatingMenu.alpha = 1f
                fragmentBinding.floatingMenu.scaleX = 1f
                fragmentBinding.floatingMenu.scaleY = 1f
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

    /**
     * Grows the floating menu from scale 0 to 1 while raising translationZ from 0.25 to 1 over 300
     * ms. UniversalFragmentAnimatorListener shows the menu when the animation starts and runs
     * runnable when it ends or is cancelled, so the runnable sees the menu at full size.
     */
    private fun showFabAnimated(runnable: Runnable?) {
        val scaleY = ObjectAnimator.ofFloat(fragmentBinding.floatingMenu, View.SCALE_Y, 0f, 1f)
        val scaleX = ObjectAnimator.ofFloat(fragmentBinding.floatingMenu, View.SCALE_X, 0f, 1f)
        val tz = ObjectAnimator.ofFloat(fragmentBinding.floatingMenu, "translationZ", 0.25f, 1f)
        val set = AnimatorSet()
        set.interpolator = FastOutSlowInInterpolator()
        set.duration = 300
        set.playTogether(scaleY, scaleX, tz)
        set.addListener(UniversalFragmentAnimatorListener(runnable, this))
        set.start()
    }

    /**
     * Every reload goes through here after onRefreshStarted. If loader 0 does not exist yet,
     * initLoader creates it and starts its first load, so the force flag does not apply on that
     * call.
     */
    open fun doRefresh(force: Boolean) {
        onRefreshStarted(force)
        val loader = LoaderManager.getInstance(this).getLoader<List<EntryItem>>(0)
        if (loader == null) {
            Logger.error("Init loader was null")
            LoaderManager.getInstance(this).initLoader(0, null, this)
            return
        }
        // forceLoad always starts a new load. onContentChanged loads at once only when the loader
        // is started; otherwise it records the change, and the loader reloads when it is next
        // started.
        if (force) loader.forceLoad() else loader.onContentChanged()
    }

    /**
     * Hook for subclasses; it runs before any loader call, even when the loader has to be created.
     */
    protected open fun onRefreshStarted(force: Boolean) {}

    /**
     * Swaps the list for the loading view; hideLoader reverses this once results arrive.
     */
    private fun showLoader() {
        fragmentBinding.loadingView.visibility = View.VISIBLE
        fragmentBinding.loadingView.start()
        fragmentBinding.recyclerView.visibility = View.GONE
    }

    protected fun hideLoader() {
        fragmentBinding.loadingView.stop()
        fragmentBinding.loadingView.visibility = View.GONE
        fragmentBinding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * Does nothing unless the menu is visible. An expanded menu is collapsed after 100 ms and then
     * reset and animated away at 450 ms, which leaves the collapse time to finish before the
     * buttons are removed.
     */
    fun hideMenu() {
        if (fragmentBinding.floatingMenu.visibility == View.VISIBLE) {
            if (fragmentBinding.floatingMenu.isExpanded) {
                fragmentBinding.floatingMenu.postDelayed({ fragmentBinding.floatingMenu.collapse() }, 100)
                fragmentBinding.floatingMenu.postDelayed({
                    fragmentBinding.floatingMenu.resetMenu()
                    hideFabAnimated()
                }, 450)
            } else {
                fragmentBinding.floatingMenu.resetMenu()
                hideFabAnimated()
            }
        }
    }

    protected fun refresh() {
        Logger.info("Refresh")
        doRefresh(true)
    }

    /**
     * Broadcasts sync event 10 on "broadcast_sync"; a resumed UniversalFragment's SyncReceiver
     * answers it with a forced refresh.
     */
    fun sendRefreshEvent() {
        val intent = Intent("broadcast_sync")
        intent.putExtra("extra:syncEvent", 10)
        requireContext().sendBroadcast(intent)
    }

    /**
     * Asks the navigation drawer to reload, for example its counts and favorites, after an item
     * changes.
     */
    protected fun sendRefreshNavigationBroadcast() {
        mainActivity.sendBroadcast(Intent(NavigationFragment.REFRESH_ACTION))
    }

    /**
     * Launchers
     */
    fun launchAddContextActivity() {
        // parentObject must be null or a GtdContext here, or the cast throws ClassCastException.
        val extra = ContextLauncher.ContextExtra()
        extra.setParent(parentObject as GtdContext?)
        requestContextCreate.open(extra)
    }

    /**
     * model must be a GtdContext. The favorite flag and sortedListId go along with it to the edit
     * screen.
     */
    protected fun startContextEditActivity(model: BasicEntry) {
        val extra = ContextEditLauncher.ContextEditExtra()
        extra.context = model as GtdContext
        extra.setFavorite(model.isFavorite)
        extra.setListId(sortedListId)
        requestContextEdit.open(extra)
    }

    /**
     * Unlike the context and task launchers, this one accepts either parent type: a context parent
     * becomes the project's context and a project parent becomes its parent. isModified is passed
     * on as the folder flag.
     */
    fun launchAddProjectActivity(isModified: Boolean) {
        val extra = ProjectLauncher.ProjectExtra()
        extra.setCallerScreen("from context")
        val model = parentObject
        if (model is GtdContext) {
            extra.setContext(model as GtdContext?)
        } else if (model is GtdProject) {
            extra.setParent(model)
        }
        extra.setFolder(isModified)
        requestProjectCreate.open(extra)
    }

    /**
     * model must be a GtdProject; its own isFolder flag picks the folder or project form of the
     * edit screen.
     */
    protected fun startProjectEditActivity(model: BasicEntry) {
        val extra = ProjectEditLauncher.ProjectEditExtra()
        extra.setFolder((model as GtdProject).isFolder)
        extra.setProject(model)
        extra.setFavorite(model.isFavorite)
        extra.setListId(sortedListId)
        requestProjectEdit.navigate(extra)
    }

    fun launchAddTaskActivity() {
        // parentObject must be null or a GtdContext, because the extra's context is set by an
        // unchecked-type cast.
        val extra = TaskLauncher.TaskNavExtra()
        extra.setCallerScreen("from context")
        extra.context = parentObject as GtdContext?
        requestTaskCreate.navigate(extra)
    }

    /**
     * model must be a Task, or the cast throws.
     */
    protected fun startTaskEditActivity(model: BasicEntry) {
        val extra = TaskEditLauncher.TaskEditExtra(model as Task)
        extra.setFavorite(model.isFavorite)
        extra.setListId(sortedListId)
        requestTaskEdit.navigate(extra)
    }

    /**
     * Empty view
     */
    protected fun updateEmptyView() {
        // Icon and message are set again on every call, so a subclass whose emptyIcon or
        // emptyMessage depends on state shows the current value.
        if (emptyViewIcon != null) {
            emptyViewIcon!!.setImageDrawable(ContextCompat.getDrawable(requireContext(), emptyIcon))
        }
        if (emptyViewText != null) {
            emptyViewText!!.text = getString(emptyMessage)
        }
        // Example: a null adapter or 0 items gives View.VISIBLE for every empty-view part, while 3
        // items gives View.GONE.
        val count = if (adapter != null) adapter!!.itemCount else 0
        val visibility = if (count > 0) View.GONE else View.VISIBLE
        emptyView?.visibility = visibility
        emptyViewContainer?.visibility = visibility
        emptyViewIcon?.visibility = visibility
        emptyViewText?.visibility = visibility
        emptyViewButton?.visibility = visibility
        val size = count
        // The options menu is rebuilt only when the count differs from the last one seen: after
        // onPause (-1) a count of 0 triggers it, and a second call with 0 does not. The rebuild
        // reaches updateMenuItems through onPrepareOptionsMenu.
        if (storedCount != size) {
            val activity = activity
            activity?.invalidateOptionsMenu()
            storedCount = size
        }
    }

    /**
     * Subclasses may return their own adapter; onActivityCreated calls this once with an empty
     * list and limitDesc false.
     */
    open fun getAdapter(entryItems: List<EntryItem>, actionListener: TaskListAdapter.TaskActionListener, showParent: Boolean, limitDesc: Boolean): TaskListAdapter {
        return TaskListAdapter(mainActivity, entryItems, actionListener, showParent, limitDesc)
    }

    /**
     * Loaders
     */
    protected abstract fun createLoader(id: Int, args: Bundle?): Loader<List<EntryItem>>

    /**
     * Shows the loading view only when the fragment is already visible, then delegates to the
     * subclass's createLoader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<EntryItem>> {
        Logger.trace()
        if (isVisible) {
            showLoader()
        }
        return createLoader(id, args)
    }

    /**
     * The adapter keeps its last items when the loader is reset.
     */
    override fun onLoaderReset(loader: Loader<List<EntryItem>>) {}

    /**
     * Base fragment callbacks
     */
    override fun onCreate(bundle: Bundle?) {
        // The listeners added here hold this fragment; onDestroy removes the same four, and
        // without that the singleton managers would keep refreshing a destroyed screen.
        super.onCreate(bundle)
        // The receiver is built here but only registered in onResume.
        uiHandler = Handler(Looper.getMainLooper())
        syncReceiver = SyncReceiver(this)
        sortingManager = SortedListManager.INSTANCE
        sortingManager.addCallback(ordersManagerCallback)
        remindersManager = ReminderManager.INSTANCE
        remindersManager.addListener(remindersManagerCallback)
        favoritesManager = FavoritesManager.INSTANCE
        favoritesManager.addCallback(favoritesManagerCallback)
        metaManager = MetaSync.instance
        metaManager.addCallback(metaManagerCallback)
    }

    /**
     * Order matters: onCreateDataInit must set parentObject before parentId is derived and "obj"
     * is written, and initRecyclerView must run before the adapter is attached and the loader
     * starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainViewModel = ViewModelProvider(mainActivity).get(MainViewModel::class.java)
        // The app bar and content backgrounds use fixed colors in the dark theme and the theme's
        // colorAccent otherwise.
        fragmentBinding.appBar.setBackgroundColor(if (appStorage.isDarkTheme) ContextCompat.getColor(requireContext(), R.color.colorPrimary) else UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent))
        fragmentBinding.contentLayout.setBackgroundColor(if (appStorage.isDarkTheme) ContextCompat.getColor(requireContext(), R.color.colorProjectTitleBackground) else UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent))
        onCreateDataInit()
        val args = Bundle()
        addListFragmentParams(args)
        if (parentObject != null) {
            parentId = parentObject!!.id
        }
        // The fragment's arguments are replaced by this new bundle: what addListFragmentParams
        // puts in args, plus the parent under "obj", so a recreated screen finds its parent again.
        if (parentObject != null) {
            args.putParcelable("obj", parentObject)
        }
        // The new bundle replaces the fragment's arguments, so any argument that
        // addListFragmentParams did not copy into args is gone after this line.
        arguments = args
        // Example: if addListFragmentParams puts 2 under ARG_FILTER, filterMode becomes 2; if it
        // puts nothing, filterMode is 0.
        filterMode = args.getInt(ARG_FILTER, 0)
        // parentId may be null here, for example on a screen without a parent, and project can
        // then be null.
        val project = databaseManager.getProjectById(parentId)
        taskRepo = TaskRepository(mainActivity, databaseManager)
        projectRepo = ProjectService(appContext, databaseManager, taskRepo)
        hasChildren = ChildChecker(databaseManager)
        markTaskCompleted = TaskCompletionHandler(mainActivity, taskRepo, notificationManager)
        markProjectCompleted = ProjectCompletionHandler(mainActivity, projectRepo)
        // All launchers and completion handlers share one TaskRepository and one ProjectService
        // built over the same database manager.
        requestTaskCreate = TaskLauncher(mainActivity, appStorage, taskRepo)
        requestTaskEdit = TaskEditLauncher(mainActivity)
        requestTaskView = TaskViewLauncher(mainActivity)
        requestProjectCreate = ProjectLauncher(mainActivity, projectRepo)
        requestProjectEdit = ProjectEditLauncher(mainActivity)
        requestContextCreate = ContextLauncher(mainActivity, ContextRepository(databaseManager))
        requestContextEdit = ContextEditLauncher(mainActivity)
        initRecyclerView()
        // Rows show their parent unless the parent is a one-action project; with a null project,
        // showParent is true.
        val oneAction = project != null && project.isOneAction
        // The adapter starts empty and is filled by onLoadFinished once loader 0 delivers.
        adapter = getAdapter(ArrayList(), this, !oneAction, false)
        fragmentBinding.recyclerView.adapter = adapter
        fragmentBinding.contentLayout.setOnClickListener { onParentClicked() }
        // SwipeCallback gets the adapter, and the helper is kept so onStartDrag can begin drags on
        // it.
        if (adapter != null) {
            val callback: ItemTouchHelper.Callback = SwipeCallback(adapter!!)
            mItemTouchHelper = ItemTouchHelper(callback)
            mItemTouchHelper!!.attachToRecyclerView(fragmentBinding.recyclerView)
        }
        // Starts or reconnects loader 0 with this fragment as its callbacks.
        LoaderManager.getInstance(this).initLoader(0, null, this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.base_bar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The binding assigned here is used by every view method of this class, so none of them may
     * run before onCreateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_universal_recyclerview, container, false)
        return fragmentBinding.root
    }

    /**
     * Clears the receiver and removes the four listeners added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        syncReceiver = null
        sortingManager.removeCallback(ordersManagerCallback)
        remindersManager.removeListener(remindersManagerCallback)
        favoritesManager.removeCallback(favoritesManagerCallback)
        metaManager.removeCallback(metaManagerCallback)
    }

    /**
     * Activity callbacks
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // menu_add runs the overridable bar add action. Home inside MainActivity starts
        // MainActivity again with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an
        // existing instance. In any other host the navigation back stack is popped, and the
        // superclass result is still returned.
        return when (item.itemId) {
            R.id.menu_add -> {
                performBarAddAction()
                true
            }
            android.R.id.home -> {
                if (activity is MainActivity) {
                    val intentBack = Intent()
                    intentBack.setClass(mainActivity, MainActivity::class.java)
                    intentBack.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intentBack)
                    true
                } else {
                    NavHostFragment.findNavController(this).popBackStack()
                    super.onOptionsItemSelected(item)
                }
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Maps the "extra:syncEvent" value: 10 forces a refresh, 11 ends a sync with a forced refresh
     * and 12 only logs. A missing extra reads as -1, and any other value is ignored.
     */
    protected class SyncReceiver(private val fragment: UniversalFragment) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.info("onReceive [%s]", intent)
            val event = intent.getIntExtra("extra:syncEvent", -1)
            when (event) {
                10 -> fragment.refresh()
                11 -> fragment.onSyncEnded()
                12 -> fragment.onSyncStarted()
            }
        }
    }

    /**
     * Created in onCreate, set to null in onDestroy and registered only between onResume and
     * onPause.
     */
    private var syncReceiver: SyncReceiver? = null
    override fun onPause() {
        // The catch keeps a failing unregister, for example a receiver that was never registered,
        // from stopping onPause.
        try {
            mainActivity.unregisterReceiver(syncReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A selection mode still open when the screen pauses is finished and forgotten.
        if (actionMode != null) {
            actionMode!!.finish()
            actionMode = null
        }
        if (adapter != null) {
            adapter!!.unregisterAdapterDataObserver(emptyViewObserver)
        }
        // Forces the next updateEmptyView after resume to rebuild the options menu.
        storedCount = -1
        super.onPause()
    }

    /**
     * Called on event 11; a forced reload picks up data the sync wrote.
     */
    protected fun onSyncEnded() {
        Logger.info("Sync finished")
        doRefresh(true)
    }

    protected fun onSyncStarted() {
        Logger.info("Sync started")
    }

    /**
     * The superclass is not called; the floating menu is derived from the add items instead.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        updateMenuItems(menu)
    }

    /**
     * No add item and no holder hides the floating menu; only menu_add gives a single-button menu
     * that acts like the add item; a holder turns each item of its sub-menu into a button in an
     * expandable menu.
     */
    private fun updateMenuItems(menu: Menu) {
        val item = menu.findItem(R.id.menu_add)
        val itemHolder = menu.findItem(R.id.menu_add_menu_holder)
        if (item == null && itemHolder == null) {
            hideMenu()
        } else if (itemHolder == null) {
            showSingleMenuItem(item)
        } else {
            showMenuItem(itemHolder)
        }
    }

    /**
     * Open so subclasses can replace the toolbar add action; by default it calls addAction.
     */
    open fun performBarAddAction() {
        addAction()
    }

    /**
     * The receiver is registered as not exported, so only broadcasts from inside the app reach it.
     */
    override fun onResume() {
        super.onResume()
        mainActivity.setNavigation(selectedNavigationItem)
        ContextCompat.registerReceiver(mainActivity, syncReceiver, IntentFilter("broadcast_sync"), ContextCompat.RECEIVER_NOT_EXPORTED)
        // This is the subclass's no-argument doRefresh, not doRefresh(force) above.
        doRefresh()
        if (adapter != null) {
            adapter!!.registerAdapterDataObserver(emptyViewObserver)
        }
        // The fast-actions tips dialog appears on each resume for as long as both settings stay
        // true.
        if (appStorage.isShowFastActionTips && appStorage.isShowFastActionTipsFlag) {
            FastActionsDialog().show(childFragmentManager, "FastActionsDialog")
        }
    }

    /**
     * Abstract methods
     */
    protected abstract fun addListFragmentParams(args: Bundle)
    /**
     * Called by performBarAddAction when the user adds from the bar or the single floating button.
     */
    protected abstract fun addAction()
    /**
     * Runs when a row's edit action fires; entries with an empty id never reach it.
     */
    protected abstract fun editLongClickAction(model: BasicEntry)
    /**
     * Must set parentObject, if the screen has one, because onActivityCreated reads it right after
     * this call.
     */
    protected abstract fun onCreateDataInit()
    /**
     * Called on every onResume, separate from the loader refresh.
     */
    protected abstract fun doRefresh()
    /**
     * Runs when the content area behind the list is tapped.
     */
    protected abstract fun onParentClicked()
    /**
     * Hook with no default behavior; nothing in this class calls it.
     */
    protected open fun saveItemIndexes() {}
    /**
     * Stores the parent under the same "obj" key that onActivityCreated writes into the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("obj", parentObject)
    }

    /**
     * Sets up a vertical LinearLayoutManager with predictive item animations and non-fixed size,
     * then finds the empty-view parts, all hidden at first.
     */
    private fun initRecyclerView() {
        val context: Context = requireContext()
        val recyclerView = fragmentBinding.recyclerView
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return true
            }
        }
        recyclerView.layoutManager = layoutManager
        fragmentBinding.recyclerView.setHasFixedSize(false)
        fragmentBinding.recyclerView.itemAnimator = DefaultItemAnimator()
        // Set empty view
        emptyView = fragmentBinding.root.findViewById(android.R.id.empty)
        // Hidden until updateEmptyView sees the first count.
        emptyView?.visibility = View.GONE
        emptyViewContainer = emptyView?.findViewById(R.id.empty_view_container)
        emptyViewContainer?.visibility = View.GONE
        emptyViewIcon = emptyView?.findViewById(R.id.iv_icon)
        emptyViewText = emptyView?.findViewById(R.id.emptyTextView)
        // The learn-more button is shown only when the emptyLearnMore string is not empty, and its
        // click opens that same string in the web view.
        val learnMore = getString(emptyLearnMore)
        emptyViewButton = emptyView?.findViewById(R.id.btn_more)
        emptyViewButton?.visibility = View.GONE
        if (!TextUtils.isEmpty(learnMore)) {
            emptyViewButton?.visibility = View.VISIBLE
        }
        emptyViewButton?.setOnClickListener {
            Navigator.toWebView(mainActivity, getString(emptyLearnMore))
        }
    }

    /**
     * UI
     */
    protected fun setTitleIcon(iconResId: Int) {
        // Shows the given icon in the footer image, which stays visible afterwards.
        fragmentBinding.footerImage.setImageResource(iconResId)
        fragmentBinding.footerImage.visibility = View.VISIBLE
    }

    /**
     * Assigned from the activity's ViewModelProvider in onActivityCreated.
     */
    protected lateinit var mainViewModel: MainViewModel
    /**
     * Projects open as a folder or a project, and contexts open as a context or, without an id
     * (the "no context" row), as the list of tasks without a context. Tasks and any other type
     * open nothing.
     */
    private fun showMenuItemDelayedAction(vm: EntryItem) {
        // The entry travels under "obj", the same key each screen uses for its parent.
        val model = vm.entry
        val extras = Bundle()
        extras.putParcelable("obj", model)
        if (model is GtdProject) {
            if (model.isFolder) {
                Navigator.toFolder(mainActivity, extras)
            } else {
                Navigator.toProject(mainActivity, extras)
            }
        } else if (model is GtdContext) {
            if (model.id == null) {
                Navigator.toNoContext(mainActivity, extras)
            } else {
                Navigator.toContext(mainActivity, extras)
            }
        }
    }

    /**
     * An index at or past the item count is ignored. An item whose
     * isCompletedOtherThan(isCompleted) is false is left unchanged; a null item passes this check.
     * The state change is applied at once, and the follow-up runs later on the main handler.
     */
    override fun onItemDoneClicked(index: Int, isCompleted: Boolean) {
        val count = if (adapter != null) adapter!!.itemCount else 0
        if (adapter == null || index >= count) return
        val item = adapter!!.getItem(index)
        if (item != null && !item.isCompletedOtherThan(isCompleted)) return
        setEntryCompleted(index, isCompleted)
        if (uiHandler != null) {
            uiHandler!!.post { onDoneAction(item) }
        }
    }

    /**
     * Locks on this fragment instance. Type 2 rows are handled as tasks and type 1 rows as
     * projects; other types change no entry but still play the done or undone sound.
     */
    @Synchronized
    private fun setEntryCompleted(position: Int, isCompleted: Boolean) {
        // Re-reads the row, which can be null when the position is no longer in the adapter.
        val item = if (adapter != null) adapter!!.getItem(position) else null
        if (item != null) {
            // Vibration happens only when marking done, not when undoing.
            if (item.type == 2) {
                if (isCompleted) {
                    VibrationHelper.vibrate(5)
                }
                val task = item.entry as Task
                task.isCompleted = isCompleted
                markTaskCompleted?.handle(task)
            } else if (item.type == 1) {
                if (isCompleted) {
                    VibrationHelper.vibrate(6)
                }
                // Project changes are marked unsynced with a fresh timestamp before the completion
                // handler runs.
                val project = item.entry as GtdProject
                // Remember the previous state to detect a project that has just been completed
                val prevModified = project.isCompleted
                project.isCompleted = isCompleted
                project.isSynced = false
                project.timestamp = DateUtils.now()
                markProjectCompleted?.handle(project)
                // The project's tasks are completed only on a transition: false to true completes
                // them, true to true skips it, and unchecking never touches them.
                if (!prevModified && isCompleted) {
                    projectRepo.completeProjectTasks(project)
                }
            }
            // The sound is looked up from MetaSync for each change, and nothing plays when none is
            // defined.
            val sound: SoundItem?
            if (isCompleted) {
                sound = MetaSync.instance.getSoundItem("done")
            } else {
                sound = MetaSync.instance.getSoundItem("undone")
            }
            if (sound != null) {
                SoundPlayer.play(mainActivity, sound.resourceId)
            }
        }
    }

    /**
     * Replaces the adapter's items with the new list, redraws every row, hides the loading view
     * and updates the empty view.
     */
    override fun onLoadFinished(loader: Loader<List<EntryItem>>, items: List<EntryItem>) {
        Logger.debug("onLoadFinished: [%s] items, Fragment [%s], isDestroyed [%s]", items.size, toString(), isDetached)
        if (adapter != null) {
            adapter!!.updateItems(items)
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        hideLoader()
        updateEmptyView()
    }

    // This method adds menu buttons
    private fun addMenuButtons(mg: MenuItem) {
        // Rebuilds the floating menu from scratch: each sub-menu item becomes a button with its
        // title, its icon when it has one, and a color from the theme. A clicked button goes
        // through onOptionsItemSelected, just like the toolbar item it copies.
        val context = requireContext()
        // Remove existing FAB buttons
        fragmentBinding.floatingMenu.resetMenu()
        // Check if there is a sub menu
        val subMenu = mg.subMenu
        // A holder without a sub-menu leaves the floating menu empty after the reset.
        if (subMenu != null) {
            val itemCount = subMenu.size()
            for (i in 0 until itemCount) {
                val item = subMenu.getItem(i)
                val button = FloatingActionButton(context)
                // Concatenating with "" turns a null title into the text "null".
                button.title = "" + item.title
                // Set button style
                button.setColorNormal(if (appStorage.isDarkTheme) resources.getColor(R.color.colorDialogBackground) else UiUtils.resolveThemeAttribute(context, R.attr.colorAccent))
                button.setColorPressed(if (appStorage.isDarkTheme) resources.getColor(R.color.colorDialogBackground) else UiUtils.resolveThemeAttribute(context, R.attr.colorAccent))
                val icon = item.icon
                if (icon != null) {
                    button.setIconDrawable(icon)
                }
                // Set button click handler
                button.setOnClickListener { onMenuButtonClicked(item) }
                // Add FAB item to menu
                fragmentBinding.floatingMenu.addButton(button)
            }
        }
    }

    /**
     * Handles the item as a toolbar selection, then collapses the expanded menu.
     */
    private fun onMenuButtonClicked(item: MenuItem) {
        onOptionsItemSelected(item)
        fragmentBinding.floatingMenu.collapse()
    }

    private fun showMenuItem(menuItem: MenuItem) {
        // The toolbar item is hidden so the action appears only on the floating menu.
        menuItem.isVisible = false
        if (fragmentBinding.floatingMenu.visibility == View.VISIBLE && fragmentBinding.floatingMenu.isExpanded) {
            // Currently showing items - collapse first and then show new item
            fragmentBinding.floatingMenu.collapse()
            // The new buttons are added 350 ms later, after the collapse animation has run.
            fragmentBinding.floatingMenu.postDelayed({ showActionMenuItems(menuItem) }, 350)
        } else {
            showActionMenuItems(menuItem)
        }
    }

    /**
     * The buttons are added only once the menu is shown, right away when it is already visible, or
     * at the end of the show animation.
     */
    private fun showActionMenuItems(item: MenuItem) {
        // Request the FAB menu options update and then show the option
        showActionMenu { addMenuButtons(item) }
    }

    /**
     * A menu with no buttons acts as one floating button whose click runs the given item.
     */
    private fun setupSingleMenuItem(item: MenuItem?) {
        // Show empty FAB with click listener
        fragmentBinding.floatingMenu.resetMenu()
        fragmentBinding.floatingMenu.setOnClickListener { onSingleMenuClicked(item) }
        showActionMenu(null)
    }

    /**
     * A null item makes the click do nothing.
     */
    private fun onSingleMenuClicked(item: MenuItem?) {
        if (item != null) {
            onOptionsItemSelected(item)
        }
    }

    private fun showSingleMenuItem(menuItem: MenuItem?) {
        menuItem?.isVisible = false
        // Collapses after 100 ms and switches to single-button mode at 450 ms, the same timing
        // hideMenu uses.
        if (fragmentBinding.floatingMenu.visibility == View.VISIBLE && fragmentBinding.floatingMenu.isExpanded) {
            // Currently showing items - collapse first and then show new item
            fragmentBinding.floatingMenu.postDelayed({ fragmentBinding.floatingMenu.collapse() }, 100)
            fragmentBinding.floatingMenu.postDelayed({ setupSingleMenuItem(menuItem) }, 450)
        } else {
            setupSingleMenuItem(menuItem)
        }
    }

    /**
     * An index outside the adapter is ignored. After 300 ms, and only if the fragment still has an
     * activity, the item's favorite state is toggled, its row redrawn and the list and navigation
     * drawer refreshed. A sync starts only for a logged-in user. favoriteIndex is not used.
     */
    override fun onItemFavoriteClicked(index: Int, favoriteIndex: Int) {
        val count = if (adapter != null) adapter!!.itemCount else 0
        if (adapter == null || index >= count) return
        val item = adapter!!.getItem(index)
        if (item != null && uiHandler != null) {
            uiHandler!!.postDelayed({
                if (activity != null) {
                    if (item.isFavorite) {
                        item.removeFavorite()
                    } else {
                        item.addFavorite()
                    }
                    adapter?.notifyItemChanged(index)
                    doRefresh(true)
                    sendRefreshNavigationBroadcast()
                    if (appStorage.isLoggedIn) {
                        analyticsManager.logFormatted("sync", mainActivity)
                        syncManager.startSync(mainActivity, false)
                    }
                }
            }, 300)
        }
    }

    /**
     * Does nothing when no adapter existed to attach the touch helper to.
     */
    override fun onStartDrag(holder: RecyclerView.ViewHolder) {
        mItemTouchHelper?.startDrag(holder)
    }

    /**
     * Runs after setEntryCompleted and skips everything once the fragment has lost its activity.
     */
    private fun onDoneAction(item: EntryItem?) {
        if (activity == null) {
            return
        }
        Logger.trace()
        analyticsManager.logFormatted("complete task", activity)
        // The completed row is removed right away instead of waiting for the reload.
        if (item != null) {
            adapter?.removeItem(item)
        }
        // An entry with no period loses its favorite flag; one with a period keeps it.
        val period = if (item != null && item.entry != null) item.entry!!.period else null
        if (period == null && item != null) {
            item.removeFavorite()
        }
        doRefresh(true)
        sendRefreshNavigationBroadcast()
    }

    /**
     * Entries with a null or empty id are ignored. The delete flow is posted so that it starts
     * after the current swipe or click returns.
     */
    override fun onItemDeleted(index: Int) {
        var item: EntryItem? = null
        if (adapter != null) {
            item = adapter!!.getItem(index)
        }
        if (item != null) {
            val entry = item.entry
            if (TextUtils.isEmpty(entry?.id)) {
                return
            }
            if (uiHandler != null) {
                uiHandler!!.post {
                    handleItemDelete(entry, index)
                }
            }
        }
    }

    private fun requestDelete(entry: BasicEntry?, index: Int) {
        if (entry == null) return
        // Entries that ChildChecker reports as having children get a message naming the entry;
        // otherwise, or when the checker is null, the plain dialog is used.
        if (hasChildren?.hasChildren(entry) == true) {
            showDeleteWithChildrenDialog(entry, index)
        } else {
            showDeleteDialog(entry, index)
        }
    }

    /**
     * Type 4 is treated as a context; type 3, or type 1 with isFolder, as a folder; other type 1
     * entries as projects; anything else as a task. A type 1 entry must be a GtdProject for the
     * cast.
     */
    private fun showDeleteDialog(entry: BasicEntry, index: Int) {
        val title: String
        val message: String
        if (entry.type == 4) {
            title = getString(R.string.delete_context_title)
            message = getString(R.string.delete_context_dialog_msg)
        } else if (entry.type == 3 || entry.type == 1 && (entry as GtdProject).isFolder) {
            title = getString(R.string.delete_folder_title)
            message = getString(R.string.delete_folder_dialog_msg)
        } else if (entry.type == 1) {
            title = getString(R.string.delete_project_title)
            message = getString(R.string.delete_project_dialog_msg)
        } else {
            title = getString(R.string.delete_task_title)
            message = getString(R.string.delete_task_dialog_msg)
        }
        // Cancelling the dialog or choosing no leaves the entry unchanged; only yes calls
        // deleteEntry.
        val dialog = AlertDialogFragment.newInstance(title, message)
        dialog.isCancelable = true
        dialog.setPositiveTextRes(R.string.yes)
        dialog.setNegativeTextRes(R.string.no)
        dialog.setListener(object : AlertDialogFragment.AlertDialogListener {
            override fun onNegativeClick() {}

            override fun onPositiveClick() {
                deleteEntry(entry, index)
            }
        })
        dialog.showIn(mainActivity.supportFragmentManager)
    }

    // Confirmation for an entry that still has children, names the entry in the message
    private fun showDeleteWithChildrenDialog(entry: BasicEntry, index: Int) {
        // Same type mapping as showDeleteDialog, except that every entry that is neither a context
        // nor a folder gets the project message, with the entry name filled into the format
        // string.
        val title: String
        val message: String
        if (entry.type == 4) {
            title = getString(R.string.delete_context_title)
            message = String.format(getString(R.string.delete_context_msg), entry.name)
        } else if (entry.type == 3 || entry.type == 1 && (entry as GtdProject).isFolder) {
            title = getString(R.string.delete_folder_title)
            message = String.format(getString(R.string.delete_folder_msg), entry.name)
        } else {
            title = getString(R.string.delete_project_title)
            message = String.format(getString(R.string.delete_project_msg), entry.name)
        }
        val dialog = AlertDialogFragment.newInstance(title, message)
        dialog.isCancelable = true
        dialog.setPositiveTextRes(R.string.yes)
        dialog.setNegativeTextRes(R.string.no)
        dialog.setListener(object : AlertDialogFragment.AlertDialogListener {
            override fun onNegativeClick() {}

            override fun onPositiveClick() {
                deleteEntry(entry, index)
            }
        })
        dialog.showIn(mainActivity.supportFragmentManager)
    }

    /**
     * Runs on the main handler from onItemDeleted.
     */
    private fun handleItemDelete(entry: BasicEntry?, index: Int) {
        requestDelete(entry, index)
    }

    /**
     * The row is looked up again by entry id when the user confirms. For tasks, each reminder is
     * removed with a fresh change time before the entry itself is deleted. Refresh and analytics
     * run after 500 ms.
     */
    private fun deleteEntry(entry: BasicEntry, index: Int) {
        // The scan compares ids because the row at index may have changed while the dialog was
        // open; index itself is not used. With no match, no row is removed here.
        val entryItem = adapter?.let { a -> (0 until a.itemCount).map { a.getItem(it) }.firstOrNull { it?.entry?.id == entry.id } }
        if (entryItem != null) {
            entryItem.removeFavorite()
            adapter?.removeItem(entryItem)
        }
        // Each reminder gets the current time in the default zone as last_changed before
        // ReminderManager deletes it.
        if (entry is Task) {
            val notifications = databaseManager.getNotifications(entry)
            for (notif in notifications) {
                val reminder = Reminder(notif)
                reminder.last_changed = IsoDates.INSTANCE.format(Date(), TimeZone.getDefault())
                ReminderManager.INSTANCE.deleteReminder(reminder)
            }
        }
        // Deletion happens right after confirmation, before the delayed refresh.
        databaseManager.deleteEntry(entry)
        // The delete sound is optional and is skipped when MetaSync has none.
        val sound = MetaSync.instance.getSoundItem("delete")
        if (sound != null) {
            SoundPlayer.play(mainActivity, sound.resourceId, true)
        }
        // A new main-thread handler is used here instead of uiHandler; the 500 ms delay lets the
        // row removal show before the reload.
        Handler(Looper.getMainLooper()).postDelayed({
            doRefresh(true)
            sendRefreshNavigationBroadcast()
            trackDeleteAnalytics(entry)
        }, 500)
    }

    /**
     * Logs one event per deleted type. A project also logs "delete project empty" when
     * countTasksInProject reports 0 for its id at the time this runs.
     */
    private fun trackDeleteAnalytics(entry: BasicEntry?) {
        if (entry == null) return
        when (entry.type) {
            // Types 1 and 3 must both be GtdProject instances for this cast; isFolder decides
            // between the folder and project events.
            1, 3 -> {
                val project = entry as GtdProject
                if (project.isFolder) {
                    analyticsManager.logFormatted("delete folder", activity)
                } else {
                    analyticsManager.logFormatted("delete project", activity)
                    val taskCount = databaseManager.countTasksInProject(project.id)
                    if (taskCount == 0) {
                        analyticsManager.logFormatted("delete project empty", activity)
                    }
                }
            }
            2 -> analyticsManager.logFormatted("delete task", activity)
            4 -> analyticsManager.logFormatted("delete context", activity)
        }
    }

    /**
     * Same guard as onItemDeleted: no row or an empty id does nothing, and the edit action is
     * posted to the main handler.
     */
    override fun onItemEdit(index: Int) {
        var item: EntryItem? = null
        if (adapter != null) {
            item = adapter!!.getItem(index)
        }
        if (item != null) {
            val entry = item.entry
            if (TextUtils.isEmpty(entry?.id)) {
                return
            }
            if (uiHandler != null) {
                uiHandler!!.post {
                    onItemEditAction(entry)
                }
            }
        }
    }

    /**
     * Opening the entry is posted to the main handler; a null row does nothing.
     */
    override fun onItemClicked(index: Int) {
        Logger.debug("Clicked on item [%s]", index)
        if (adapter == null) {
            Logger.error("Adapter is null", index)
            return
        }
        val item = adapter!!.getItem(index)
        if (item != null && uiHandler != null) {
            uiHandler!!.post {
                showMenuItemDelayedAction(item)
            }
        }
    }

    /**
     * A visible menu is shown and runnable runs at once. A hidden menu is animated in first, and
     * runnable runs when that animation ends or is cancelled.
     */
    fun showActionMenu(runnable: Runnable?) {
        // Show FAB menu for case when it is not shown
        if (fragmentBinding.floatingMenu.visibility == View.VISIBLE) {
            fragmentBinding.floatingMenu.showMenu()
            runnable?.run()
        } else {
            showFabAnimated(runnable)
        }
    }

    /**
     * A null entry is ignored; otherwise the subclass decides what editing means.
     */
    private fun onItemEditAction(entry: BasicEntry?) {
        if (entry != null) {
            editLongClickAction(entry)
        }
    }

    companion object {
        /**
         * Key under which addListFragmentParams may store the filter mode read in
         * onActivityCreated.
         */
        const val ARG_FILTER = "extra:filer"
    }
}
