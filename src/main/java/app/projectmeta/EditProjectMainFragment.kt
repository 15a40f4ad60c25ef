/*
 * Edits a project's or folder's main fields: name, parent folder, start and due date-time, and
 * completion. All values live in a ProjectEditViewModel scoped to the parent ProjectEditFragment,
 * so onCreateView must obtain it before any view is bound. onResume copies view-model state into
 * the views, and the text watcher, click handlers and picker callbacks write changes back, setting
 * changed. Each date is held as a start-of-day value in seconds plus seconds into that day
 * (dueDate + endTime, startDate + startTime). Every date or time change ends in a reconciliation
 * step that moves the other date so the start is never after the due moment.
 */
package app.projectmeta

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import com.cyvarix.gtd.data.model.BasicEntry
import com.cyvarix.gtd.data.model.GtdProject
import com.cyvarix.gtd.ui.edit.project.ProjectEditFragment
import app.databinding.ItemEditorBinding
import app.dialog.DateTimePickerDialog
import app.util.DateTimePickers
import app.util.DateUtils
import app.util.KeyboardUtils
import app.util.Logger
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Keeps no edited state apart from the binding; the name, dates, folder and completion are read
 * from and written to projectEditViewModel.
 */
class EditProjectMainFragment : Fragment() {
    /**
     * Set only in onCreateView and read only through safe calls, so a handler that runs without a
     * view changes nothing on screen.
     */
    private var binding: ItemEditorBinding? = null
    /**
     * Assigned only when the parent is a ProjectEditFragment; because it is lateinit, any read
     * before that assignment throws.
     */
    private lateinit var projectEditViewModel: ProjectEditViewModel

