/*
 * Hosts the main task-editing form: it shows the title, the start and due dates with their times,
 * the completion toggle and the project, and it mirrors every edit into a TaskEditViewModel that
 * it shares with the parent TaskEditFragment. Each date is held as a day value (originalStart or
 * originalEnd) plus a separate time-of-day offset in seconds (startTime or endTime), and a day of
 * 0 means "no date". Picker callbacks go through the companion helpers into the set* methods,
 * which update the view model and the labels and then push the combined dates to the embedded
 * PeriodFragment. The PeriodFragment reports back through onPeriodChanged and onDateRangeChanged,
 * and both results are applied on the main thread.
 */
package com.cyvarix.gtd.ui.task.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyvarix.gtd.R
import com.cyvarix.gtd.ui.MainActivity
import com.cyvarix.gtd.ui.task.edit.period.PeriodController
import com.cyvarix.gtd.ui.task.edit.period.PeriodFragment
import com.cyvarix.gtd.ui.task.edit.period.PeriodUtils
import app.databinding.TaskEditBinding
import app.dialog.DateTimePickerDialog
import app.di.Injectable
import com.cyvarix.gtd.app.AppExecutors
import app.sorting.MetaSync
import app.util.DateTimePickers
import app.util.DateUtils
import app.util.KeyboardUtils
import app.util.Logger
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class TaskEditMainFragment : Fragment(), Injectable, PeriodFragment.PeriodListener {

    private lateinit var binding: TaskEditBinding
    private lateinit var viewModel: TaskEditViewModel
    /**
     * Created once for each fragment instance and reused across resumes; setupRepeatFragment
     * places it in the holder and attaches the listener on every resume.
     */
    private val repeatFragment = PeriodFragment()

    /**
     * Set from outside before the view is used; it feeds the date formatting and the keyboard
     * helpers, and as a lateinit it throws if it is read before being set.
     */
    lateinit var mainActivity: MainActivity

    /**
     * Its main-thread executor posts the PeriodFragment callbacks so they touch the views on the
     * UI thread.
     */
    lateinit var appExecutors: AppExecutors

    override fun onDestroy() {
        // Detaches this fragment from the reused PeriodFragment so that no late callback reaches a
        // destroyed fragment.
        repeatFragment.setListener(null)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val parentFragment = parentFragment as TaskEditFragment?
        if (parentFragment != null) {
            // The view model is scoped to the parent fragment, so this fragment reads and writes
            // the same title, dates, period and flags as its parent and its sibling fragments.
            viewModel = ViewModelProvider(parentFragment).get(TaskEditViewModel::class.java)
        }
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_edit_task_main,
            container,
            false
        )
        // The delete button is shown only when viewMode is 0.
        binding.deleteButton.visibility = if (viewModel.viewMode != 0) View.GONE else View.VISIBLE
        // The handlers are companion functions that take this fragment explicitly; the delete
        // button and projectLayout also receive the parent, because they call back into it.
        binding.deleteButton.setOnClickListener { onProjectFieldClick(this@TaskEditMainFragment, parentFragment, it) }
        binding.dateLayout.setOnClickListener { onEndDateClick(this@TaskEditMainFragment, it) }
        binding.addStartDateLayout.setOnClickListener { onStartDateClick(this@TaskEditMainFragment, it) }
        binding.startDateContainer.setOnClickListener { onStartTimeClick(this@TaskEditMainFragment, it) }
        binding.addDueDateLayout.setOnClickListener { onDueDateClick(this@TaskEditMainFragment, it) }
        binding.endDateContainer.setOnClickListener { onDueTimeClick(this@TaskEditMainFragment, it) }
        binding.projectLayout.setOnClickListener { onRepeatClick(this@TaskEditMainFragment, parentFragment, it) }
        binding.taskComplete.setOnClickListener { onCompleteClick(this@TaskEditMainFragment, it) }
        return binding.root
    }

    override fun onPause() {
        // The watcher is removed here and re-added in onResume only after setText, so restoring
        // the stored title does not count as an edit or set isChanged.
        binding.taskNameEditText.removeTextChangedListener(charCountWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.taskNameEditText.setText(viewModel.title)
        binding.taskNameEditText.addTextChangedListener(charCountWatcher)
        // Dates are resolved first, so a requested or default due date is already in the view
        // model when setupRepeatFragment pushes the dates to the period fragment.
        refreshDates()
        setupRepeatFragment()
        updateCompleteState()
        if (viewModel.project != null) {
            updateProjectLabel()
        }
        focusDescription()
        updateCharCount()
    }

    override fun onInteractionStarted() {
        // Called when the user starts working with the period controls; clearing focus is posted
        // to the main thread because the callback may come from elsewhere.
        appExecutors.mainThread().execute { clearFocusAndHideKeyboard(this@TaskEditMainFragment) }
    }

    /**
     * Sets the taskName to focus if necessary and brings up the keyboard if focused
     */
    fun focusDescription() {
        // An empty trimmed title means a new or blank task, so focus is requested through post,
        // which runs the request after the current layout pass. A filled title has its focus
        // dropped and the keyboard hidden instead.
        if (TextUtils.isEmpty(KeyboardUtils.trimmedText(binding.taskNameEditText))) {
            binding.taskNameEditText.post(Runnable { requestDescriptionFocus(this@TaskEditMainFragment) })
        } else {
            binding.taskNameEditText.clearFocus()
            val activity = activity
            KeyboardUtils.hideKeyboard(activity, binding.taskNameEditText)
        }
    }

    override fun onPeriodChanged(period: PeriodController?, broadcast: Boolean) {
        Log.i("TaskEdit", "Period = " + period?.periodText)
        val fragment = this
        // Only logs here; the view model and views are changed in onPeriodResult, which runs on
        // the main thread.
        appExecutors.mainThread().execute { onPeriodResult(period, fragment, broadcast) }
    }

    override fun onDateRangeChanged(newStartDate: Long, newDueDate: Long) {
        // A due value is split into the start of its day and an offset. For example, 9:00 on some
        // day gives originalEnd at that day's start and an offset of 9 hours. The offset replaces
        // endTime only when endTime is 0 or the default, so a time the user chose is kept.
        if (newDueDate > 0) {
            viewModel.originalEnd = DateUtils.startOfDay(newDueDate)
            val time = newDueDate - viewModel.originalEnd
            if (viewModel.endTime == 0L || viewModel.endTime == TaskEditViewModel.defaultEnd()) {
                viewModel.endTime = time
            }
        } else if (newDueDate <= 0) {
            showNoDue()
        }
        if (newStartDate > 0) {
            viewModel.originalStart = DateUtils.startOfDay(newStartDate)
            val time = newStartDate - viewModel.originalStart
            if (viewModel.startTime == 0L || viewModel.startTime == TaskEditViewModel.defaultStart()) {
                viewModel.startTime = time
            }
        } else if (newStartDate <= 0) {
            updateStartDisplay()
        }
        // A start of -1 copies the due day into the start day; because this runs after the start
        // branch, it overrides whatever that branch set.
        if (newStartDate == -1L) {
            viewModel.originalStart = viewModel.originalEnd
        }
        if (viewModel.originalEnd > 0) updateEndDisplay() else showNoDue()
        updateStartDisplay()
        // false asks the period fragment not to recompute its period, since these dates came from
        // it.
        notifyRepeatChanged(false)
    }

    private fun hideKeyboard() {
        binding.taskNameEditText.clearFocus()
        KeyboardUtils.hideKeyboard(activity, binding.root)
    }

    private fun pickEndDate() {
        hideKeyboard()
        // The time offset is added only when a day is set, so a missing day gives 0 rather than
        // the bare offset; with no day the picker opens at the current time.
        val end = viewModel.originalEnd + if (viewModel.originalEnd == 0L) 0 else viewModel.endTime
        val initialTime = if (end == 0L) DateUtils.now() else end
        DateTimePickers.showDateOnlyCancelablePicker(
            requireActivity() as AppCompatActivity,
            initialTime,
            object : DateTimePickerDialog.OnDateTimeSelectedListener {
                override fun onDateTimeSelected(newTimeMillis: Long) {
                    // A result of 0 means the date was cleared: both the start and due dates are
                    // reset and the period fragment receives the cleared values.
                    if (newTimeMillis == 0L) {
                        clearStartDates(this@TaskEditMainFragment)
                        clearDates(this@TaskEditMainFragment)
                        updateRepeatPeriod(this@TaskEditMainFragment)
                    } else {
                        val cal = GregorianCalendar(TimeZone.getDefault())
                        // The picked value is converted with toLocalSeconds and split into
                        // calendar fields in the default time zone; only year, month and day go on
                        // to setDueDate through applyDueDate.
                        cal.time = Date(DateUtils.toLocalSeconds(newTimeMillis) * 1000)
                        val year = cal[Calendar.YEAR]
                        val month = cal[Calendar.MONTH]
                        val day = cal[Calendar.DATE]
                        applyDueDate(this@TaskEditMainFragment, year, month, day)
                    }
                }
            }
        )
    }

    private fun pickDueDate() {
        hideKeyboard()
        val due = viewModel.originalEnd + if (viewModel.originalEnd == 0L) 0 else viewModel.endTime
        // With no due day the picker opens at now plus the default end offset.
        val initialTime = if (due == 0L) DateUtils.now() + TaskEditViewModel.defaultEnd() else due
        DateTimePickers.showDateTimePicker(
            requireActivity() as AppCompatActivity,
            initialTime,
            object : DateTimePickerDialog.OnDateTimeSelectedListener {
                override fun onDateTimeSelected(newTimeMillis: Long) {
                    if (newTimeMillis == 0L) {
                        // On clear, the start fields are reset only while the start text view is
                        // GONE; otherwise the start survives and only the due fields and the due
                        // row are cleared.
                        if (binding.startDateText.visibility == View.GONE) clearStartDates(this@TaskEditMainFragment)
                        clearDates(this@TaskEditMainFragment)
                        updateRepeatPeriod(this@TaskEditMainFragment)
                    } else {
                        val cal = GregorianCalendar(TimeZone.getDefault())
                        cal.time = Date(DateUtils.toLocalSeconds(newTimeMillis) * 1000)
                        val year = cal[Calendar.YEAR]
                        val month = cal[Calendar.MONTH]
                        val day = cal[Calendar.DATE]
                        val hour = cal[Calendar.HOUR_OF_DAY]
                        val minute = cal[Calendar.MINUTE]
                        // The time is applied before the day so that setEndDate builds the due
                        // label from the new endTime; in the reverse order the label would show
                        // the old time.
                        applyDueTime(this@TaskEditMainFragment, hour, minute)
                        applyEndDate(this@TaskEditMainFragment, year, month, day)
                    }
                }
            }
        )
    }

    private fun pickStartDate() {
        hideKeyboard()
        val start = viewModel.originalStart + if (viewModel.originalStart == 0L) 0 else viewModel.startTime
        // With no start day the picker opens at now plus the default start offset.
        val initialTime = if (start == 0L) DateUtils.now() + TaskEditViewModel.defaultStart() else start
        DateTimePickers.showDateTimePicker(
            requireActivity() as AppCompatActivity,
            initialTime,
            object : DateTimePickerDialog.OnDateTimeSelectedListener {
                override fun onDateTimeSelected(newTimeMillis: Long) {
                    if (newTimeMillis == 0L) {
                        // Clearing the start leaves the due date alone and only resets the start
                        // fields and the start row.
                        clearStartDates(this@TaskEditMainFragment)
                        updateRepeatPeriod(this@TaskEditMainFragment)
                    } else {
                        val cal = GregorianCalendar(TimeZone.getDefault())
                        cal.time = Date(DateUtils.toLocalSeconds(newTimeMillis) * 1000)
                        val year = cal[Calendar.YEAR]
                        val month = cal[Calendar.MONTH]
                        val day = cal[Calendar.DATE]
                        val hour = cal[Calendar.HOUR_OF_DAY]
                        val minute = cal[Calendar.MINUTE]
                        // Same ordering as pickDueDate: the start time is stored before
                        // setStartDate formats the start label with it.
                        applyStartTime(this@TaskEditMainFragment, hour, minute)
                        applyStartDate(this@TaskEditMainFragment, year, month, day)
                    }
                }
            }
        )
    }

    private val charCountWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Each keystroke stores the trimmed title, marks the entry changed and refreshes the
            // counter; the raw CharSequence argument is not used.
            viewModel.title = KeyboardUtils.trimmedText(binding.taskNameEditText)
            viewModel.isChanged = true
            refreshCharCount(this@TaskEditMainFragment)
        }

        override fun afterTextChanged(s: Editable) {}
    }

    // Controls

    private fun setDueDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Sets the due day and the start day both to the picked day, and both labels show only the
        // time.
        viewModel.isChanged = true
        viewModel.isDatesChanged = true
        viewModel.originalEnd = DateUtils.dateToSeconds(year, monthOfYear, dayOfMonth)
        // A negative day value is clamped to 0, which the rest of the class treats as "no due
        // date".
        if (viewModel.originalEnd < 0) {
            viewModel.originalEnd = 0
        }
        // A missing day or a non-positive endTime falls back to the default end offset, so the due
        // time is always positive after this step.
        if (viewModel.originalEnd == 0L || (viewModel.endTime <= 0)) {
            viewModel.endTime = TaskEditViewModel.defaultEnd()
        }
        val due = viewModel.originalEnd + viewModel.endTime
        binding.dateText.text = DateUtils.formatDate(due, mainActivity)
        binding.addDueDateLayout.visibility = View.GONE
        binding.dueDateText.text = DateUtils.formatTime(due)
        binding.dueDateText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_color_primary
            )
        )
        // The start day is set to the same picked day, so start and due share one day after a
        // date-only pick.
        viewModel.originalStart = DateUtils.dateToSeconds(year, monthOfYear, dayOfMonth)
        if (viewModel.originalStart < 0) {
            viewModel.originalStart = 0
        }
        if (viewModel.originalStart == 0L || viewModel.startTime <= 0) {
            if (!viewModel.isToday((viewModel.originalStart + viewModel.startTime) * 1000)) {
                viewModel.startTime = TaskEditViewModel.defaultStart()
            } else {
                // for today the start is the current time
                viewModel.currentTime.setToNow()
                // When the start would land today, it is set to the current clock time in seconds;
                // for example, 14:30 gives 14*3600 + 30*60 = 52200.
                viewModel.startTime =
                    (viewModel.currentTime.hour * 3600 + viewModel.currentTime.minute * 60).toLong()
            }
        }
        val start = viewModel.originalStart + if (viewModel.originalStart != 0L) viewModel.startTime else 0L
        binding.addStartDateLayout.visibility = View.GONE
        binding.startDateText.text = DateUtils.formatTime(start)
        binding.startDateText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_color_primary
            )
        )
        notifyRepeatChanged(true)
    }

    private fun setEndDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        viewModel.isChanged = true
        viewModel.isDatesChanged = true
        // Unlike setDueDate, this changes only the due day and leaves the start day alone;
        // fixStartDate then moves the start if it now lies after the due.
        viewModel.originalEnd = DateUtils.dateToSeconds(year, monthOfYear, dayOfMonth)
        if (viewModel.originalEnd < 0) {
            viewModel.originalEnd = 0
        }
        // Only a negative endTime is replaced, so 0 is kept here; updateEndDisplay later treats 0
        // as unset.
        if (viewModel.endTime < 0) {
            viewModel.endTime = TaskEditViewModel.defaultEnd()
        }
        val due = viewModel.originalEnd + if (viewModel.originalEnd == 0L) 0L else viewModel.endTime
        if (viewModel.originalEnd == 0L) {
            // With no day the time offset is reset to 0, keeping "no date" consistent across both
            // fields.
            viewModel.endTime = 0
        }
        binding.dateText.text = DateUtils.formatDate(due, mainActivity)
        binding.addDueDateLayout.visibility = View.GONE
        binding.dueDateText.text = DateUtils.formatDateText(
            due,
            isDateHidden(),
            mainActivity
        )
        binding.dueDateText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_color_primary
            )
        )
        fixStartDate()
        notifyRepeatChanged(true)
    }

    private fun setDueTime(hour: Int, minute: Int) {
        viewModel.isChanged = true
        viewModel.isDatesChanged = true
        // Only endTime changes here; the caller pickDueDate follows with setEndDate, which
        // refreshes the due label.
        viewModel.endTime = toSeconds(hour, minute)
        Logger.info("Due time is set to [%02d:%02d]", hour, minute)
        fixStartDate()
        notifyRepeatChanged(true)
    }

    private fun setStartTime(hour: Int, minute: Int) {
        viewModel.isChanged = true
        viewModel.isDatesChanged = true
        // After the start time changes, fixEndDate moves the due forward if the start now lies
        // after it.
        viewModel.startTime = toSeconds(hour, minute)
        Logger.info("Start time is set to [%02d:%02d]", hour, minute)
        fixEndDate()
        notifyRepeatChanged(true)
    }

    private fun setStartDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        viewModel.isChanged = true
        viewModel.isDatesChanged = true
        viewModel.originalStart = DateUtils.dateToSeconds(year, monthOfYear, dayOfMonth)
        if (viewModel.originalStart < 0) {
            viewModel.originalStart = 0
        }
        if (viewModel.startTime < 0) {
            viewModel.startTime = TaskEditViewModel.defaultStart()
        }
        // The displayed start includes the time only when a day is set, and a start with no day
        // has its time cleared as well.
        val start = viewModel.originalStart + if (viewModel.originalStart == 0L) 0 else viewModel.startTime
        if (viewModel.originalStart == 0L) {
            viewModel.startTime = 0
        }

        binding.addStartDateLayout.visibility = View.GONE
        binding.startDateText.text = DateUtils.formatDateText(
            start,
            isDateHidden(),
            mainActivity
        )
        binding.startDateText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_color_primary
            )
        )
        fixEndDate()
        notifyRepeatChanged(true)
    }

    private fun isDateHidden(): Boolean {
        // The repeat header is hidden for non-repeating, monthly and other periods, so this flag
        // is passed to formatDateText to choose the full date-and-time form.
        return binding.repeatHeader.visibility == View.GONE
    }

    private fun setRepeatVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.repeatHeader.visibility = visibility
        binding.dateLabel.visibility = visibility
        binding.dateText.visibility = visibility
        // The divider is shown exactly when the repeat rows are hidden.
        if (visible) {
            binding.dateDivider.visibility = View.GONE
        } else {
            binding.dateDivider.visibility = View.VISIBLE
        }
    }

    // Utils

    private fun updateDateTexts(allDay: Boolean) {
        // With allDay the labels use formatDateText; otherwise they show only the time, which
        // daily and weekly periods use because the day repeats. These sums add the time offset
        // even when the day is 0.
        val dateTxt: String?
        val startTxt: String?
        if (allDay) {
            dateTxt = DateUtils.formatDateText(
                viewModel.originalEnd + viewModel.endTime,
                allDay,
                mainActivity
            )
            startTxt = DateUtils.formatDateText(
                viewModel.originalStart + viewModel.startTime,
                allDay,
                mainActivity
            )
        } else {
            dateTxt = DateUtils.formatTime(viewModel.originalEnd + viewModel.endTime)
            startTxt = DateUtils.formatTime(viewModel.originalStart + viewModel.startTime)
        }
        binding.startDateText.text = startTxt
        binding.dueDateText.text = dateTxt
    }

    private fun updateCompleteState() {
        binding.taskComplete.isChecked = viewModel.isCompleted
        binding.taskComplete.setText(
            if (viewModel.isCompleted) R.string.task_complete
            else R.string.task_not_complete
        )
    }

    private fun setupRepeatFragment() {
        // replace swaps out whatever is already in the holder, so calling this on every resume
        // does not stack copies of the period fragment.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.task_repeat_holder,
                repeatFragment,
                "period:fragment"
            )
            .commit()
        // The stored period and dates are pushed, the dates also without a period, so that a repeat
        // chosen later starts from them. The listener is attached after the initial values are set.
        run {
            // Built with the same rule as notifyRepeatChanged: the time is added only when a day
            // exists.
            val newStart = viewModel.originalStart +
                if (viewModel.originalStart == 0L) 0
                else viewModel.startTime
            val newDue = viewModel.originalEnd +
                if (viewModel.originalEnd == 0L) 0
                else viewModel.endTime
            repeatFragment.setPeriodString(viewModel.period)
            repeatFragment.setStartDate(newStart)
            repeatFragment.setDueDate(newDue)
        }
        repeatFragment.setListener(this)
    }

    /**
     * Keeps the due at or after the start by moving the due, and does nothing when there is no due
     * day. Example: start at day D 10:00 and due at D-1 18:00 give a due of D 18:00, while a due
     * at D-1 08:00 gives D 10:00.
     */
    private fun fixEndDate() {
        // make sure that start time goes before end time
        if (viewModel.originalEnd > 0 &&
            viewModel.originalEnd + viewModel.endTime < viewModel.originalStart + viewModel.startTime
        ) {
            viewModel.originalEnd = viewModel.originalStart
            if (viewModel.endTime < viewModel.startTime) viewModel.endTime = viewModel.startTime
            // false is sent here because the calling set* method sends its own notification with
            // true right afterwards.
            notifyRepeatChanged(false)
            updateDueDisplay()
        }
    }

    /**
     * The mirror of fixEndDate: the start is pulled back to the due day and its time is capped at
     * endTime. Example: due at D 09:00 and start at D+1 11:00 give a start of D 09:00.
     */
    private fun fixStartDate() {
        // make sure that start time goes before end time
        if (viewModel.originalEnd > 0 &&
            viewModel.originalEnd + viewModel.endTime < viewModel.originalStart + viewModel.startTime
        ) {
            viewModel.originalStart = viewModel.originalEnd
            if (viewModel.startTime > viewModel.endTime) viewModel.startTime = viewModel.endTime
            notifyRepeatChanged(false)
            updateStartDisplay()
        }
    }

    private fun resetAllDates() {
        // Only the due fields are reset here; the start fields are left as they are.
        resetDates()
        showNoDue()
    }

    private fun resetDates() {
        // requestedDueDate is cleared too, or updateDueDisplay would rebuild the due date from it
        // on the next resume.
        viewModel.originalEnd = 0
        viewModel.endTime = 0
        viewModel.requestedDueDate = 0
        viewModel.isChanged = true
    }

    private fun updateRepeatPeriod() {
        // The lookup uses the tag given in setupRepeatFragment; if the fragment is not attached
        // yet, the call does nothing.
        val periodFragment = childFragmentManager.findFragmentByTag("period:fragment") as PeriodFragment?
        periodFragment?.applyDates(
            viewModel.originalStart +
                if (viewModel.originalStart == 0L) 0
                else viewModel.startTime,
            viewModel.originalEnd +
                if (viewModel.originalEnd == 0L) 0
                else viewModel.endTime
        )
    }

    private fun resetStartDates() {
        resetStartFields()
        // Despite its name, showNoEnd is the helper that resets the start row to "none".
        showNoEnd()
    }

    private fun resetStartFields() {
        // requestedStartDate is cleared too, or updateStartDisplay would rebuild the start from it
        // on the next resume.
        viewModel.originalStart = 0
        viewModel.startTime = 0
        viewModel.requestedStartDate = 0
        viewModel.isChanged = true
    }

    private fun notifyRepeatChanged(updatePeriod: Boolean) {
        // Sends the combined start and due to the period fragment, using 0 for any side that has
        // no day; updatePeriod is passed through unchanged.
        repeatFragment.onDatesChanged(
            viewModel.originalStart +
                if (viewModel.originalStart == 0L) 0
                else viewModel.startTime,
            viewModel.originalEnd +
                if (viewModel.originalEnd == 0L) 0
                else viewModel.endTime,
            updatePeriod
        )
    }

    private fun toSeconds(hourOfDay: Int, minute: Int): Long {
        // Converts a clock time to a seconds offset; for example, 9:30 gives 32400 + 1800 = 34200.
        return TimeUnit.HOURS.toSeconds(hourOfDay.toLong()) + TimeUnit.MINUTES.toSeconds(minute.toLong())
    }

    internal fun updateProjectLabel() {
        // Inbox projects use a fixed icon. Otherwise a completed project gets the done icon, a
        // project without an id gets the generic icon, and any other project takes its icon from
        // MetaSync under the "project" key, falling back to the default icon item.
        viewModel.project?.let { monthlyProject ->
            if (monthlyProject.isInbox) {
                binding.projectIcon.setImageResource(R.drawable.ic_chaos_box)
            } else {
                val iconRes = if (monthlyProject.isCompleted)
                    R.drawable.ic_project_list_done_light
                else {
                    val id = monthlyProject.id
                    if (id == null) {
                        R.drawable.ic_project_white_24dp
                    } else {
                        (MetaSync.instance.getIconItem("project", id)
                            ?: MetaSync.instance.defaultIconItem()).resourceId
                    }
                }
                binding.projectIcon.setImageResource(iconRes)
            }
            binding.parentProjectText.text = viewModel.project?.name
        }
    }

    private fun updateCharCount() {
        val title = viewModel.title
        // The counter counts the trimmed title against a fixed 500, and a null title shows as
        // 0/500.
        binding.charCountText.text = if (title != null) {
            String.format(Locale.getDefault(), "%d/%d", title.length, 500)
        } else {
            String.format(Locale.getDefault(), "%d/%d", 0, 500)
        }
    }

    private fun refreshDates() {
        // The due date is resolved before the start date.
        updateDueDisplay()
        updateStartDisplay()
    }

    private fun updateStartDisplay() {
        // An explicit start day wins over requestedStartDate. With neither, "none" is shown.
        if (viewModel.originalStart > 0) {
            updateStartText()
        } else if (viewModel.requestedStartDate > 0) {
            // showStartDate also writes the requested value into originalStart and startTime, so
            // the request becomes the real start from then on.
            showStartDate(viewModel.requestedStartDate)
        } else {
            binding.addStartDateLayout.visibility = View.VISIBLE
            binding.startDateText.setText(R.string.none)
            binding.startDateText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.colorLightGrey)
            )
        }
    }

    /**
     * The order of the checks sets the priority: an explicit due day first, then requestedDueDate
     * (the requested due date). After that, a new entry defaults to today when it was opened as
     * due today (isDueToday), or to tomorrow when opened as due tomorrow. Otherwise "none" is
     * shown.
     */
    private fun updateDueDisplay() {
        if (viewModel.originalEnd > 0) {
            updateEndDisplay()
        } else if (viewModel.requestedDueDate > 0) {
            showDueDate(viewModel.requestedDueDate)
        } else if (viewModel.entry == null && viewModel.isDueToday) {
            setDueToToday()
        } else if (viewModel.entry == null && viewModel.isDueTomorrow) {
            setDueToTomorrow()
        } else {
            binding.addDueDateLayout.visibility = View.VISIBLE
            binding.dueDateText.setText(R.string.none)
            binding.dueDateText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.colorLightGrey)
            )
        }
    }

    private fun showDueDate(millis: Long) {
        // Splits the value into the start of its day and the time of day, then shows both as
        // "date, time"; dateText gets only the date.
        viewModel.originalEnd = DateUtils.startOfDay(millis)
        viewModel.endTime = DateUtils.getTimeOfDay(millis)
        showDateTime(binding.dueDateText, millis)
        binding.dateText.text = DateUtils.formatDate(viewModel.originalEnd, mainActivity)
    }

    private fun showStartDate(millis: Long) {
        viewModel.originalStart = DateUtils.startOfDay(millis)
        viewModel.startTime = DateUtils.getTimeOfDay(millis)
        showDateTime(binding.startDateText, millis)
    }

    private fun updateStartText() {
        Logger.d("Start Date: [%tc]", viewModel.originalStart * 1000)
        // A startTime of 0 is treated as unset and replaced with the default start, so a midnight
        // start cannot be kept here.
        if (viewModel.startTime == 0L) {
            viewModel.startTime = TaskEditViewModel.defaultStart()
        }
        binding.addStartDateLayout.visibility = View.GONE
        binding.startDateText.text = DateUtils.formatDateText(
            viewModel.originalStart + viewModel.startTime,
            isDateHidden(),
            mainActivity
        )
        binding.startDateText.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.text_color_primary)
        )
    }

    private fun updateEndDisplay() {
        Logger.d("End Date: [%tc]", viewModel.originalEnd * 1000)
        binding.dateText.text = DateUtils.formatDate(viewModel.originalEnd, activity)
        // Same rule for the due time: 0 becomes the default end offset before the label is built.
        if (viewModel.endTime == 0L) {
            viewModel.endTime = TaskEditViewModel.defaultEnd()
        }
        binding.addDueDateLayout.visibility = View.GONE
        binding.dueDateText.text = DateUtils.formatDateText(
            viewModel.originalEnd + viewModel.endTime,
            isDateHidden(),
            mainActivity
        )
        binding.dueDateText.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.text_color_primary)
        )
    }

    private fun showNoDue() {
        binding.addDueDateLayout.visibility = View.VISIBLE
        binding.dueDateText.setText(R.string.none)
        binding.dueDateText.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorLightGrey)
        )
    }

    private fun showNoEnd() {
        binding.addStartDateLayout.visibility = View.VISIBLE
        binding.startDateText.setText(R.string.none)
        binding.startDateText.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorLightGrey)
        )
    }

    private fun showDateTime(target: TextView, millis: Long) {
        // Formats the value as "date, time" in the default locale, for example "<date>, <time>".
        target.text = String.format(
            Locale.getDefault(), "%s, %s",
            DateUtils.formatDate(millis, mainActivity),
            DateUtils.formatTime(millis)
        )
    }

    private fun setDueToToday() {
        // Used only for new entries opened as due today; it writes the due into the view model
        // through showDueDate.
        showDueDate(DateUtils.startOfToday())
    }

    private fun setDueToTomorrow() {
        showDueDate(DateUtils.startOfTomorrow())
    }

    companion object {

        /**
         * The fragment needs no arguments; its state comes from the parent's view model.
         */
        fun newInstance() = TaskEditMainFragment()

        /**
         * The companion helpers forward to private instance methods, so the click handlers and the
         * picker callbacks work on the fragment passed in as b.
         */
        private fun clearDates(b: TaskEditMainFragment) {
            b.resetAllDates()
        }

        private fun updateRepeatPeriod(b: TaskEditMainFragment) {
            b.updateRepeatPeriod()
        }

        private fun clearStartDates(b: TaskEditMainFragment) {
            b.resetStartDates()
        }

        private fun applyDueDate(b: TaskEditMainFragment, year: Int, month: Int, day: Int) {
            b.setDueDate(year, month, day)
        }

        private fun applyEndDate(b: TaskEditMainFragment, year: Int, month: Int, day: Int) {
            b.setEndDate(year, month, day)
        }

        private fun applyDueTime(b: TaskEditMainFragment, hour: Int, minute: Int) {
            b.setDueTime(hour, minute)
        }

        private fun applyStartDate(b: TaskEditMainFragment, year: Int, month: Int, day: Int) {
            b.setStartDate(year, month, day)
        }

        private fun applyStartTime(b: TaskEditMainFragment, hour: Int, minute: Int) {
            b.setStartTime(hour, minute)
        }

        private fun refreshCharCount(b: TaskEditMainFragment) {
            b.updateCharCount()
        }

        private fun clearFocusAndHideKeyboard(b: TaskEditMainFragment) {
            // Uses mainActivity, so that field must be set before this runs.
            b.binding.taskNameEditText.clearFocus()
            val activity = b.mainActivity
            KeyboardUtils.hideKeyboard(activity, b.binding.taskNameEditText)
        }

        private fun requestDescriptionFocus(b: TaskEditMainFragment) {
            b.binding.taskNameEditText.requestFocus()
            // The focus is requested twice: first on the view directly, then through
            // KeyboardUtils, which also shows the keyboard.
            KeyboardUtils.requestFocusAndShowKeyboard(b.activity, b.binding.taskNameEditText)
        }

        // clicks

        private fun onProjectFieldClick(b: TaskEditMainFragment, parent: TaskEditFragment?, v: View) {
            // Wired to the delete button: it asks the parent to delete the current entry, and does
            // nothing for a new task without an entry or when there is no parent.
            b.hideKeyboard()
            val entry = b.viewModel.entry
            if (entry != null) {
                if (parent != null) {
                    parent.requestDelete(entry)
                }
            }
        }

        private fun onEndDateClick(b: TaskEditMainFragment, v: View) {
            b.pickEndDate()
        }

        private fun onStartDateClick(b: TaskEditMainFragment, v: View) {
            b.pickStartDate()
        }

        private fun onStartTimeClick(b: TaskEditMainFragment, v: View) {
            b.pickStartDate()
        }

        private fun onDueDateClick(b: TaskEditMainFragment, v: View) {
            b.pickDueDate()
        }

        private fun onDueTimeClick(b: TaskEditMainFragment, v: View) {
            b.pickDueDate()
        }

        private fun onRepeatClick(b: TaskEditMainFragment,
                                  parent: TaskEditFragment?,
                                  v: View) {
            // Wired to projectLayout: it asks the parent to open its search with code 302 and
            // changes no state here.
            b.hideKeyboard()
            if (parent != null) {
                parent.openSearch(302)
            }
        }

        private fun onCompleteClick(b: TaskEditMainFragment, v: View) {
            // The keyboard is hidden first, so the title field loses focus before the toggle
            // changes.
            b.hideKeyboard()
            // The completion toggle is stored in isCompleted, which drives the checkbox and its
            // label.
            b.viewModel.isCompleted = !b.viewModel.isCompleted
            b.updateCompleteState()
            b.viewModel.isChanged = true
        }

        private fun onPeriodResult(period: PeriodController?,
                                   b: TaskEditMainFragment,
                                   broadcast: Boolean) {
            // No period means a non-repeating task: the repeat rows are hidden, the labels show
            // the full dates and the stored period is cleared.
            if (period == null) {
                b.setRepeatVisibility(false)
                b.updateDateTexts(true)
                b.viewModel.period = null
            } else {
                val periodString = period.periodText
                if (PeriodUtils.isDaily(periodString) || PeriodUtils.isWeekly(periodString)) {
                    // Weekly always sets the start day to the due day, while daily does so only
                    // when there is no start day; the start day may become 0 if there is no due
                    // day either.
                    if (b.viewModel.originalStart == 0L ||  // for daily and weekly make start=end
                        PeriodUtils.isWeekly(periodString)
                    ) {
                        b.viewModel.originalStart = b.viewModel.originalEnd
                        b.updateStartText()
                        b.notifyRepeatChanged(broadcast)
                    }
                    // Daily and weekly periods show the repeat rows and time-only labels.
                    b.setRepeatVisibility(true)
                    b.updateDateTexts(false)
                } else if (PeriodUtils.isMonthly(periodString)) {
                    // Monthly fills whichever day is missing from the other one, and a due day
                    // copied from the start gets the default end time.
                    if (b.viewModel.originalStart == 0L) {
                        b.viewModel.originalStart = b.viewModel.originalEnd
                        b.updateStartText()
                        b.notifyRepeatChanged(broadcast)
                    }
                    if (b.viewModel.originalEnd == 0L) {
                        b.viewModel.originalEnd = b.viewModel.originalStart
                        b.viewModel.endTime = TaskEditViewModel.defaultEnd()
                        b.updateEndDisplay()
                        b.notifyRepeatChanged(broadcast)
                    }
                    b.setRepeatVisibility(false)
                    b.updateDateTexts(true)
                } else {
                    b.setRepeatVisibility(false)
                    b.updateDateTexts(true)
                }
                // Runs for every non-null period, refreshing the due label after the visibility
                // change, and the period text is stored after it.
                b.updateEndDisplay()
                b.viewModel.period = periodString
            }
            // The entry is marked changed only for broadcast results, so a silent update leaves
            // both change flags as they were.
            if (broadcast) {
                b.viewModel.isChanged = true
                b.viewModel.isDatesChanged = true
            }
        }
    }
}
