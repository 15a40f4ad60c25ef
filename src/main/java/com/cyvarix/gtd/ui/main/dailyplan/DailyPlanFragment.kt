/*
 * Shows the tasks, and optionally projects, planned for one selected day, above a week calendar
 * strip whose dots mark days that have open or repeating work. The selected day is held in
 * currentDate as an end-of-day value in seconds. It feeds the list loader, the header label, the
 * per-day sort key and the defaults for new tasks and projects. Every date change from the picker,
 * the week strip or the today button sets currentDate first and then goes through jumpToDate,
 * which restarts the loader. A separate window around middleDate is counted on an IO thread and
 * delivered back to this fragment's onNext to draw the dots.
 */
package com.cyvarix.gtd.ui.main.dailyplan

import android.os.Bundle
import android.text.format.Time
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.collection.LongSparseArray
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import adapters.DailyPlanHeaderAdapter
import app.adapter.TaskListAdapter
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.data.model.OrderedListItem
import com.cyvarix.gtd.data.model.Task
import com.cyvarix.gtd.inapp.BillingDataSource
import com.cyvarix.gtd.ui.common.HeaderListFragment
import com.cyvarix.gtd.ui.main.NavigationFragment
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.listener.OnDateChangeListener
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.listener.OnWeekChangeListener
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.model.DayEvent
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.model.EventMode
import com.cyvarix.gtd.viewmodel.EntryItem
import app.dialog.SortTypeDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.list.DailyPlanList
import app.navigation.Navigator
import observables.FragmentObservable
import repository.RepeatTaskRepository
import kotlin.Pair
import app.requests.ProjectLauncher
import app.requests.TaskLauncher
import rx.Observable
import rx.Observer
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import app.sorting.SortedListManager
import app.util.DateTimePickers
import app.util.DateUtils
import app.util.Drawables
import app.util.Logger
import app.util.ShareHelper
import app.util.UiUtils
import widget.WidgetRefresher

/**
 * The fragment is itself the Observer of the indicator query, so the results arrive in onNext,
 * onError and onCompleted below.
 */
class DailyPlanFragment : HeaderListFragment(), Observer<LongSparseArray<DayEvent>> {
    /**
     * Set by jumpToDate and consumed once in onLoadFinished, so only a date change, not an
     * ordinary reload, scrolls the list back to the top.
     */
    private var jumpToTop = false
    /**
     * Centre of the indicator window. Explicit jumps set it to currentDate, while a week swipe
     * sets it to that week's first day without changing currentDate.
     */
    var middleDate: Long = 0

