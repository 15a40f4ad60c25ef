/*
 * Runs the task editor, creating or editing one task across four pager pages, with all edit state
 * kept in TaskEditViewModel so it outlives the view. createContentView must run first: it fills
 * the view model once, from the entry, the fragment arguments and the stored task, and then
 * inflates the pager. onViewCreated styles the tabs. onActivityCreated builds the savers, the back
 * handling, the toolbar and the observer for search results. A save runs validate, then saveTask,
 * then buildTask and saveReminders, and finally a TaskSaver. The reminder list goes through
 * instance state, from onSaveInstanceState to restoreNotifications.
 */
package com.cyvarix.gtd.ui.task.edit

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.format.Time
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.GtdContext
import com.cyvarix.gtd.data.model.GtdNotification
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.NextRepeatTask
import com.cyvarix.gtd.data.model.Reminder
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.ui.task.edit.period.PeriodUtils
import base.BaseEntryFragment
import app.databinding.TabsPagerBinding
import app.sorting.MetaSync
import app.sorting.ReminderManager
import app.navigation.Navigator
import app.repository.TaskRepository
import app.settings.AppSettings
import usecase.TaskSaver
import app.util.VibrationHelper
import app.util.DateUtils
import app.util.Drawables
import app.util.IsoDates
import app.util.KeyboardUtils
import app.util.Logger
import app.util.SoundPlayer
import app.util.UiUtils
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