    /**
     * Only onTextChanged does work, so the view model is updated on every keystroke rather than
     * once after editing.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
            // Empty
        }

        override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
            // Stores the trimmed text, so typing "  Plan " saves "Plan", and the counter below
            // then shows 4/500.
            projectEditViewModel.title = KeyboardUtils.trimmedText(binding?.inputField)
            projectEditViewModel.changed = true
            updateDescriptionCounter()
        }

        override fun afterTextChanged(s: Editable) {
            // Empty
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null parent gives null here, while a parent of another type makes the cast throw
        // ClassCastException.
        val parentFragment = parentFragment as ProjectEditFragment?
        if (parentFragment != null) {
            // Using the parent as the owner returns the same instance the parent gets for this
            // class, which is how edits made here reach it.
            projectEditViewModel = ViewModelProvider(parentFragment).get(
                ProjectEditViewModel::class.java)
        }

        binding = DataBindingUtil.inflate<ItemEditorBinding>(
            inflater, R.layout.fragment_edit_project_main, container, false)
        // The save button is shown only when viewMode is 0; any other value hides it.
        binding?.saveButton?.visibility =
                if (projectEditViewModel.viewMode != 0) View.GONE else View.VISIBLE
        // The handler passes the view model's selectedEntry to the parent's requestDelete and does
        // nothing if either one is null.
        binding?.saveButton?.setOnClickListener { v: View? -> onEntrySelected(parentFragment, v) }
        // Each date has two click targets that open the same picker: bottomLayout and
        // overlayLayout for the start date, topLayout and contentLayout for the due date.
        binding?.bottomLayout?.setOnClickListener { v: View? -> onStartDateRowClick(v) }
        binding?.overlayLayout?.setOnClickListener { v: View? -> onStartDateTextClick(v) }
        binding?.topLayout?.setOnClickListener { v: View? -> onDueDateRowClick(v) }
        binding?.contentLayout?.setOnClickListener { v: View? -> onDueDateTextClick(v) }
        binding?.actionsLayout?.setOnClickListener { v: View? -> onProjectPickClick(parentFragment, v) }
        binding?.checkBox?.setOnClickListener { v: View? -> onCompleteToggleClick(v) }
        return binding?.root
    }

    override fun onPause() {
        // Removing the watcher here pairs with the add in onResume, so each resume leaves exactly
        // one watcher attached.
        binding?.inputField?.removeTextChangedListener(textWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The text is set before the watcher is attached, so loading the stored title does not set
        // changed or trigger a rewrite.
        binding?.inputField?.setText(projectEditViewModel.title)
        binding?.inputField?.addTextChangedListener(textWatcher)
        if (projectEditViewModel.parentFolder != null) {
            binding?.descriptionText?.text = projectEditViewModel.parentFolder?.name
        } else {
            showNoFolder()
        }
        // These refreshes may call setDueDate or setStartDate, which also write into the view
        // model's project.
        refreshDateLabels()
        applyFolderMode()
        updateCompleteCheckbox()
        updateDescriptionCounter()
        selectMainTabFocus()
    }

    fun selectMainTabFocus() {
        if (binding != null) {
            // A name that is already filled in leaves the keyboard hidden. An empty name gets
            // focus and the keyboard, so a new item can be typed straight away.
            if (!TextUtils.isEmpty(KeyboardUtils.trimmedText(binding?.inputField))) {
                binding?.inputField?.clearFocus()
                KeyboardUtils.hideKeyboard(activity, binding?.inputField)
            } else {
                // Posting to the view's queue runs the focus request after the current onResume
                // pass has returned.
                binding?.inputField?.post { focusNameAndShowKeyboard() }
            }
        }
    }

    private fun focusNameAndShowKeyboard() {
        binding?.inputField?.requestFocus()
        KeyboardUtils.requestFocusAndShowKeyboard(activity, binding?.inputField)
    }

    private fun applyFolderMode() {
        // Folder mode only hides rows and forces favorite off. Nothing here shows the rows again
        // when isFolder is false.
        if (projectEditViewModel.isFolder) {
            binding?.inputField?.setHint(R.string.enter_folder_name)
            binding?.hintText?.visibility = View.GONE
            binding?.valueLabel?.visibility = View.VISIBLE
            binding?.extraRow?.visibility = View.GONE
            binding?.checkBox?.visibility = View.GONE
            binding?.titleText?.visibility = View.GONE
            binding?.itemLayout?.visibility = View.GONE
            projectEditViewModel.favorite = false
        }
    }

    /** Project date utils  */
    private fun refreshDateLabels() {
        // Due is refreshed before start, but neither refresh runs the reconciliation helpers, so
        // stored values are shown exactly as they are.
        refreshDueDateLabel()
        refreshStartDateLabel()
    }

    private fun refreshDueDateLabel() {
        // A set due day takes precedence over requestedDueDate. With neither set, the label shows
        // "none".
        if (projectEditViewModel.dueDate > 0) {
            showDueDate()
        } else if (projectEditViewModel.requestedDueDate > 0) {
            // The requested value goes through setDueDate. That method splits it into day and time
            // and also writes project.dueDate, creating a GtdProject if none exists.
            setDueDate(DateUtils.normalizeTimestamp(projectEditViewModel.requestedDueDate))
        } else {
            binding?.topLayout?.visibility = View.VISIBLE
            binding?.statusText?.setText(R.string.none)
            binding?.statusText?.setTextColor(ContextCompat.getColor(requireContext(),
                R.color.colorLightGrey))
        }
    }

    private fun refreshStartDateLabel() {
        // A set start day takes precedence over requestedStartDate.
        if (projectEditViewModel.startDate > 0) {
            showStartDate()
        } else if (projectEditViewModel.requestedStartDate > 0) {
            setStartDate(DateUtils.normalizeTimestamp(projectEditViewModel.requestedStartDate))
        } else {
            binding?.bottomLayout?.visibility = View.VISIBLE
            binding?.commentText?.setText(R.string.none)
            binding?.commentText?.setTextColor(ContextCompat.getColor(requireContext(),
                R.color.colorLightGrey))
        }
    }

