/*
 * Provides a base fragment for editing one entry. onCreate reads the entry and the editing flags
 * from the arguments bundle. onCreateView captures the navigation controller and back stack
 * entries, then hands the layout to createContentView, setupViews and onContentViewCreated in that
 * order. The confirm menu item runs validate, hides the keyboard, pops the back stack and calls
 * finishEditing. Deletion goes through requestDelete, which picks the cascade or the plain
 * confirmation dialog depending on whether the child checker reports children. In both dialogs a
 * positive click runs deleteEntry. Subclasses supply the layout, validation, state saving and the
 * completion step.
 */
package base

import android.content.Context
import android.os.Bundle
import android.text.format.Time
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import analytics.Analytics
import app.database.GtdRepository
import app.di.Injectable
import app.dialog.AlertDialogFragment
import app.settings.AppSettings
import app.sorting.MetaSync
import app.sorting.ReminderManager
import app.util.BuildConfig
import app.util.IsoDates
import app.util.KeyboardUtils
import app.util.SoundPlayer
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.Reminder
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.notification.NotificationHelper
import com.cyvarix.gtd.ui.MainActivity
import hierarchy.ChildChecker
import java.util.Date
import java.util.TimeZone

abstract class BaseEntryFragment : Fragment(), Injectable {
    lateinit var mainActivity: MainActivity
    lateinit var appContext: Context

    @JvmField
    protected var navController: NavController? = null

    @JvmField
    protected var navGraph: NavBackStackEntry? = null

    lateinit var analyticsManager: Analytics
    lateinit var appStorage: AppSettings
    lateinit var databaseManager: GtdRepository
    lateinit var notificationManager: NotificationHelper

    @JvmField
    protected var navBackStackEntry: NavBackStackEntry? = null

    /**
     * Read from the "obj" argument in onCreate and written back under the same key in
     * onSaveInstanceState.
     */
    @JvmField
    var entry: BasicEntry? = null

    /**
     * Taken from the "started:result" argument and false when that key is absent.
     */
    @JvmField
    protected var startedForResult = false

    /**
     * Taken from "extra:viewMode" and 0 when that key is absent.
     */
    @JvmField
    protected var viewMode = 0

    @JvmField
    var startTimestamp = 0L

    @JvmField
    var endTimestamp = 0L

    @JvmField
    var isFavorite = false

    @JvmField
    var isChanged = false

    /**
     * Taken from "extra:save_indexes_id" and null when that key is absent.
     */
    @JvmField
    protected var saveIndexesId: String? = null
    /**
     * Read from "extra:request_code" with a default of 0.
     */
    private var requestCode = 0
    /**
     * Stays null until onActivityCreated, so requestDelete called earlier treats every entry as
     * childless.
     */
    private var childChecker: ChildChecker? = null