class TaskEditFragment : BaseEntryFragment() {
    /**
     * Set only in onActivityCreated and used by saveTask for edits; until then the safe call skips
     * the save without error.
     */
    private var taskSaveListener: TaskSaver? = null
    private var taskRepository: TaskRepository? = null
    /**
     * Assigned in createContentView; any method that reads it before then throws.
     */
    private lateinit var fragmentBinding: TabsPagerBinding
    /**
     * Obtained in createContentView before anything else reads it; every restore and save method
     * depends on it being set.
     */
    private lateinit var taskEditViewModel: TaskEditViewModel
    /**
     * A second TaskSaver over the same repository, used by saveTask only when viewMode is 2.
     */
    private var createTaskSaver: TaskSaver? = null
    /**
     * These four fields start as unattached instances and are replaced by
     * TaskPagerAdapter.createFragment whenever a page is created, so they point at the latest page
     * fragment.
     */
    private var datePickerDialog = TaskEditMainFragment.newInstance()
    private var timePickerHelper = TaskEditMetaFragment.newInstance()
    private var contextPickerHelper = TaskEditNotificationsFragment.newInstance()
    private var projectPickerHelper = TaskEditDescriptionFragment.newInstance()

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // State 0 is ViewPager2.SCROLL_STATE_IDLE, so the keyboard check runs once per settled
        // swipe, not during the drag.
        override fun onPageScrollStateChanged(state: Int) {
            // once the pager settles on the metadata or reminders tab, hide the keyboard
            if (state == 0) {
                // Positions follow the titles array, so 1 and 2 are tab_metadata and
                // tab_reminders; pages 0 and 3 leave the keyboard as it is.
                when (fragmentBinding.pager.currentItem) {
                    1, 2 -> {
                        KeyboardUtils.hideKeyboard(mainActivity, fragmentBinding.root)
                    }
                }
            }
        }
    }

    /**
     * Picks the project in priority order: the "obj:parent" argument, then the task's projectId,
     * then the inbox project. If the task has a projectId but the lookup returns null, the project
     * stays null and the inbox fallback is not reached, because of the return at the end of that
     * branch.
     */
    private fun restoreProject() {
        // at first examine arguments
        val arguments = getArguments()
        if (arguments != null) {
            val project = arguments.getParcelable<GtdProject>("obj:parent")
            if (project != null) {
                taskEditViewModel.project = project
                Logger.debug("Project is found [%s]", taskEditViewModel.project?.name)
                return
            }
        }
        if (taskEditViewModel.task != null && !TextUtils.isEmpty(taskEditViewModel.task?.projectId)) {
            taskEditViewModel.project = databaseManager.getProjectById(taskEditViewModel.task?.projectId)
            if (taskEditViewModel.project != null) {
                Logger.debug("restoring project [%s]", taskEditViewModel.project?.name)
            }
            return
        }
        taskEditViewModel.project = databaseManager.getInboxProject()
        Logger.warn("Project is not found")
    }

    /**
     * Title and description are filled only while still null, so values already held in the view
     * model are not overwritten. A completed entry opens checked, and buildTask copies that flag
     * into isCompleted.
     */
    private fun restoreAllState() {
        if (taskEditViewModel.entry != null) {
            if (taskEditViewModel.title == null) {
                taskEditViewModel.title = taskEditViewModel.entry?.name
            }
            if (taskEditViewModel.description == null) {
                taskEditViewModel.description = taskEditViewModel.entry?.memo
            }
            if (taskEditViewModel.entry?.isCompleted == true) {
                taskEditViewModel.isCompleted = true
            }
        } else {
            // With no entry, the "obj:memo" argument is the only source for the description; a
            // missing key leaves it unchanged.
            val arguments: Bundle? = getArguments()
            if (arguments != null) {
                val memo = arguments.getString("obj:memo")
                if (memo != null) {
                    taskEditViewModel.description = memo
                }
            }
        }
    }

    /**
     * Calls updateProjectLabel on the page held in datePickerDialog, and only while that fragment
     * is visible, so pages not yet shown are not touched.
     */
    private fun hideDatePicker() {
        if (datePickerDialog.isVisible()) {
            datePickerDialog.updateProjectLabel()
        }
    }

    /**
     * Arguments can seed the context only while none is set; a missing "obj:parent:context" key
     * stores null.
     */
    private fun restoreContext() {
        if (taskEditViewModel.context != null) {
            return
        }
        val arguments: Bundle = getArguments() ?: return
        taskEditViewModel.context = arguments.getParcelable<GtdContext>("obj:parent:context")
    }

    /**
     * Fallback after restoreContext: it looks up the task's contextId only when neither the view
     * model nor the arguments gave a context.
     */
    private fun restoreContextFromTask() {
        if (taskEditViewModel.context != null) {
            return
        }
        if (taskEditViewModel.task != null) {
            taskEditViewModel.context = databaseManager.getContextById(taskEditViewModel.task?.contextId)
        }
    }

    /**
     * Overwrites the title unconditionally and stores null when "obj:name" is absent. It runs only
     * through restoreAll, before restoreAllState, whose null check then keeps this value.
     */
    private fun restoreTaskName() {
        val arguments: Bundle = getArguments() ?: return
        taskEditViewModel.title = arguments.getString("obj:name")
    }

    /**
     * A list saved by onSaveInstanceState under "EXTRA_NOTIFICATIONS" wins over the database, so
     * unsaved reminder edits survive recreation. Otherwise an existing task's reminders are
     * loaded, and a new task keeps the view model's current list.
     */
    private fun restoreNotifications(savedInstanceState: Bundle?) {
        val notifications: ArrayList<GtdNotification>? =
            savedInstanceState?.getParcelableArrayList("EXTRA_NOTIFICATIONS")
        if (notifications != null) {
            taskEditViewModel.reminders = notifications
        } else {
            if (taskEditViewModel.task != null) {
                taskEditViewModel.reminders = databaseManager.getNotifications(taskEditViewModel.task!!)
            }
        }
    }

    /**
     * Setup path for a task that does not exist yet: project, then title, then context, all taken
     * from arguments or defaults.
     */
    private fun restoreAll() {
        restoreProject()
        restoreTaskName()
        restoreContexts()
    }

    /**
     * Styles a tab as the mediator creates it. Every icon starts dimmed at alpha 163 of 255. Only
     * tab 0, the page shown first, gets its title, the selected tint and full alpha. On phones
     * each tab gets minimunWidth, a quarter of the screen width, as its minimum.
     */
    private fun configureTab(
        icons: Array<Drawable?>, titles: Array<String>,
        iconsColor: Int, parentFragment: TaskEditFragment,
        minimunWidth: Int, tab: TabLayout.Tab, position: Int
    ) {
        val drawable = icons[position]
        if (drawable != null) {
            drawable.alpha = 163
            tab.icon = drawable
            if (position == 0) {
                tab.text = titles[position]
                Drawables.tintDrawable(drawable, iconsColor)
                drawable.alpha = 255
            }
        }
        if (!UiUtils.isTablet(parentFragment.getContext())) {
            tab.view.minimumWidth = minimunWidth
        }
    }

    /**
     * Applies the same styling as configureTab; it is the callback of the second TabLayoutMediator
     * attached in onViewCreated.
     */
    private fun configureTabSelected(
        icons: Array<Drawable?>, titles: Array<String>,
        iconsColor: Int, parentFragment: TaskEditFragment,
        minimunWidth: Int, tab: TabLayout.Tab, position: Int
    ) {
        val drawable = icons[position]
        if (drawable != null) {
            drawable.alpha = 163
            tab.icon = drawable
            if (position == 0) {
                tab.text = titles[position]
                Drawables.tintDrawable(drawable, iconsColor)
                drawable.alpha = 255
            }
        }
        if (!UiUtils.isTablet(parentFragment.getContext())) {
            tab.view.minimumWidth = minimunWidth
        }
    }

    /**
     * Keeps tab styling in step with selection: only the selected tab shows its title, in
     * selectedColor at full alpha. Unselected tabs lose their text and go back to a white tint at
     * alpha 163.
     */
    class TabSelectionListener(
        private val titles: Array<String>,
        private val selectedColor: Int,
        private val fragment: TaskEditFragment,
        private val minimumWidth: Int
    ) :
        TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            tab.text = titles[tab.position]
            val drawable = tab.icon
            if (drawable != null) {
                Drawables.tintDrawable(drawable, selectedColor)
                drawable.alpha = 255
            }
            if (!UiUtils.isTablet(fragment.getContext())) {
                // On phones the selected tab's minimum width drops to zero so it can size to its
                // title, while unselected tabs keep the quarter-screen minimum.
                tab.view.minimumWidth = UiUtils.dpToPx(0)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            tab.text = ""
            val drawable = tab.icon
            if (drawable != null) {
                Drawables.tintDrawable(
                    drawable,
                    ContextCompat.getColor(fragment.requireContext(), R.color.colorWhite)
                )
                drawable.alpha = 163
            }
            if (!UiUtils.isTablet(fragment.getContext())) {
                tab.view.minimumWidth = minimumWidth
            }
        }

        /**
         * Reselecting the current tab changes nothing, since its styling already matches the
         * selected state.
         */
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    /**
     * Returns false only for an empty title. An unchanged task returns true without writing
     * anything. viewMode 2 is the create mode, the same value that gives the create_task
     * title in setupToolbar.
     */
    private fun saveTask(): Boolean {
        if (TextUtils.isEmpty(taskEditViewModel.title)) {
            showValidationError()
            return false
        }
        // isChanged gates every write: reminders, task, sound and cover are all skipped for an
        // unchanged task.
        if (taskEditViewModel.isChanged) {
            val task = buildTask()
            // Reminders are written before the task reaches the saver, using the id on the built
            // task object.
            saveReminders(task)
            if (taskEditViewModel.viewMode == 2) {
                createTaskSaver?.save(task)

                // play sound
                val item = MetaSync.instance.getSoundItem("create")
                if (item != null) {
                    SoundPlayer.play(
                        mainActivity,
                        item.resourceId
                    )
                }
            } else {
                // For edits only: the list is marked seen unless the edit came from an inbox memo
                // or the base class holds no saveIndexesId.
                if (!taskEditViewModel.isFromInboxMemo && saveIndexesId != null) {
                    appStorage.markListSeen(saveIndexesId!!)
                }
                // buildTask never sets isExistsOnServerSide, so the flag is copied from the stored
                // row rather than from the object held in the view model.
                val id = task.id
                if (id != null) {
                    val entry = taskRepository?.getTaskById(id)
                    if (entry != null) {
                        task.isExistsOnServerSide = entry.isExistsOnServerSide
                    }
                }

                // store this task on a database
                taskSaveListener?.save(task)

                // play sound
                val item = MetaSync.instance.getSoundItem("edit")
                if (item != null) {
                    SoundPlayer.play(
                        mainActivity,
                        item.resourceId
                    )
                }
            }

            // keep the saved task in the view model
            taskEditViewModel.task = task
            val taskId = task.id
            if (taskId != null) {
                // The cover is touched only when a cover choice exists. A null id is treated as
                // "0", and "0" removes any stored cover for the task; any other id is stored as
                // its cover.
                if (taskEditViewModel.coverItem != null) {
                    var coverArtId = taskEditViewModel.coverItem?.id
                    if (coverArtId == null) {
                        coverArtId = "0"
                    }
                    if (coverArtId == "0") {
                        if (MetaSync.instance.getCoverItem("task", taskId) != null) {
                            MetaSync.instance.removeItem("task", taskId)
                        }
                    } else {
                        MetaSync.instance.setCoverImage("task", taskId, coverArtId)
                    }
                }
            }
        }
        return true
    }

    /**
     * Order matters: arguments are tried first, and restoreContextFromTask does nothing once a
     * context is set.
     */
    private fun restoreContexts() {
        restoreContext()
        restoreContextFromTask()
    }

    /**
     * An existing task loads its details from itself; a new one is seeded from the arguments.
     */
    private fun loadTask() {
        if (taskEditViewModel.task != null) {
            reloadTask()
        } else {
            restoreAll()
        }
    }

    /**
     * Splits stored timestamps into a date part and a time of day, which buildTask later adds back
     * together. A value of 0 or less means unset and leaves the view model's defaults.
     */
    private fun loadTaskDetails() {
        if (taskEditViewModel.task == null) {
            Logger.error("Task is null")
        } else {
            if (!TextUtils.isEmpty(taskEditViewModel.task?.contextId)) {
                // A non-empty contextId replaces any context already set, so restoreContexts later
                // in reloadTask sees a context and keeps it.
                taskEditViewModel.context = databaseManager.getContextById(taskEditViewModel.task?.contextId)
            }
            // a repeated occurrence is edited through its parent task
            if (taskEditViewModel.task is NextRepeatTask) {
                taskEditViewModel.task = (taskEditViewModel.task as NextRepeatTask).parentTask
            }
            // A null parent is only logged. The safe calls below then read 0 for both dates and
            // skip the cover lookup.
            if (taskEditViewModel.task == null) {
                Logger.error("Parent task is null")
            }
            val dueDate = taskEditViewModel.task?.dueDate ?: 0L
            if (dueDate > 0L) {
                taskEditViewModel.originalEnd = DateUtils.datePart(dueDate)
                taskEditViewModel.endTime = DateUtils.getTimeOfDay(dueDate)
            }
            val startDate = taskEditViewModel.task?.startDate ?: 0L
            if (startDate > 0L) {
                taskEditViewModel.originalStart = DateUtils.datePart(startDate)
                taskEditViewModel.startTime = DateUtils.getTimeOfDay(startDate)
            }
            val id = taskEditViewModel.task?.id
            if (id != null) {
                taskEditViewModel.coverItem = MetaSync.instance.getCoverItem("task", id)
            }
        }
    }

    /**
     * loadTaskDetails must come first, because it may swap the task for its parent before
     * restoreProject reads the projectId.
     */
    private fun reloadTask() {
        loadTaskDetails()
        restoreProject()
        onReloadNoop()
        restoreContexts()
    }

    private fun onReloadNoop() {}

    /**
     * Stored reminders for this task are reduced to those also in the edited list, and then the
     * remaining edited ones are appended. Both matches use Reminder's equals. For example, stored
     * {A,B} and edited {B,C} give the intersection {B}, then the union {B,C}. Matched entries keep
     * their stored instances, so only reminders whose last_changed is still null are stamped with
     * the current time and added. Pending removals are then deleted, and the notifications are
     * rescheduled.
     */
    private fun saveReminders(task: Task) {
        // cancel the notifications scheduled for this task
        notificationManager.cancelForTask(task)
        val validNotifications: MutableList<GtdNotification> = ArrayList()
        val reminderManager = ReminderManager.INSTANCE
        val lists: List<Reminder> = reminderManager.getReminders()
        val remindersSaved: MutableList<Reminder> = ArrayList()
        val remindersEdited: MutableList<Reminder> = ArrayList()
        for (reminder: Reminder in lists) {
            if ((reminder.object_id == task.id)) {
                remindersSaved.add(reminder)
            }
        }
        for (n: GtdNotification in taskEditViewModel.reminders) {
            // The trigger time is computed against the built task, so date edits made in this
            // session move the reminders too.
            n.setTriggerTimestamp(task)
            n.taskId = task.id
            n.isDeleted = false
            // A trigger time already in the past marks the notification as shown; for example, a
            // trigger 1 unit before now gives a positive difference, so isShown is true.
            n.isShown = DateUtils.currentTime() - n.triggerTimestamp > 0L
            // Only a positive trigger time is scheduled, but every notification still becomes a
            // Reminder below.
            if (n.triggerTimestamp > 0L) {
                validNotifications.add(n)
            }
            val reminder: Reminder = Reminder(n)
            val id = task.id
            if (id != null) {
                reminder.object_id = id
            }
            remindersEdited.add(reminder)
        }
        // Iterates over a copy because entries are removed from remindersSaved inside the loop.
        for (r: Reminder in ArrayList(remindersSaved)) {
            if (!remindersEdited.contains(r)) {
                remindersSaved.remove(r)
            }
        }
        val union = ArrayList(remindersSaved)
        for (r: Reminder in remindersEdited) {
            if (!union.contains(r)) {
                union.add(r)
            }
        }
        for (reminder: Reminder in union) {
            if (reminder.last_changed == null) {
                reminder.last_changed = (IsoDates.INSTANCE.format(Date(), TimeZone.getDefault()))
                reminderManager.addReminder(reminder)
            }
        }
        // Each pending notification is deleted with a fresh last_changed time. The list is then
        // cleared, so a later save does not delete the same reminders again.
        for (n: GtdNotification in taskEditViewModel.pendingReminders) {
            val reminder: Reminder = Reminder(n)
            val id = task.id
            if (id != null) {
                reminder.object_id = id
            }
            reminder.last_changed = (IsoDates.INSTANCE.format(Date(), TimeZone.getDefault()))
            reminderManager.deleteReminder(reminder)
        }
        taskEditViewModel.pendingReminders.clear()
        // Schedules only the notifications with a positive trigger time, after cancelForTask
        // removed the old ones at the start.
        notificationManager.showNotifications(validNotifications)
        notificationManager.resetNotifications()
    }

    private fun buildTask(): Task {
        // An existing task is changed in place, so the object held in the view model reflects the
        // edits even if the save is never made.
        val newTask = if (taskEditViewModel.task == null) Task() else taskEditViewModel.task!!
        newTask.name = taskEditViewModel.title ?: ""
        // An empty description is stored as null, not as an empty memo.
        if (!TextUtils.isEmpty(taskEditViewModel.description)) newTask.memo =
            (taskEditViewModel.description) else newTask.memo = (null)
        newTask.period = (taskEditViewModel.period)
        // A time without a date is dropped: originalEnd 0 with endTime 500 gives dueDate 0, while
        // a non-zero date gets its time added. startDate follows the same rule.
        newTask.dueDate =
            taskEditViewModel.originalEnd + if (taskEditViewModel.originalEnd == 0L) 0L else taskEditViewModel.endTime
        newTask.startDate =
            taskEditViewModel.originalStart + if (taskEditViewModel.originalStart != 0L) taskEditViewModel.startTime else 0L
        newTask.projectId = taskEditViewModel.project?.id
        newTask.contextId = taskEditViewModel.context?.id
        // Every build clears isSynced and refreshes the timestamp, including the build made by
        // saveState.
        newTask.isSynced = (false)
        newTask.timestamp = (DateUtils.currentTimestamp())
        newTask.isCompleted = (taskEditViewModel.isCompleted)
        // isFavorite sets the task's favorite mark. A completed task always loses it
        // afterwards, even when favorite is set.
        if (taskEditViewModel.isFavorite) {
            if (!newTask.isFavorite()) {
                newTask.addFavorite()
            }
        } else if (newTask.isFavorite()) {
            newTask.removeFavorite()
        }
        if (newTask.isCompleted) {
            newTask.removeFavorite()
        }
        return newTask
    }

    /**
     * Favorite and period come from the task. They are untouched when the entry is not a task.
     */
    private fun restoreTaskFlags() {
        taskEditViewModel.task = taskEditViewModel.entry as Task?
        if (taskEditViewModel.task != null) {
            taskEditViewModel.isFavorite = taskEditViewModel.task?.isFavorite() == true
            taskEditViewModel.period = taskEditViewModel.task?.period
        }
    }

    private fun setupToolbar(savedInstanceState: Bundle?) {
        // savedInstanceState here is whatever the caller passes; onActivityCreated passes the
        // fragment arguments, so "extra:bundle" is read from them.
        val activity = mainActivity
        activity.setupToolbar(fragmentBinding.toolbar)
        fragmentBinding.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        fragmentBinding.toolbar.setNavigationOnClickListener(View.OnClickListener { v: View? ->
            navigateUp(v)
        })
        // The app bar and the tabs share one colour: colorPrimary in the dark theme, the theme's
        // accent otherwise.
        fragmentBinding.appBar.setBackgroundColor(
            if (appStorage.isDarkTheme) ContextCompat.getColor(
                mainActivity, R.color.colorPrimary
            ) else UiUtils.resolveThemeAttribute(mainActivity, R.attr.colorAccent)
        )
        fragmentBinding.tabs.setBackgroundColor(
            if (appStorage.isDarkTheme) ContextCompat.getColor(
                mainActivity, R.color.colorPrimary
            ) else UiUtils.resolveThemeAttribute(mainActivity, R.attr.colorAccent)
        )
        when (taskEditViewModel.viewMode) {
            0, 1 -> {
                fragmentBinding.toolbar.setTitle(R.string.edit_task)
                KeyboardUtils.hideKeyboard(mainActivity, mainActivity.findViewById(R.id.taskNameEditText))
            }

            2 -> {
                fragmentBinding.toolbar.setTitle(R.string.create_task)
                // In create mode the name field gets focus and the keyboard only when a bundle is
                // passed and the task is not being made from an inbox memo; with a null bundle the
                // keyboard is left alone.
                if (savedInstanceState != null) {
                    val savedState = savedInstanceState.getBundle("extra:bundle")
                    var createTaskFromInbox = false
                    if (savedState != null) {
                        createTaskFromInbox = (savedState.getBoolean("project:to_inbox")
                                && !TextUtils.isEmpty(savedState.getString("obj:memo")))
                    }
                    if (!createTaskFromInbox) {
                        KeyboardUtils.requestFocusAndShowKeyboard(
                            mainActivity,
                            mainActivity.findViewById(R.id.taskNameEditText)
                        )
                        hideDatePicker()
                    }
                }
            }

            else -> KeyboardUtils.hideKeyboard(mainActivity, mainActivity.findViewById(R.id.taskNameEditText))
        }
    }

    private fun navigateUp(view: View?) {
        // The keyboard is hidden before navigating, while the view still exists.
        KeyboardUtils.hideKeyboard(mainActivity, getView())
        navController?.navigateUp()
    }

    private fun showNoNameError() {
        Toast.makeText(mainActivity, getString(R.string.no_name_error_task), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Shows the first page, then the no-name toast, then refreshes the project label if the main
     * page is visible.
     */
    fun showValidationError() {
        selectFirstTab()
        showNoNameError()
        hideDatePicker()
    }

    fun selectFirstTab() {
        fragmentBinding.tabs.getTabAt(0)?.select()
    }

    /**
     * Builds a task without saving it; through buildTask this also changes an existing task object
     * in the view model.
     */
    override fun saveState() {
        taskEditViewModel.resultEntry = buildTask()
    }

    /**
     * Validation saves: a non-empty, changed task is written during this call.
     */
    override fun validate(): Boolean {
        return saveTask()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        restoreNotifications(savedInstanceState)
    }

    /**
     * Request code 501 searches in mode 1 and may be cancelled, and its result is read as a
     * GtdContext. Code 302 searches in mode 2, and its result is read as a GtdProject. Any other
     * code carries only the request code. The observer in onActivityCreated handles both results.
     */
    fun openSearch(requestCode: Int) {
        val arguments = Bundle()
        arguments.putInt("extra:request_code", requestCode)
        when (requestCode) {
            501 -> {
                arguments.putInt("search:mode", 1)
                arguments.putBoolean("extra:cancalable", true)
            }

            302 -> arguments.putInt("search:mode", 2)
        }
        Navigator.toSearch(mainActivity, arguments)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both savers share one repository, which saveTask also uses to read the stored copy of a
        // task.
        val repository = TaskRepository(mainActivity, databaseManager)
        createTaskSaver = TaskSaver(mainActivity, repository)
        taskSaveListener = TaskSaver(mainActivity, repository)
        taskRepository = repository
        mainActivity.onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // With a title, back asks for confirmation. With no title, the first press shows
                // the error and sets isValidated, and the second press leaves. Because isValidated
                // lives in the view model, it stays set after recreation. On pages other than the
                // first, the error also switches to the first tab.
                override fun handleOnBackPressed() {
                    if (!TextUtils.isEmpty(taskEditViewModel.title)) {
                        confirm()
                    } else if (fragmentBinding.pager.currentItem != 0) {
                        if (taskEditViewModel.isValidated) {
                            KeyboardUtils.hideKeyboard(mainActivity, mainActivity.findViewById(R.id.taskNameEditText))
                            navController?.navigateUp()
                        } else {
                            showValidationError()
                            taskEditViewModel.isValidated = true
                        }
                    } else {
                        if (taskEditViewModel.isValidated) {
                            KeyboardUtils.hideKeyboard(mainActivity, mainActivity.findViewById(R.id.taskNameEditText))
                            navController?.navigateUp()
                        } else {
                            showNoNameError()
                            taskEditViewModel.isValidated = true
                        }
                    }
                }
            })
        setupToolbar(getArguments())
        // Search results come back through the saved state handle under "extra:result", keyed by
        // the request code that openSearch put in.
        navBackStackEntry?.let {
            it.savedStateHandle.getLiveData<Bundle?>("extra:result")
                .observe(viewLifecycleOwner, Observer<Bundle?> { result ->
                    if (result != null) {
                        when (result.getInt("extra:request_code")) {
                            302 -> {
                                // A null project result leaves the project null and isChanged
                                // untouched.
                                taskEditViewModel.project = result.getParcelable<GtdProject>("found:obj")
                                if (taskEditViewModel.project != null) {
                                    // A project with a default context calls restoreContexts,
                                    // which only fills the context while none is set.
                                    if (!TextUtils.isEmpty(taskEditViewModel.project?.defaultContextId)) {
                                        restoreContexts()
                                    }
                                    taskEditViewModel.isChanged = true
                                }
                            }

                            501 -> {
                                // A cancelled context search clears the context and still counts
                                // as a change.
                                if (result.getBoolean("EXTRA:CANCEL", false)) {
                                    taskEditViewModel.context = null
                                    taskEditViewModel.isChanged = true
                                } else {
                                    // The context is replaced even when the result is null, but
                                    // isChanged is set only for a non-empty id.
                                    taskEditViewModel.context = result.getParcelable<GtdContext>("found:obj")
                                    if (!TextUtils.isEmpty(taskEditViewModel.context?.id)) {
                                        taskEditViewModel.isChanged = true
                                    }
                                }
                            }
                        }
                    }
                })
        }
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView so the binding is still valid; registration
        // happens in createContentView.
        fragmentBinding.pager.unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreNotifications, which reads the same key so unsaved reminders survive
        // recreation.
        outState.putParcelableArrayList(
            "EXTRA_NOTIFICATIONS",
            taskEditViewModel.reminders
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A quarter of the screen width, one share for each of the four tabs.
        val minimumWidth = UiUtils.INSTANCE.getScreenWidthDivided(view.context, 4)
        // In the dark theme selected tabs use the accent colour; in the light theme the accent app
        // bar takes white tabs.
        val selectedColor = if (AppSettings.instance.isDarkTheme) {
            UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent)
        } else {
            ContextCompat.getColor(requireContext(), R.color.colorWhite)
        }
        val titles = arrayOf(
            getString(R.string.tab_main),
            getString(R.string.tab_metadata),
            getString(R.string.tab_reminders),
            getString(R.string.tab_description)
        )
        val icons = arrayOf(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_main),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_metadata),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_reminders),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_description)
        )
        // Every icon starts tinted white; configureTab and the selection listener later retint the
        // selected one.
        icons[0]?.let { Drawables.tintDrawable(it, ContextCompat.getColor(requireContext(), R.color.colorWhite)) }
        icons[1]?.let { Drawables.tintDrawable(it, ContextCompat.getColor(requireContext(), R.color.colorWhite)) }
        icons[2]?.let { Drawables.tintDrawable(it, ContextCompat.getColor(requireContext(), R.color.colorWhite)) }
        icons[3]?.let { Drawables.tintDrawable(it, ContextCompat.getColor(requireContext(), R.color.colorWhite)) }
        TabLayoutMediator(fragmentBinding.tabs, fragmentBinding.pager) { tab, position ->
            configureTab(icons, titles, selectedColor, this, minimumWidth, tab, position)
        }.attach()
        TabLayoutMediator(fragmentBinding.tabs, fragmentBinding.pager) { tab, position ->
            configureTabSelected(icons, titles, selectedColor, this, minimumWidth, tab, position)
        }.attach()
        fragmentBinding.tabs.addOnTabSelectedListener(
            TabSelectionListener(titles, selectedColor, this, minimumWidth)
        )
        fragmentBinding.tabs.setSelectedTabIndicatorColor(selectedColor)
        fragmentBinding.tabs.setTabTextColors(
            ContextCompat.getColor(requireContext(), R.color.colorWhite),
            selectedColor
        )
        // A task made from an inbox memo opens on page 3, the description page, without a scroll
        // animation.
        if (taskEditViewModel.isFromInboxMemo) {
            fragmentBinding.pager.setCurrentItem(3, false)
        }
    }

    override fun finishEditing() {
        // Only create mode logs events. The period checks run weekly, then monthly, then daily,
        // and only the first match is logged.
        if (taskEditViewModel.viewMode == 2) {
            VibrationHelper.vibrate(2)
            analyticsManager.logEvent("create task")
            val screen: String? = getArguments()?.getString("CALLER:SCREEN")
            if (!TextUtils.isEmpty(screen)) {
                analyticsManager.logEvent("create task $screen")
            }
            if (taskEditViewModel.task != null) {
                if (!TextUtils.isEmpty(taskEditViewModel.task?.period)) {
                    if (PeriodUtils.isWeekly(taskEditViewModel.task?.period)) {
                        analyticsManager.logEvent(
                            "create task repeat weekly"
                        )
                    } else if (PeriodUtils.isMonthly(taskEditViewModel.task?.period)) {
                        analyticsManager.logEvent(
                            "create task repeat montly"
                        )
                    } else if (PeriodUtils.isDaily(taskEditViewModel.task?.period)) {
                        analyticsManager.logEvent("create task repeat daily")
                    }
                }
            }
        }
    }

    /**
     * View model setup runs once per view model, guarded by isInitialized, so a recreated view
     * keeps the edits already made. isFavorite and isChanged take their initial values only while
     * still false, so a true value survives.
     */
    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same view model comes back after recreation and
        // isInitialized stays set.
        taskEditViewModel = ViewModelProvider(this).get(TaskEditViewModel::class.java)
        val arguments: Bundle? = getArguments()
        if (!taskEditViewModel.isInitialized) {
            taskEditViewModel.entry = entry
            taskEditViewModel.resultEntry = entry
            // 0 and 1 edit an existing task, 2 creates one (setupToolbar and saveTask read it).
            taskEditViewModel.viewMode = viewMode
            // startTimestamp and endTimestamp from the base class are cut to their date parts.
            // loadTaskDetails may later overwrite them from the stored task.
            taskEditViewModel.originalStart = DateUtils.datePart(startTimestamp)
            taskEditViewModel.originalEnd = DateUtils.datePart(endTimestamp)
            if (!taskEditViewModel.isFavorite) {
                taskEditViewModel.isFavorite = isFavorite
            }
            if (!taskEditViewModel.isChanged) {
                taskEditViewModel.isChanged = isChanged
            }
            // today is set to the start of the current day by zeroing hour, minute and second.
            taskEditViewModel.today = Time()
            taskEditViewModel.today.setToNow()
            taskEditViewModel.today.hour = 0
            taskEditViewModel.today.minute = 0
            taskEditViewModel.today.second = 0
            if (arguments != null) {
                taskEditViewModel.isDueToday =
                    arguments.getBoolean("extra:due_today", false)
                taskEditViewModel.isDueTomorrow =
                    arguments.getBoolean("extra:due_tomorrow", false)
                // -1 is the value for a date the caller did not pass.
                taskEditViewModel.requestedStartDate =
                    arguments.getLong("extra:start_date", -1L)
                taskEditViewModel.requestedDueDate =
                    arguments.getLong("extra:due_date", -1L)
                taskEditViewModel.isFromInboxMemo =
                    (arguments.getBoolean("project:to_inbox", false) &&
                            !TextUtils.isEmpty(arguments.getString("obj:memo")))
            }
            restoreTaskFlags()
            // The defaults are stored on TaskEditViewModel itself, so every instance sees the
            // latest setting.
            TaskEditViewModel.defaultStartTime = appStorage.startTime.toLong()
            TaskEditViewModel.defaultEndTime = appStorage.dueTime.toLong()
            // Only new tasks take the default times; an existing task takes its times from
            // loadTaskDetails, and only for dates above 0.
            if (taskEditViewModel.task == null) {
                taskEditViewModel.startTime = TaskEditViewModel.defaultStartTime
                taskEditViewModel.endTime = TaskEditViewModel.defaultEndTime
            }
            // loadTask must run before restoreAllState, whose null checks then keep the title and
            // description it already set.
            loadTask()
            restoreAllState()
            taskEditViewModel.isInitialized = true
        }
        // Pages are owned by childFragmentManager and tied to this fragment's lifecycle, not to
        // the view's.
        val adapter = TaskPagerAdapter(childFragmentManager, lifecycle)
        fragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_edit_task, container, false)
        fragmentBinding.pager.adapter = adapter
        fragmentBinding.pager.registerOnPageChangeCallback(onPageChangeCallback)
        return fragmentBinding.root
    }

    /**
     * Creates a fresh page fragment for each position and keeps it in this fragment's fields. The
     * count of 4 must match the titles and icons arrays, which are indexed by position.
     */
    private inner class TaskPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Each call replaces the matching field, so the fields track the newest page
                // fragment.
                0 -> TaskEditMainFragment.newInstance().also { datePickerDialog = it }
                1 -> TaskEditMetaFragment.newInstance().also { timePickerHelper = it }
                2 -> TaskEditNotificationsFragment.newInstance().also { contextPickerHelper = it }
                else -> TaskEditDescriptionFragment.newInstance().also { projectPickerHelper = it }
            }
        }

        override fun getItemCount(): Int {
            return 4
        }
    }

    companion object
}