    /**
     * After this, dueDate is 0, so keepStartBeforeEnd and keepEndAfterStart skip all adjustment
     * until a new due date is chosen.
     */
    private fun clearDueDate() {
        resetDueDateValues()
        showNoDueDate()
    }

    private fun resetDueDateValues() {
        projectEditViewModel.dueDate = 0L
        projectEditViewModel.endTime = 0L
        projectEditViewModel.changed = true
    }

    private fun showNoDueDate() {
        binding?.topLayout?.visibility = View.VISIBLE
        binding?.statusText?.setText(R.string.none)
        binding?.statusText?.setTextColor(ContextCompat.getColor(requireContext(),
            R.color.colorLightGrey))
    }

    private fun clearStartDate() {
        resetStartDateValues()
        showNoStartDate()
    }

    private fun resetStartDateValues() {
        projectEditViewModel.startDate = 0L
        projectEditViewModel.startTime = 0L
        projectEditViewModel.changed = true
    }

    private fun showNoStartDate() {
        binding?.bottomLayout?.visibility = View.VISIBLE
        binding?.commentText?.setText(R.string.none)
        binding?.commentText?.setTextColor(ContextCompat.getColor(requireContext(),
            R.color.colorLightGrey))
    }

    private fun updateDescriptionCounter() {
        // The limit shown is a fixed 500. A null title counts as 0, giving "0/500".
        val descLength = if (projectEditViewModel.title != null) projectEditViewModel.title!!.length else 0
        binding?.errorText?.text = String.format(Locale.getDefault(),
            "%d/%d", descLength, 500)
    }

    /** Handles selection of entry  */
    private fun onEntrySelected(fragment: ProjectEditFragment?, view: View?) {
        // The keyboard is hidden before delegating to the parent, so it does not stay open over
        // whatever the parent shows next.
        hideKeyboard()
        val selectedInfo: BasicEntry? = projectEditViewModel.selectedEntry
        if (selectedInfo != null && fragment != null) {
            fragment.requestDelete(selectedInfo)
        }
    }

    private fun onDueDateTextClick(view: View?) {
        showDueDatePicker()
    }

    private fun onDueDateRowClick(view: View?) {
        showDueDatePicker()
    }

    private fun onStartDateTextClick(view: View?) {
        showStartDatePicker()
    }

    private fun onStartDateRowClick(view: View?) {
        showStartDatePicker()
    }

    private fun onProjectPickClick(fragment: ProjectEditFragment?, view: View?) {
        // The parent receives the fixed request code 502 for its search.
        fragment?.openSearch(502)
    }

    private fun onCompleteToggleClick(v: View?) {
        // The keyboard is hidden first so the text field loses focus before the checkbox label
        // changes.
        hideKeyboard()
        // isCompleted drives both the checkbox state and its complete/not-complete label.
        projectEditViewModel.isCompleted = !projectEditViewModel.isCompleted
        projectEditViewModel.changed = true
        updateCompleteCheckbox()
    }

    private fun hideKeyboard() {
        binding?.inputField?.clearFocus()
        KeyboardUtils.hideKeyboard(activity, binding?.root)
    }

