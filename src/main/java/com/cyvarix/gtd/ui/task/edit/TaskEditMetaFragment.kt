/*
 * Edits a task's extra details inside TaskEditFragment: its cover, favourite flag and context,
 * plus an export of the task to the device calendar. All state lives in the TaskEditViewModel
 * scoped to the parent fragment, so this screen works on a view model shared with that parent.
 * Click handlers change the view model, redraw the affected part and set isChanged. onResume
 * redraws favourite, context and cover from the view model each time the fragment returns. The
 * calendar export fills the view model's reusable insertIntent and starts it.
 */
package com.cyvarix.gtd.ui.task.edit

import android.content.ActivityNotFoundException
import android.graphics.Color
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.text.format.Time
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.CoverItem
import com.cyvarix.gtd.ui.MainActivity
import app.databinding.ContextDetailsBinding
import app.di.Injectable
import app.dialog.CoverPickerDialog
import app.settings.AppSettings
import app.sorting.MetaSync
import app.util.DateUtils
import app.util.Drawables
import app.util.UiUtils

class TaskEditMetaFragment : Fragment(), Injectable {

    /**
     * Both fields are assigned from outside this class and must be set before onResume, since
     * updateCover reads them and an unset lateinit throws.
     */
    lateinit var mainActivity: MainActivity
    lateinit var appStorage: AppSettings