    /**
     * Using this to determine current displayed date
     */
    @JvmField
    var currentDate: Long = 0
    /**
     * Filled by initToday, which must run before this is read; reading a lateinit property before
     * assignment throws.
     */
    private lateinit var today: Calendar
    /**
     * Current indicator subscription. It is replaced on each refresh and cancelled in onPause and
     * onDestroy.
     */
    private var sub: Subscription? = null

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that onCreate reads from the arguments and onActivityCreated reads
        // back, so a restored fragment reopens on the day it showed.
        outState.putLong("extra:open_date", currentDate)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val arguments = arguments
        // Falls back to the end of today both when there are no arguments and when the key is
        // missing.
        currentDate = arguments?.getLong("extra:open_date", DateUtils.endOfToday())
            ?: DateUtils.endOfToday()
    }

    override fun addAction() {
        val extra = TaskLauncher.TaskNavExtra()
        // A task created from this screen is due on the day being shown, not necessarily today.
        extra.dueDate = currentDate
        extra.startedForResult = true
        this.requestTaskCreate.launch(extra)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // With projects enabled, only the projects menu is inflated and the base class items are
        // not added. Both menus must contain the ids that onPrepareOptionsMenu looks up, because
        // the findItem results are used directly.
        if (appStorage.isShowProjectsInDailyPlan()) {
            inflater.inflate(R.menu.menu_daily_plan_with_projects, menu)
        } else {
            super.onCreateOptionsMenu(menu, inflater)
            inflater.inflate(R.menu.menu_daily_plan, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_get_premium).isVisible = !BillingDataSource.hasPremium()
        // Sort and PDF are offered only when the adapter has rows; share is hidden in every case.
        menu.findItem(R.id.menu_sort).isVisible = (adapter?.itemCount ?: 0) > 0
        menu.findItem(R.id.menu_share).isVisible = false
        menu.findItem(R.id.make_pdf).isVisible = (adapter?.itemCount ?: 0) > 0
    }


    override val emptyMessage: Int
        get() {
            // Chooses a today-specific empty text by comparing calendar fields of currentDate with
            // the current day.
            return if (isToday()) R.string.daily_today_empty_message else R.string.daily_empty_message
        }

    override fun editLongClickAction(childToModify: BasicEntry) {
        // Projects open the project editor and tasks open the task editor; any other entry type is
        // ignored.
        val project = if (childToModify is GtdProject) childToModify else null
        if (project != null) {
            startProjectEditActivity(project)
        } else {
            val task = if (childToModify is Task) childToModify else null
            if (task != null) {
                startTaskEditActivity(task)
            }
        }
    }

    val title: String
        get() = getString(R.string.daily_plan)

    override val selectedNavigationItem: NavigationFragment.NavigationItem
        get() {
            return NavigationFragment.NavigationItem.DUE_TODAY
        }

    override val emptyIcon: Int
        get() {
            return R.drawable.ic_daily_plan
        }

    override val emptyLearnMore: Int
        get() {
            return R.string.empty_learn_more_daily_plan
        }

    override fun onCreateDataInit() {
        // nothing
    }

    override fun addListFragmentParams(args: Bundle) {
        // nothing
    }

    override fun onParentClicked() {
        // nothing: the daily plan has no parent header
    }

    /**
     * Generate the day label for the selected day
     *
     * @param selectedDate time in seconds of the selected day
     */
    private fun generateDate(selectedDate: Long): String {
        // Stays empty unless the day matches today, tomorrow or yesterday. For example, a
        // selectedDate falling tomorrow gives the tomorrow label, a comma, then
        // DateUtils.formatDate(selectedDate), while any other day gives only the formatted date.
        var compareDate = ""
        // Stored dates are end-of-day seconds in the device's zone, like the relative labels.
        val targetDate = Time(Time.getCurrentTimezone())
        val todayDate = Time(Time.getCurrentTimezone())
        val yesterdayDate = Time(Time.getCurrentTimezone())
        val tomorrowDate = Time(Time.getCurrentTimezone())
        todayDate.setToNow()
        // Yesterday and tomorrow are taken as the current instant minus and plus 24 hours, and
        // only their calendar fields are compared afterwards.
        yesterdayDate.set(todayDate.toMillis(true) - 86400000L)
        tomorrowDate.set(todayDate.toMillis(true) + 86400000L)
        // Time.set expects milliseconds, while stored dates are seconds.
        targetDate.set(selectedDate * 1000L)
        if (daysEqual(targetDate, todayDate)) {
            compareDate = getString(R.string.today) + ", "
        } else if (daysEqual(targetDate, tomorrowDate)) {
            compareDate = getString(R.string.tomorrow) + ", "
        } else if (daysEqual(targetDate, yesterdayDate)) {
            compareDate = getString(R.string.yesterday) + ", "
        }
        return String.format(
            Locale.getDefault(), "%s%s", compareDate, DateUtils.formatDate(selectedDate)
        )
    }

    override fun getShareMessage(): String {
        val adapter = adapter
        // Only Task entries are shared; header rows, projects and rows without an entry are
        // skipped.
        val items: List<EntryItem?> = adapter?.items ?: emptyList()
        val entries: MutableList<Task> = ArrayList()
        for (item in items) {
            if (item?.entry is Task) {
                entries.add(item.entry as Task)
            }
        }
        return generateShareMessage(entries)
    }

    override fun generateShareMessage(tasks: List<Task>): String {
        // Group the entries first, split into due today, available and completed.
        val notCompletedEntriesDueToday: MutableList<Task> = ArrayList()
        val notCompletedAvailableEntries: MutableList<Task> = ArrayList()
        val completedEntries: MutableList<Task> = ArrayList()
        // Grouping is measured against the real today, while the headings below name the selected
        // day.
        val endOfToday = DateUtils.endOfToday()
        val startOfToday = DateUtils.startOfToday()
        val selectedDayName = DateUtils.formatDateLong(currentDate, mainActivity)
        for (entry in tasks) {
            if (entry.isCompleted) {
                completedEntries.add(entry)
            } else {
                val dueDate = entry.dueDate
                // A pending task takes this branch if its due date is today or earlier, which
                // includes no due date (0), or if it starts today or later. Trace: due yesterday
                // goes to the due-today group; no due date and start 0 goes to available; no due
                // date and start today goes to due today; due next week with no start goes to
                // available.
                if ((dueDate <= endOfToday) || (entry.startDate != 0L) && (entry.startDate >= startOfToday)) {
                    if (dueDate == 0L && (entry.startDate < startOfToday)) {
                        notCompletedAvailableEntries.add(entry)
                    } else {
                        notCompletedEntriesDueToday.add(
                            entry
                        )
                    }
                } else {
                    notCompletedAvailableEntries.add(entry)
                }
            }
        }
        // The general heading is always written. Each later section adds a separating blank line
        // only when an earlier section was written, so there is no leading gap.
        val result = StringBuilder()
        result.append(getString(R.string.share_title_due_today_general))
        result.append(" ").append(selectedDayName).append("\n\n")
        if (!notCompletedEntriesDueToday.isEmpty()) {
            result.append(getString(R.string.share_title_due_today))
            result.append(" ").append(selectedDayName).append("\n")
            result.append(ShareHelper.formatTasks(notCompletedEntriesDueToday, mainActivity))
        }
        if (!notCompletedAvailableEntries.isEmpty()) {
            if (!notCompletedEntriesDueToday.isEmpty()) {
                result.append("\n")
            }
            result.append(getString(R.string.share_title_also_available)).append("\n")
            result.append(ShareHelper.formatTasks(notCompletedAvailableEntries, mainActivity))
        }
        if (!completedEntries.isEmpty()) {
            if (!notCompletedAvailableEntries.isEmpty() || !notCompletedEntriesDueToday.isEmpty()) {
                result.append("\n")
            }
            result.append(getString(R.string.share_title_completed)).append("\n")
            result.append(ShareHelper.formatTasks(completedEntries, mainActivity))
        }
        return result.toString()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_project -> {
                val extra = ProjectLauncher.ProjectExtra()
                // New projects default their due date to the displayed day, matching addAction for
                // tasks.
                extra.dueDate = currentDate
                extra.startedForResult = true
                requestProjectCreate.launch(extra)
                return true
            }

            R.id.add_task -> {
                addAction()
                return true
            }

            R.id.menu_sort -> {
                // The key has day, month and year digits, so each calendar day keeps its own sort
                // settings. onResume builds the same key, and the two must stay in step.
                val formatter = SimpleDateFormat("ddMMyyyy", Locale.getDefault())
                val key =
                    formatter.format(Date(DateUtils.dayOfDate(currentDate) * 1000L))
                // sortedListId is set before the dialog opens because the listener below and
                // saveItemIndexes both read it when they run later.
                sortedListId = key
                val list = SortedListManager.INSTANCE.getSortedListInfo(
                    "dailyplan",
                    sortedListId
                )
                val dialog =
                    SortTypeDialog(list)
                dialog.show(childFragmentManager, SortTypeDialog.TAG)
                dialog.setListener(object : SortTypeDialog.SortTypeListener {
                    override fun onSortTypeSelected(type: String, descending: Boolean) {
                        // "default" deletes the day's stored sorting only if one exists, then
                        // returns early. That path skips the widget refresh done for the other
                        // types.
                        if (type == "default") {
                            // reset
                            if (list != null) {
                                sortingManager.removeSortedList("dailyplan", sortedListId)
                                sortingManager.sync()
                                doRefresh(false)

                                // and scroll back to the top
                                fragmentBinding.recyclerView.postDelayed({
                                    fragmentBinding.recyclerView.scrollToPosition(
                                        0
                                    )
                                }, 300L)
                            }

                            // nothing to do
                            return
                        }
                        val indexItems =
                            ArrayList<OrderedListItem>()
                        // "manual" first takes a snapshot of the order now on screen. Each entry
                        // with an id is stored with its adapter position, and header rows take up
                        // positions too.
                        if (type == "manual") {
                            val count = if (adapter != null) adapter!!.itemCount else 0
                            for (index in 0 until count) {
                                if (adapter != null) {
                                    val item = adapter!!.getItem(index)
                                    if (item != null && !item.isHeader() && item.entry != null) {
                                        if (item.entry?.id != null) {
                                            indexItems.add(
                                                OrderedListItem(
                                                    item.entry?.id,
                                                    index
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                            if (adapter != null) {
                                adapter!!.setDragHandleVisible(true)
                            }
                            // Drag handles stay visible for the life of this action mode. Pressing
                            // Done or dismissing the mode any other way ends in
                            // onDestroyActionMode, which hides them again.
                            actionMode = mainActivity.startSupportActionMode(object : ActionMode.Callback {
                                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                                    menu.add(getString(R.string.done_label))
                                        .setIcon(R.drawable.ic_done_white_24dp)
                                    return true
                                }

                                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                                    // Returning false reports that the menu built in
                                    // onCreateActionMode was not changed.
                                    return false
                                }

                                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                                    // finish() also leads to onDestroyActionMode, so hiding the
                                    // handles here and there is repeated but harmless.
                                    mode.finish()
                                    if (adapter != null) {
                                        adapter!!.setDragHandleVisible(false)
                                    }
                                    if (adapter != null) {
                                        adapter!!.notifyDataSetChanged()
                                    }
                                    return true
                                }

                                override fun onDestroyActionMode(mode: ActionMode) {
                                    if (adapter != null) {
                                        adapter!!.setDragHandleVisible(false)
                                    }
                                    if (adapter != null) {
                                        adapter!!.notifyDataSetChanged()
                                    }
                                }
                            })
                            if (actionMode != null) {
                                // The mode title copies the action bar title, or uses the sort
                                // label when there is no action bar.
                                val ab = mainActivity.supportActionBar
                                if (ab != null && actionMode != null) {
                                    actionMode!!.setTitle(ab.title)
                                } else if (actionMode != null) {
                                    actionMode!!.setTitle(getString(R.string.action_menu_sort))
                                }
                            }
                            // The current on-screen order is saved as the manual order at once, so
                            // the day keeps this order even if nothing is dragged.
                            sortingManager.setManualOrder(
                                "dailyplan",
                                sortedListId,
                                indexItems
                            )
                        } else {
                            // Any other type is stored as a named sort with its direction under
                            // the day's key.
                            sortingManager.setSorting(
                                "dailyplan", sortedListId, type, descending
                            )
                        }
                        // Sorting is synced before the partial refresh so the reload reads the new
                        // order. The scroll to the top is posted 300 ms later instead of running
                        // at once.
                        sortingManager.sync()
                        doRefresh(false)
                        // and scroll back to the top
                        fragmentBinding.recyclerView.postDelayed({
                            fragmentBinding.recyclerView.scrollToPosition(
                                0
                            )
                        }, 300L)

                        // refresh widgets
                        WidgetRefresher.refreshWidgets(mainActivity)
                    }
                })
                return true
            }

            R.id.menu_share -> {
                // The subject names today's date, while the message headings from
                // generateShareMessage name currentDate.
                val shareSubject = getString(R.string.shate_daily_subject) + " " + DateUtils.formatDateLong(DateUtils.endOfToday(), mainActivity)
                val shareMessage = getShareMessage()
                ShareHelper.shareText(shareSubject, shareMessage, requireActivity())
                return true
            }

            R.id.make_pdf -> {
                val sdf = SimpleDateFormat("dd_MM_yyyy", Locale.getDefault())
                // The file name gets the day in underscore-separated digits, for example
                // DailyPlan_ followed by day, month and year.
                val currentDateFormated = sdf.format(Date(DateUtils.dayOfDate(currentDate) * 1000L))

                // The flattened rows are put on the view model before navigating, and the preview
                // is passed the title, the "daily_plan" type and currentDate as text.
                mainViewModel.pdfItems().setValue(headerAdapter.flatten())
                Navigator.toPrintPreview(
                    this.mainActivity,
                    "DailyPlan_" + currentDateFormated,
                    title,
                    "daily_plan",
                    currentDate.toString()
                )
                return true
            }

            R.id.menu_about_daily_plan -> {
                Navigator.toWebView(
                    this.mainActivity,
                    getString(R.string.empty_learn_more_daily_plan)
                )
                return true
            }

            R.id.menu_get_premium -> {
                BillingDataSource.showPaywall(this.mainActivity)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Are these days the same day?
     */
    private fun daysEqual(date1: Time, date2: Time): Boolean {
        // Only year, month and day of month are compared, so any two times on the same local day
        // match.
        return date1.year == date2.year && date2.month == date1.month && date2.monthDay == date1.monthDay
    }

    override fun onRefreshStarted(forceFullQuery: Boolean) {
        super.onRefreshStarted(forceFullQuery)
        Logger.debug("doRefresh [%s]", forceFullQuery)
        // Only full queries recompute the calendar dots. Partial refreshes, such as after a sort
        // change or reorder, leave the dots as they are.
        if (forceFullQuery) {
            // Now refresh the headers dots
            refreshIndicatorsInDateList()
        } else {
            Logger.debug("Do not sending update to parent")
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels an indicator query still running; onResume starts a new one.
        if (sub != null && !sub!!.isUnsubscribed) {
            sub!!.unsubscribe()
        }
    }

    override fun onResume() {
        // Runs before super.onResume so that sortedListId names the shown day before the base
        // class resumes.
        run {
            // Sorted list id for the current date
            val formatter = SimpleDateFormat("ddMMyyyy", Locale.getDefault())
            val key =
                formatter.format(Date(DateUtils.dayOfDate(currentDate) * 1000L))
            sortedListId = key
            val indexInfo =
                SortedListManager.INSTANCE.getSortedListInfo("dailyplan", sortedListId)
            // When the day's list flag is set, the current adapter order is saved as manual and
            // the flag is cleared. This happens only if the day has no stored sorting or its
            // stored type is "default"; with another sort type the flag is kept.
            if (appStorage.isListFlag(sortedListId)) {
                // Only if this is already saved, then and then only save it as manual
                // And that too only if list is ordered by default
                if (indexInfo != null) {
                    if (indexInfo.sorting_type == "default") {
                        saveItemIndexes()
                        appStorage.clearListFlag(sortedListId)
                    }
                } else {
                    saveItemIndexes()
                    appStorage.clearListFlag(sortedListId)
                }
            }
        }
        super.onResume()
        // Update load indicators in calendar
        refreshIndicatorsInDateList()
    }

    protected override fun exitEditMode() {
        // nothing
    }

    protected override fun enterEditMode() {
        // nothing
    }

    protected override fun saveChanges() {
        // Saves the order now shown in the adapter, then refreshes the home-screen widgets so they
        // show the same order.
        saveItemIndexes()

        // refresh widgets
        WidgetRefresher.refreshWidgets(mainActivity)
    }

    /**
     * This no-argument override does nothing. The doRefresh(Boolean) calls in this class go to a
     * separate overload.
     */
    override fun doRefresh() {
        // nothing
    }

    /**
     * Update the day indicators in the week calendar
     */
    private fun refreshIndicatorsInDateList() {
        // The previous query is cancelled first so that only the latest window's result reaches
        // onNext.
        if (sub != null) {
            sub!!.unsubscribe()
        }
        sub = null
        // Counting runs on the IO scheduler and the result is observed on the main thread, because
        // onNext touches the week calendar view.
        sub = FragmentObservable.bindFragment(
            this,
            refreshIndicatorsObservable(),
        )
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(this)
    }

    /**
     * Observable for fetching the indicators.
     */
    private fun refreshIndicatorsObservable(): Observable<LongSparseArray<DayEvent>> {
        // For each day the window is the DAY seconds ending at currentDay, from currentDay - DAY +
        // 1 through currentDay.
        return Observable.create { subscriber: Subscriber<in LongSparseArray<DayEvent>> ->
            val dailyPlanHelper = RepeatTaskRepository(
                databaseManager
            )
            val indicators = LongSparseArray<DayEvent>()
            // This covers 26 days around middleDate, from 13 days before to 12 days after. Each
            // key is that day's end second, stepped from middleDate's noon so a daylight-saving
            // change does not shift it.
            for (i in -13..12) {
                val currentDay = DateUtils.endOfDay(middleDate - 43200L + i * DateUtils.DAY)
                var count = databaseManager.countOpenTasksDueBetween(
                    currentDay - DateUtils.DAY + 1,
                    currentDay
                )
                // Repeat tasks are looked up only when no plain task is due. The count is only
                // used as a yes or no test for the dot, not as a total.
                if (count <= 0) {
                    count = dailyPlanHelper.getRepeatTasks(Pair(currentDay - DateUtils.DAY + 1, currentDay)).size
                }
                val mode: DayEvent
                // A day with work is marked by where its end second falls: before the start of
                // today it is OUTDATED, after the end of today it is UPCOMING, and otherwise it is
                // TODAY. Days with no work are OFF with the flag false.
                mode = if (count > 0) {
                    if (currentDay < DateUtils.startOfToday()) {
                        DayEvent(EventMode.OUTDATED, true)
                    } else if (currentDay > DateUtils.endOfToday()) {
                        DayEvent(EventMode.UPCOMING, true)
                    } else {
                        DayEvent(EventMode.TODAY, true)
                    }
                } else {
                    DayEvent(EventMode.OFF, false)
                }
                indicators.put(currentDay, mode)
            }
            // Emits the whole map once and then completes; there is no streaming of single days.
            subscriber.onNext(indicators)
            subscriber.onCompleted()
        }
    }

    override fun createLoader(id: Int, bundle: Bundle?): Loader<List<EntryItem>> {
        // The day is fixed into the loader when it is created. That is why jumpToDate restarts the
        // loader instead of only refreshing it.
        return DailyPlanList(
            appContext,
            databaseManager,
            parentId,
            currentDate,
            appStorage
        )
    }

    override fun onLoadFinished(loader: Loader<List<EntryItem>>, data: List<EntryItem>) {
        hideLoader()
        (headerAdapter as DailyPlanHeaderAdapter).updateItems(currentDate, data)
        updateEmptyView()
        // jump to the top
        if (jumpToTop) {
            fragmentBinding.recyclerView.postDelayed({
                fragmentBinding.recyclerView.scrollToPosition(
                    0
                )
            }, 300L)
            // Cleared so that later reloads of the same day keep the user's scroll position.
            jumpToTop = false
        }
        headerAdapter.notifyDataSetChanged()
    }

    /**
     * Display the calendar date picker dialog.
     */
    private fun showCalendarDialog() {
        // The picker is seeded from the normalised day of currentDate.
        val date = DateUtils.dayOfDate(currentDate)
        DateTimePickers.showDatePicker(mainActivity, date) { view, year, month, dayOfMonth ->
            val selected = Calendar.getInstance()
            selected.setFirstDayOfWeek(appStorage.getFirstDayOfWeek())
            selected.set(year, month, dayOfMonth, 23, 59, 59)
            selected.set(Calendar.MILLISECOND, 0)
            // The result is the chosen calendar day at 23:59:59 in the device's zone, in seconds.
            // The week calendar, the loader and the sort key all expect this end-of-day form.
            currentDate = selected.getTimeInMillis() / 1000
            // Recentres the dots on the chosen day, which can lie outside the current window.
            middleDate = currentDate
            // Update load indicators in calendar
            refreshIndicatorsInDateList()
            jumpToDate(currentDate)
        }
    }

    /**
     * Refresh the views to show the new selected date
     *
     * @param currentDate selected date in seconds
     */
    fun jumpToDate(currentDate: Long) {
        // The loader reads the field currentDate, not this parameter. Callers must set the field
        // first, as every caller here does.
        jumpToTop = true
        setHeaderDate(currentDate)

        val dateTime = Calendar.getInstance()
        dateTime.setTime(Date(currentDate * 1000L))
        // Moves the week strip to the day. The loader is restarted afterwards so the list and the
        // strip show the same date.
        fragmentBinding.weekCalendar.setSelectedDate(dateTime)
        LoaderManager.getInstance(this).restartLoader(0, null, this)
        doRefresh(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button opens the date picker; the menu button jumps back to today.
        fragmentBinding.backButton.setOnClickListener { showCalendarDialog() }
        fragmentBinding.menuButton.setOnClickListener {
            // today is rebuilt on each click, so a screen left open past midnight jumps to the new
            // day.
            initToday()
            currentDate = today.getTimeInMillis() / 1000
            middleDate = currentDate

            // Update load indicators in calendar
            refreshIndicatorsInDateList()
            jumpToDate(currentDate)
        }
        fragmentBinding.bottomLayout.setVisibility(View.VISIBLE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentBinding.weekCalendar.unregister()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivity.setSupportActionBar(fragmentBinding.toolbar)
        fragmentBinding.toolbar.title = title
        initToday()

        //Create page of currentDate
        if (savedInstanceState != null) {
            // A saved state wins over the arguments read in onCreate.
            currentDate = savedInstanceState.getLong(
                "extra:open_date",
                DateUtils.endOfToday()
            )
        }
        setHeaderDate(currentDate)
        val selectedDate = Calendar.getInstance(TimeZone.getDefault())
        selectedDate.setFirstDayOfWeek(appStorage.getFirstDayOfWeek())
        // dayOfDate normalises the value before the time is forced to 23:59:59, as in initToday.
        selectedDate.setTime(Date(DateUtils.dayOfDate(currentDate) * 1000L))
        selectedDate.set(Calendar.HOUR_OF_DAY, 23)
        selectedDate.set(Calendar.MINUTE, 59)
        selectedDate.set(Calendar.SECOND, 59)
        selectedDate.set(Calendar.MILLISECOND, 0)
        fragmentBinding.weekCalendar.setSelectedDate(selectedDate)
        fragmentBinding.weekCalendar.setOnDateChangeListener(object : OnDateChangeListener {
            override fun onDateChange(data: Calendar) {
                // The strip's Calendar is normalised in place to 23:59:59.000, the same end-of-day
                // form used everywhere else. middleDate is not touched here, so the dots keep
                // their window.
                data.setFirstDayOfWeek(appStorage.getFirstDayOfWeek())
                data.set(Calendar.HOUR_OF_DAY, 23)
                data.set(Calendar.MINUTE, 59)
                data.set(Calendar.SECOND, 59)
                data.set(Calendar.MILLISECOND, 0)
                currentDate = data.getTimeInMillis() / 1000
                jumpToDate(currentDate)
            }
        })
        fragmentBinding.weekCalendar.setOnWeekChangeListener(object : OnWeekChangeListener {
            override fun onWeekChange(firstDay: Calendar) {
                // After a swipe the window is centred on the week's first day, from 13 days before
                // it to 12 days after it.
                middleDate = firstDay.getTimeInMillis() / 1000
                refreshIndicatorsInDateList()
            }
        })
        // The first indicator query is centred on the opening day.
        middleDate = currentDate
        refreshIndicatorsInDateList()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (sub != null) {
            sub!!.unsubscribe()
        }
    }

    private fun initToday() {
        // Gives the end of the current local day, built the same way as the picker and strip
        // values so that a comparison in seconds matches them.
        today = Calendar.getInstance(TimeZone.getDefault())
        today.setFirstDayOfWeek(appStorage.getFirstDayOfWeek())
        today.set(Calendar.HOUR_OF_DAY, 23)
        today.set(Calendar.MINUTE, 59)
        today.set(Calendar.SECOND, 59)
        today.set(Calendar.MILLISECOND, 0)
    }

    private fun setHeaderDate(currentDate: Long) {
        // Does nothing once the fragment is detached, because the drawable needs a context.
        val context = context ?: return
        val today = Time(Time.getCurrentTimezone())
        today.setToNow()
        fragmentBinding.titleText.text = generateDate(currentDate)
        // The label shows the selected day, but the button icon always shows today's day of the
        // month, since it is the jump-to-today button.
        val icon = UiUtils.getCalendarDayDrawable(context, today.monthDay)
        Drawables.tintDrawable(
            icon,
            UiUtils.resolveThemeAttribute(context, R.attr.colorAccent)
        )
        fragmentBinding.menuButton.setImageDrawable(icon)
    }

    /**
     * Determine if the current date is set to today
     */
    private fun isToday(): Boolean {
        val mCurrentTime = DateUtils.toTime(currentDate)
        val today = DateUtils.toTime(DateUtils.now())
        // Only the current time is switched to the device zone before the calendar fields are
        // compared.
        today.switchTimezone(Time.getCurrentTimezone())
        return mCurrentTime.year == today.year && mCurrentTime.month == today.month && mCurrentTime.monthDay == today.monthDay
    }

    override fun createHeaderAdapter(
        items: List<EntryItem>,
        listener: TaskListAdapter.TaskActionListener,
        isEditable: Boolean,
        fromSearch: Boolean
    ): DailyPlanHeaderAdapter {
        // Stored in headerAdapter because onLoadFinished and the PDF export use that field later.
        headerAdapter = DailyPlanHeaderAdapter(
            mainActivity,
            items,
            listener,
            isEditable,
            currentDate
        )
        return headerAdapter as DailyPlanHeaderAdapter
    }

    override fun getAdapter(
        items: List<EntryItem>,
        listener: TaskListAdapter.TaskActionListener,
        isEditable: Boolean,
        fromSearch: Boolean
    ): TaskListAdapter {
        return createAndSetupHeaderAdapter(items, listener, isEditable, fromSearch)
    }

    override fun onCompleted() {
        // nothing
    }

    override fun onError(e: Throwable) {
        // nothing
    }

    override fun onNext(indicators: LongSparseArray<DayEvent>) {
        // Runs on the main thread because of observeOn in refreshIndicatorsInDateList.
        fragmentBinding.weekCalendar.setVisibilityOfIndicators(indicators)
    }

    override fun saveItemIndexes() {
        // Records each entry's adapter position, with header rows counted, for example a header at
        // 0 and tasks at 1 and 2 give positions 1 and 2. Rows without an entry id are skipped.
        val indexItems = ArrayList<OrderedListItem>()
        val count = if (adapter != null) adapter!!.itemCount else 0
        for (index in 0 until count) {
            if (adapter != null) {
                val item = adapter!!.getItem(index)
                if (item != null) {
                    if (!item.isHeader()) {
                        if (item.entry != null) {
                            if (item.entry?.id != null) {
                                indexItems.add(
                                    OrderedListItem(
                                        item.entry?.id,
                                        index
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // Stored as the manual order under the current day's key, synced, and followed by a
        // partial refresh that leaves the dots alone.
        sortingManager.setManualOrder("dailyplan", sortedListId, indexItems)
        sortingManager.sync()
        doRefresh(false)
    }
}