    private fun showDueDatePicker() {
        hideKeyboard()
        // The time of day is added only when a day is set. With no due date, the picker opens at
        // DateUtils.now() plus defaultEndTime.
        var dueTime = projectEditViewModel.dueDate + (if (projectEditViewModel.dueDate == 0L) 0L else projectEditViewModel.endTime)
        if (dueTime == 0L) {
            dueTime = DateUtils.now() + ProjectEditViewModel.defaultEndTime
        }
        DateTimePickers.showDateTimePicker(requireActivity() as AppCompatActivity,
            dueTime, object : DateTimePickerDialog.OnDateTimeSelectedListener {
                override fun onDateTimeSelected(timestamp: Long) {
                    // A zero timestamp from the picker means the value was cleared, not a chosen
                    // date.
                    if (timestamp == 0L) {
                        // The start date is cleared together with the due date only while
                        // commentText is GONE.
                        if (binding?.commentText?.visibility == View.GONE) {
                            clearStartDate()
                        }
                        clearDueDate()
                    } else {
                        val cal: Calendar = GregorianCalendar(TimeZone.getDefault())
                        // The picker value is converted through toLocalSeconds and then multiplied
                        // by 1000, because Date takes milliseconds.
                        val time: Long = DateUtils.toLocalSeconds(timestamp) * 1000
                        cal.time = Date(time)

                        val dueDay = cal[Calendar.YEAR]
                        val dueMonth = cal[Calendar.MONTH]
                        // Calendar.MONTH is zero-based, and it is passed to dateToSeconds as is.
                        val dueDate = cal[Calendar.DATE]

                        val dueHour = cal[Calendar.HOUR_OF_DAY]
                        val dueMinute = cal[Calendar.MINUTE]

                        // The time is applied before the date, so applyDueDate keeps the chosen
                        // endTime. Only a pick of 00:00 yields endTime 0, which applyDueDate then
                        // replaces with defaultEndTime. The first reconciliation, inside
                        // applyDueTime, still sees the old dueDate.
                        applyDueTime(dueHour, dueMinute)
                        applyDueDate(dueDay, dueMonth, dueDate)
                    }
                }
            })
    }

    private fun showStartDatePicker() {
        hideKeyboard()
        // With no start day set, the picker opens at DateUtils.now() plus defaultStartTime.
        var startTime = projectEditViewModel.startDate + (if (projectEditViewModel.startDate == 0L) 0L else projectEditViewModel.startTime)
        if (startTime == 0L) {
            startTime = DateUtils.now() + ProjectEditViewModel.defaultStartTime
        }
        DateTimePickers.showDateTimePicker(requireActivity() as AppCompatActivity,
            startTime, object : DateTimePickerDialog.OnDateTimeSelectedListener {
                override fun onDateTimeSelected(timestamp: Long) {
                    if (timestamp == 0L) {
                        clearStartDate()
                    } else {
                        val cal: Calendar = GregorianCalendar(TimeZone.getDefault())
                        val time: Long = DateUtils.toLocalSeconds(timestamp) * 1000
                        cal.time = Date(time)
                        val startDay = cal[Calendar.YEAR]
                        val startMonth = cal[Calendar.MONTH]
                        val startDate = cal[Calendar.DATE]

                        val startHour = cal[Calendar.HOUR_OF_DAY]
                        val startMinute = cal[Calendar.MINUTE]

                        // Same order as the due picker: applyStartTime writes startTime first, so
                        // a 00:00 pick reaches the zero-time branch in applyStartDate.
                        applyStartTime(startHour, startMinute)
                        applyStartDate(startDay, startMonth, startDate)
                    }
                }
            })
    }

    /**
     * Sets pendingSave as well as changed, updates the label from the combined day and time, and
     * then pulls the start back if it now falls after the due moment.
     */
    private fun applyDueDate(year: Int, month: Int, day: Int) {
        // set due date
        projectEditViewModel.changed = true
        projectEditViewModel.pendingSave = true
        projectEditViewModel.dueDate = DateUtils.dateToSeconds(year, month, day)
        // A negative day value is clamped to 0, which every check here treats as no due date.
        if (projectEditViewModel.dueDate < 0) {
            projectEditViewModel.dueDate = 0L
        }
        if (projectEditViewModel.endTime <= 0) {
            projectEditViewModel.endTime = ProjectEditViewModel.defaultEndTime
        }
        val until = projectEditViewModel.dueDate + projectEditViewModel.endTime
        // topLayout is visible only while no due date is set. A shown date hides it, and the none
        // state shows it again.
        binding?.topLayout?.visibility = View.GONE
        binding?.statusText?.text = DateUtils.formatDateTime(until, true, activity)
        binding?.statusText?.setTextColor(ContextCompat.getColor(requireContext(),
            R.color.text_color_primary))
        keepStartBeforeEnd()
    }