    private lateinit var taskEditFragment: TaskEditFragment
    private lateinit var taskEditViewModel: TaskEditViewModel
    private lateinit var fragmentBinding: ContextDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Must be hosted as a child of TaskEditFragment; any other parent makes this cast throw.
        taskEditFragment = parentFragment as TaskEditFragment
        // Scoping to the parent lets this fragment share one view model with anything else that
        // scopes to the same parent.
        taskEditViewModel = ViewModelProvider(taskEditFragment).get(TaskEditViewModel::class.java)

        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_task_meta, container, false)

        fragmentBinding.exportToCalendarButton.setOnClickListener { onCalendarButtonClick(it) }
        fragmentBinding.contextLayout.setOnClickListener { onLocationClick(it) }
        fragmentBinding.selectTaskCover.setOnClickListener { onCoverClick(it) }
        fragmentBinding.favoriteButton.setOnClickListener { onFavoriteClick(it) }

        return fragmentBinding.root
    }

    private fun onCoverClick(view: View) {
        val dialog = CoverPickerDialog()
        dialog.show(childFragmentManager, CoverPickerDialog.tag)
        // The listener writes the chosen cover to the view model, redraws it and marks the task as
        // changed.
        dialog.setListener(object : CoverPickerDialog.CoverSelectionListener {
            override fun onCoverSelected(coverItem: CoverItem) {
                taskEditViewModel.coverItem = coverItem
                updateCover()
                taskEditViewModel.isChanged = true
            }
        })
    }

    private fun onFavoriteClick(view: View) {
        // The favourite state is stored in isFavorite, and updateFavoriteState reads the same flag.
        taskEditViewModel.isFavorite = !taskEditViewModel.isFavorite
        updateFavoriteState()
        taskEditViewModel.isChanged = true
    }

    private fun onCalendarButtonClick(view: View) {
        addToCalendar()
    }

    private fun onLocationClick(view: View) {
        taskEditFragment.openSearch(501)
    }

    override fun onResume() {
        super.onResume()
        updateFavoriteState()

        // A null context shows the placeholder. A context with an empty id is left undrawn here
        // and is shown only if the second check below finds a project with a default context id.
        if (taskEditViewModel.context == null) {
            showNoContext()
        } else if (!TextUtils.isEmpty(taskEditViewModel.context?.id)) {
            showContext()
        }

        if (taskEditViewModel.project != null && !TextUtils.isEmpty(taskEditViewModel.project?.defaultContextId)) {
            if (taskEditViewModel.context != null) {
                showContext()
            }
        }

        updateCover()
    }

    private fun updateCover() {
        // A task with no cover shows the default cover from MetaSync.
        val coverItem = taskEditViewModel.coverItem ?: MetaSync.instance.defaultCoverItem()

        fragmentBinding.selectedTaskCover.setImageResource(coverItem.previewResourceId)
        // Cover index 0 gets a filled background, colorBackground in the dark theme and the accent
        // colour otherwise; every other cover sits on a transparent card.
        val backgroundColor: Int =
            if (coverItem.index == 0)
                if (appStorage.isDarkTheme)
                    ContextCompat.getColor(mainActivity, R.color.colorBackground)
                else
                    UiUtils.resolveThemeAttribute(mainActivity, R.attr.colorAccent)
            else
                ContextCompat.getColor(mainActivity, android.R.color.transparent)
        fragmentBinding.selectedTaskCoverBackground.setCardBackgroundColor(backgroundColor)
    }

    private fun updateFavoriteState() {
        // A completed task hides the button, but its label and icon are still updated.
        if (taskEditViewModel.isCompleted) {
            fragmentBinding.favoriteButton.visibility = View.GONE
        } else {
            fragmentBinding.favoriteButton.visibility = View.VISIBLE
        }

        // A favourite offers removal with a red-tinted unstar icon; otherwise the button offers
        // adding with a favourites-tinted icon.
        if (taskEditViewModel.isFavorite) {
            val starOutlineIcon = Drawables.loadDrawable(requireContext(), R.drawable.ic_unstar_white_24dp)

            fragmentBinding.favoriteButtonText.setText(R.string.remove_from_favorites)
            fragmentBinding.favoriteButtonIcon.setImageDrawable(starOutlineIcon)
            Drawables.tintDrawable(starOutlineIcon, ContextCompat.getColor(requireContext(), R.color.colorRed))

        } else {
            val favoriteIcon = Drawables.loadDrawable(requireContext(), R.drawable.ic_favorite_outline_white_24dp)
            fragmentBinding.favoriteButtonText.setText(R.string.add_to_favorites)
            fragmentBinding.favoriteButtonIcon.setImageDrawable(favoriteIcon)
            Drawables.tintDrawable(favoriteIcon, ContextCompat.getColor(requireContext(), R.color.colorFavorites))
        }

    }

    private fun showNoContext() {
        val drawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_no_context_list_light)
        Drawables.tintDrawable(drawable, ContextCompat.getColor(requireContext(), R.color.colorLightGrey))
        fragmentBinding.contextIcon.setImageDrawable(drawable)
        fragmentBinding.parentContextText.text = getString(R.string.no_context)
        fragmentBinding.parentContextText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))

        val addIconDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_add_white_24dp)
        // getDrawable can return null; then the arrow keeps its previous image.
        if (addIconDrawable != null) {
            Drawables.tintDrawable(addIconDrawable, UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent))
            fragmentBinding.parentContextArrow.setImageDrawable(addIconDrawable)
        }
    }

    private fun addToCalendar() {
        val title = taskEditViewModel.title
        // Export needs a title; without one the parent shows its validation error and no intent is
        // sent.
        if (TextUtils.isEmpty(title)) {
            taskEditFragment.showValidationError()
            return
        }
        // Times are held in seconds as the stored date plus the time of day, then multiplied by
        // 1000 for milliseconds. For example, originalEnd 86400 and endTime 3600 give 90000 s,
        // which is 90000000 ms. A zero originalEnd keeps end at 0, and endTime is then ignored.
        var end: Long = taskEditViewModel.originalEnd.toLong()
        if (taskEditViewModel.originalEnd.toLong() != 0L) {
            end += taskEditViewModel.endTime.toLong()
        }
        end *= 1000

        var start: Long = taskEditViewModel.originalStart.toLong()
        if (taskEditViewModel.originalStart.toLong() != 0L) {
            start += taskEditViewModel.startTime.toLong()
        }
        start *= 1000

        // With no dates at all, the event starts and ends now. If only one side is set, it is
        // copied to the other, so the event has zero length.
        if (end == 0L && start == 0L) {
            val currentTime = Time()
            currentTime.setToNow()
            taskEditViewModel.insertIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, currentTime.toMillis(true))
            taskEditViewModel.insertIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, currentTime.toMillis(true))
        } else {
            if (end == 0L) {
                end = start
            }
            if (start == 0L) {
                start = end
            }

            // The value is read as GMT and shifted by DateUtils.convertToLocal before being passed
            // on. toMillis(true) works out daylight saving itself rather than trusting the isDst
            // field.
            val startUtcTime = Time("GMT")
            startUtcTime.set(start)
            val startLocalTime = DateUtils.convertToLocal(startUtcTime)

            taskEditViewModel.insertIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startLocalTime.toMillis(true))

            val endUtcTime = Time("GMT")
            endUtcTime.set(end)
            val endLocalTime = DateUtils.convertToLocal(endUtcTime)
            taskEditViewModel.insertIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endLocalTime.toMillis(true))
        }

        val description = taskEditViewModel.description

        if (!TextUtils.isEmpty(title)) {
            taskEditViewModel.insertIntent.putExtra(CalendarContract.Events.TITLE, title)
        }
        // insertIntent lives in the view model and is reused across exports, so an empty
        // description or a missing context removes the extras left by an earlier export.
        if (!TextUtils.isEmpty(description)) {
            taskEditViewModel.insertIntent.putExtra(CalendarContract.Events.DESCRIPTION, description)
        } else {
            taskEditViewModel.insertIntent.removeExtra(CalendarContract.Events.DESCRIPTION)
        }
        // The context's name is sent as the event location.
        if (taskEditViewModel.context != null) {
            taskEditViewModel.insertIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, taskEditViewModel.context?.name)
        } else {
            taskEditViewModel.insertIntent.removeExtra(CalendarContract.Events.EVENT_LOCATION)
        }

        taskEditViewModel.insertIntent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)

        try {
            startActivity(taskEditViewModel.insertIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "Calendar application not found", Toast.LENGTH_LONG).show()
        }

    }

    private fun showContext() {
        val contextIconDrawable = Drawables.loadDrawable(requireContext(), R.drawable.ic_context_white_24dp)
        Drawables.tintDrawable(contextIconDrawable, UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent))
        fragmentBinding.contextIcon.setImageDrawable(contextIconDrawable)
        fragmentBinding.parentContextText.text = taskEditViewModel.context?.name
        fragmentBinding.parentContextText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_color_primary
            )
        )

        // The arrow tint is a fixed colour rather than a theme attribute; a null drawable leaves
        // the previous arrow.
        val arrowDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_right_header)
        if (arrowDrawable != null) {
            Drawables.tintDrawable(arrowDrawable, Color.parseColor("#d8d8d8"))
            fragmentBinding.parentContextArrow.setImageDrawable(arrowDrawable)
        }
    }

    companion object Factory {
        /**
         * Creates the fragment without arguments, since all of its state comes from the parent's
         * view model.
         */
        fun newInstance() = TaskEditMetaFragment()
    }
}