    /**
     * Set by initTime during onCreate, so it must not be read before onCreate has run.
     */
    private lateinit var nowTime: Time

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment's onCreateOptionsMenu is not called, and the edit menu
        // with its confirm item never appears.
        setHasOptionsMenu(true)
        initTime()
        val arguments = arguments
        // When there are no arguments, every field keeps its default: entry null, both flags
        // false, request code and view mode 0.
        if (arguments != null) {
            entry = arguments.getParcelable("obj")
            startedForResult = arguments.getBoolean("started:result", false)
            requestCode = arguments.getInt("extra:request_code", 0)
            viewMode = arguments.getInt("extra:viewMode")
            isFavorite = arguments.getBoolean("extra:is_favorite", false)
            saveIndexesId = arguments.getString("extra:save_indexes_id", null)
            if (BuildConfig.DEBUG) {
                Log.w(javaClass.simpleName, " main object is null " + (entry == null))
            }
        }
    }

    // Entry types: 4 = context, 3 = folder, 1 = project
    private fun showCascadeDeleteDialog(entity: BasicEntry) {
        // The cascade dialog puts the entry's name into the message. Types other than 4, 3 and 1
        // fall back to the project strings.
        val type = entity.type
        val title = when (type) {
            4 -> getString(R.string.delete_context_title)
            3 -> getString(R.string.delete_folder_title)
            // Assumes every type 1 entry is a GtdProject; any other class here throws
            // ClassCastException. The folder flag switches it to the folder wording.
            1 -> if ((entity as GtdProject).isFolder) {
                getString(R.string.delete_folder_title)
            } else {
                getString(R.string.delete_project_title)
            }
            else -> getString(R.string.delete_project_title)
        }
        val message = when (type) {
            4 -> String.format(getString(R.string.delete_context_msg), entity.name)
            3 -> String.format(getString(R.string.delete_folder_msg), entity.name)
            1 -> if ((entity as GtdProject).isFolder) {
                String.format(getString(R.string.delete_folder_msg), entity.name)
            } else {
                String.format(getString(R.string.delete_project_msg), entity.name)
            }
            else -> String.format(getString(R.string.delete_project_msg), entity.name)
        }
        // A cancelable yes/no dialog. Only the positive button acts; the negative button and a
        // cancel just close it.
        val dialogFragment = AlertDialogFragment.newInstance(title, message)
        dialogFragment.isCancelable = true
        dialogFragment.setPositiveTextRes(R.string.yes)
        dialogFragment.setNegativeTextRes(R.string.no)
        dialogFragment.setListener(object : AlertDialogFragment.AlertDialogListener {
            override fun onPositiveClick() {
                deleteEntry(entity)
            }

            override fun onNegativeClick() {
            }
        })
        dialogFragment.showIn(mainActivity.supportFragmentManager)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built here with the repository, so deletion only takes the cascade path once the
        // activity has been created.
        childChecker = ChildChecker(databaseManager)
    }

    private fun initTime() {
        // Local time in the device's current timezone, set to the moment the fragment is created.
        nowTime = Time(Time.getCurrentTimezone())
        nowTime.setToNow()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The navigation references are captured before the subclass builds its views, so subclass
        // setup code can already use them.
        navController = NavHostFragment.findNavController(this)
        navGraph = navController?.previousBackStackEntry
        navBackStackEntry = navController?.currentBackStackEntry
        val view =
            createContentView(inflater, container, savedInstanceState)
        // setupViews runs after createContentView has returned the view, and onContentViewCreated
        // runs last with that view.
        setupViews(savedInstanceState)
        onContentViewCreated(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Looks the navigation references up again if they were not set while creating the view.
        if (navController == null) {
            navController = NavHostFragment.findNavController(this)
            navGraph = navController?.previousBackStackEntry
            navBackStackEntry = navController?.currentBackStackEntry
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.edit_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home pops one destination and consumes the event; confirm instead falls through
                // to the superclass result.
                navController?.popBackStack()
                return true
            }

            R.id.menu_confirm -> confirm()
        }
        return super.onOptionsItemSelected(item)
    }

    fun requestDelete(childToModify: BasicEntry) {
        // Comparing with true maps a missing checker (null) to the plain dialog.
        if (childChecker?.hasChildren(childToModify) == true) {
            showCascadeDeleteDialog(childToModify)
        } else {
            showDeleteDialog(childToModify)
        }
    }

    private fun deleteEntry(entity: BasicEntry?) {
        // The favorite mark is removed before anything else, even for entries that are not tasks.
        entity?.removeFavorite()
        if (entity is Task) {
            // For a task, each stored notification is wrapped in a Reminder and stamped with the
            // current ISO time in the default timezone before ReminderManager deletes it.
            for (reminder in databaseManager.getNotifications(entity)) {
                val obj = Reminder(reminder)
                obj.last_changed = IsoDates.INSTANCE.format(Date(), TimeZone.getDefault())
                ReminderManager.INSTANCE.deleteReminder(obj)
            }
        }
        entity?.let {
            // The delete sound plays only when MetaSync has a "delete" sound item.
            MetaSync.instance.getSoundItem("delete")?.let {
                SoundPlayer.play(mainActivity, it.resourceId, true)
            }
            databaseManager.deleteEntry(it)
            // Records the deleted id in settings after the repository delete.
            appStorage.setNeedToCloseItem(it.id)
        }
        if (appStorage.isShowFastActionTips) {
            appStorage.setShowFastActionTipsFlag(true)
        }
        // Leaves the editor after the delete, and also when entity was null.
        navController?.popBackStack()
    }

    /**
     * Unlike the cascade dialog, this one uses fixed messages without the entry's name, and types
     * other than 4, 3 and 1 get the task strings.
     */
    private fun showDeleteDialog(entity: BasicEntry) {
        val type = entity.type
        val title = when (type) {
            4 -> getString(R.string.delete_context_title)
            3 -> getString(R.string.delete_folder_title)
            1 -> if ((entity as GtdProject).isFolder) {
                getString(R.string.delete_folder_title)
            } else {
                getString(R.string.delete_project_title)
            }
            else -> getString(R.string.delete_task_title)
        }
        val message = when (type) {
            4 -> getString(R.string.delete_context_dialog_msg)
            3 -> getString(R.string.delete_folder_dialog_msg)
            1 -> if ((entity as GtdProject).isFolder) {
                getString(R.string.delete_folder_dialog_msg)
            } else {
                getString(R.string.delete_project_dialog_msg)
            }
            else -> getString(R.string.delete_task_dialog_msg)
        }
        val dialogFragment = AlertDialogFragment.newInstance(title, message)
        dialogFragment.isCancelable = true
        dialogFragment.setPositiveTextRes(R.string.yes)
        dialogFragment.setNegativeTextRes(R.string.no)
        dialogFragment.setListener(object : AlertDialogFragment.AlertDialogListener {
            override fun onPositiveClick() {
                deleteEntry(entity)
            }

            override fun onNegativeClick() {
            }
        })
        dialogFragment.showIn(mainActivity.supportFragmentManager)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // saveState runs first so the subclass can update entry before it is written into the
        // bundle.
        saveState()
        outState.putParcelable("obj", entry)
        super.onSaveInstanceState(outState)
    }

    protected abstract fun saveState()
    abstract fun validate(): Boolean
    protected abstract fun finishEditing()

    fun confirm() {
         // When validation fails nothing happens and the editor stays open; otherwise the back
         // stack is popped before finishEditing runs.
         if (validate()) {
             KeyboardUtils.hideKeyboard(mainActivity, view)
             navController?.popBackStack()
             finishEditing()
        }
    }

    abstract fun setupViews(savedInstanceState: Bundle?)
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstance: Bundle?
    ): View

    /**
     * Hook with no default behaviour; it receives the view returned by createContentView.
     */
    protected open fun onContentViewCreated(view: View) = Unit

    companion object
}