    private fun showDueDate() {
        Logger.debug("End Date: [%tc]", projectEditViewModel.dueDate * 1000)
        binding?.topLayout?.visibility = View.GONE
        binding?.statusText?.text = DateUtils.formatDateTime(projectEditViewModel.dueDate
                + projectEditViewModel.endTime, true, activity)
        binding?.statusText?.setTextColor(ContextCompat.getColor(requireContext(),
            R.color.text_color_primary))
    }

    private fun applyDueTime(hour: Int, minute: Int) {
        projectEditViewModel.changed = true
        projectEditViewModel.pendingSave = true
        // For example, 14:30 gives 52200. The log prints 52200/3600 = 14 and 52200%3600/60 = 30,
        // that is "14:30".
        projectEditViewModel.endTime = toSecondsOfDay(hour, minute)
        Logger.info("Due time is set to [%02d:%02d]", projectEditViewModel.endTime / 3600,
            projectEditViewModel.endTime % 3600 / 60)
        keepStartBeforeEnd()
    }

    /** Stores the due date in the project and splits it into day and time of day.  */
    private fun setDueDate(dueDate: Long) {
        // This creates a project when none exists, so setDueDate also works on a view model that
        // has not loaded one yet.
        if (projectEditViewModel.project == null) {
            projectEditViewModel.project = GtdProject()
        }
        projectEditViewModel.project?.dueDate = dueDate
        // The value is split into the start of its day plus seconds into that day, matching the
        // dueDate + endTime pairs used elsewhere.
        projectEditViewModel.dueDate = DateUtils.startOfDay(dueDate)
        projectEditViewModel.endTime = DateUtils.getTimeOfDay(dueDate)
        // This writes the label text but leaves topLayout's visibility as it was.
        updateDateTimeText(binding?.statusText, dueDate)
    }

    private fun applyStartDate(year: Int, month: Int, day: Int) {
        // set start date
        projectEditViewModel.changed = true
        projectEditViewModel.pendingSave = true
        projectEditViewModel.startDate = DateUtils.dateToSeconds(year, month, day)
        if (projectEditViewModel.startDate < 0) {
            projectEditViewModel.startDate = 0L
        }
        if (projectEditViewModel.startTime <= 0) {
            // With no time of day, defaultStartTime is used unless isSameDate accepts the start in
            // milliseconds. In that case the current clock time is used: 09:05 gives 9*3600 + 5*60
            // = 32700.
            if (!projectEditViewModel.isSameDate((projectEditViewModel.startDate + projectEditViewModel.startTime) * 1000)) {
                projectEditViewModel.startTime = ProjectEditViewModel.defaultStartTime
            } else {
                projectEditViewModel.selectedDate?.setToNow()
                projectEditViewModel.startTime =
                    ((projectEditViewModel.selectedDate?.hour ?: 0) * 3600
                            + (projectEditViewModel.selectedDate?.minute ?: 0) * 60).toLong()
            }
        }
        val startTime = projectEditViewModel.startDate + projectEditViewModel.startTime
        binding?.bottomLayout?.visibility = View.GONE
        binding?.commentText?.text = DateUtils.formatDateTime(startTime, true, activity)
        binding?.commentText?.setTextColor(ContextCompat.getColor(requireContext(),
            R.color.text_color_primary))
        // Here the due date is moved, not the start, because the start is the value just chosen.
        keepEndAfterStart()
    }

    private fun showStartDate() {
        Logger.debug("Start Date: [%tc]", projectEditViewModel.startDate * 1000)
        binding?.bottomLayout?.visibility = View.GONE
        binding?.commentText?.text = DateUtils.formatDateTime(projectEditViewModel.startDate
                + projectEditViewModel.startTime, true, activity)
        binding?.commentText?.setTextColor(ContextCompat.getColor(requireContext(),
            R.color.text_color_primary))
    }

    private fun applyStartTime(hour: Int, minute: Int) {
        projectEditViewModel.changed = true
        projectEditViewModel.pendingSave = true
        projectEditViewModel.startTime = toSecondsOfDay(hour, minute)
        Logger.info("Start time is set to [%02d:%02d]", projectEditViewModel.startTime / 3600,
            projectEditViewModel.startTime % 3600 / 60)
        keepEndAfterStart()
    }

    /** Stores the start date in the project and splits it into day and time of day.  */
    private fun setStartDate(startDate: Long) {
        // Same lazy creation as setDueDate, so both setters can write into project.
        if (projectEditViewModel.project == null) {
            projectEditViewModel.project = GtdProject()
        }
        projectEditViewModel.project?.startDate = startDate
        // Same split as setDueDate, into startDate plus startTime.
        projectEditViewModel.startDate = DateUtils.startOfDay(startDate)
        projectEditViewModel.startTime = DateUtils.getTimeOfDay(startDate)
        updateDateTimeText(binding?.commentText, startDate)
    }

    /**
     * Runs only when a due date exists. For example, start D+1 at 10:00 and due D at 09:00 give
     * dueTime < startTime, so the start moves to day D and its time is clamped from 36000 to
     * 32400, equal to the due moment.
     */
    private fun keepStartBeforeEnd() {
        if (projectEditViewModel.dueDate > 0) {
            val dueTime = projectEditViewModel.dueDate + projectEditViewModel.endTime
            val startTime = projectEditViewModel.startDate + projectEditViewModel.startTime
            if (dueTime < startTime) {
                projectEditViewModel.startDate = projectEditViewModel.dueDate
                if (projectEditViewModel.startTime > projectEditViewModel.endTime) {
                    projectEditViewModel.startTime = projectEditViewModel.endTime
                }
                refreshStartDateLabel()
            }
        }
    }

    /**
     * This mirrors keepStartBeforeEnd in the other direction. With start D at 10:00 and due D-1 at
     * 09:00, the due day becomes D and endTime rises to 36000. Nothing happens while dueDate is 0.
     */
    private fun keepEndAfterStart() {
        if (projectEditViewModel.dueDate > 0) {
            val dueTime = projectEditViewModel.dueDate + projectEditViewModel.endTime
            val startTime = projectEditViewModel.startDate + projectEditViewModel.startTime
            if (dueTime < startTime) {
                projectEditViewModel.dueDate = projectEditViewModel.startDate
                if (projectEditViewModel.endTime < projectEditViewModel.startTime) {
                    projectEditViewModel.endTime = projectEditViewModel.startTime
                }
                refreshDueDateLabel()
            }
        }
    }

    private fun showNoFolder() {
        // Clearing the field here keeps the view model consistent with the "no folder" label.
        projectEditViewModel.parentFolder = null
        binding?.descriptionText?.text = getString(R.string.no_folder)
    }

    private fun updateCompleteCheckbox() {
        // The checked state and the label are both taken from isCompleted, so they cannot disagree
        // after this call.
        binding?.checkBox?.isChecked = projectEditViewModel.isCompleted
        if (projectEditViewModel.isCompleted) {
            binding?.checkBox?.setText(R.string.project_complete)
        } else {
            binding?.checkBox?.setText(R.string.project_not_complete)
        }
    }

    /** Shows the formatted date and time in the given view  */
    private fun updateDateTimeText(view: TextView?, dateTime: Long) {
        // Produces "<date>, <time>" with both parts from DateUtils, unlike the single
        // formatDateTime call used for picker results.
        val text = String.format(Locale.getDefault(), "%s, %s",
            DateUtils.formatDate(dateTime, activity),
            DateUtils.formatTime(dateTime))
        view?.text = text
    }

    companion object {
        /**
         * Counts seconds since midnight from hour and minute, with seconds always zero. For
         * example, 23:59 gives 23*3600 + 59*60 = 86340.
         */
        private fun toSecondsOfDay(hour: Int, minute: Int): Long {
            val seconds = 60
            return (hour * seconds * seconds + minute * seconds).toLong()
        }
    }
}
