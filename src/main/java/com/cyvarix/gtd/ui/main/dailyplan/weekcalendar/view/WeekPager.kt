/*
 * Shows the week calendar as a horizontally paged ViewPager, one page per week, backed by
 * PagerAdapter. Construction assigns a free view id, registers the pager on the shared Otto bus
 * and builds the pager around the current date. An incoming SetSelectedDateEvent rebuilds it
 * around the new date. Page swipes become OnWeekChange events, and indicator data reaches the week
 * pages through the static WeekFragment.events followed by an OnUpdateUi event.
 */
package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.LongSparseArray
import androidx.viewpager.widget.ViewPager
import com.squareup.otto.Subscribe
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.adapter.PagerAdapter
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.eventbus.BusProvider
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.eventbus.Event
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.fragment.WeekFragment
import app.util.DateUtils
import java.util.Calendar
import java.util.TimeZone

class WeekPager : ViewPager {

    private var adapter: PagerAdapter? = null
    /**
     * Index of the last selected page; the change listener compares against it so reselecting the
     * same page posts nothing.
     */
    private var pos: Int = 0
    private var busProvider: BusProvider? = null

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    private fun initPager(calendar: Calendar) {

        // The start page index is the calendar's WEEK_OF_YEAR, so a date in week 12 opens page 12.
        pos = calendar.get(Calendar.WEEK_OF_YEAR)

        // The view must sit in an AppCompatActivity; any other context makes this cast throw.
        val fm = (context as AppCompatActivity).supportFragmentManager
        adapter = PagerAdapter(fm, calendar)
        setAdapter(adapter)

        overScrollMode = View.OVER_SCROLL_NEVER

        // Set before the listener is added, so the initial jump to this page posts no
        // OnWeekChange.
        currentItem = pos

        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (pos != position) {
                    if (adapter != null && busProvider != null) {
                        busProvider!!.post(Event.OnWeekChange(adapter!!.getFirstDay(position)))
                    }
                    pos = position
                }
            }
        })

        // Seeds the shared selection with today only when nothing is selected yet.
        if (WeekFragment.selectedDateTime == null) {
            val calendarInstance = Calendar.getInstance(TimeZone.getDefault())
            calendarInstance.firstDayOfWeek = DateUtils.firstDayOfWeek
            WeekFragment.selectedDateTime = calendarInstance
        }
    }


    private fun initialize() {
        busProvider = BusProvider.getInstance()
        id = idCheck()
        // In the layout editor the bus and fragments are skipped, leaving an empty pager.
        if (!isInEditMode) {
            busProvider?.register(this)
            val calendarInstance = Calendar.getInstance(TimeZone.getDefault())
            calendarInstance.firstDayOfWeek = DateUtils.firstDayOfWeek
            initPager(calendarInstance)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
        // Deferred to a later message-loop turn so the adapter refreshes its pages after the
        // restored state has been applied.
        post { adapter?.notifyDataSetChanged() }
    }

    // Returns the first view id, starting from 1, that is not used by a child view.
    private fun idCheck(): Int {
        var id = 0
        do {
            id++
        } while (findViewById<View>(id) != null)
        return id
    }

    @Subscribe
    fun setSelectedDate(event: Event.SetSelectedDateEvent) {
        // Cloned so that changing firstDayOfWeek does not alter the calendar carried by the event.
        val newCalendar = event.selectedDate.clone() as Calendar
        newCalendar.firstDayOfWeek = DateUtils.firstDayOfWeek
        WeekFragment.selectedDateTime = newCalendar
        initPager(newCalendar)
    }

    fun setVisibilityOfIndicators(events: LongSparseArray<Any>?) {
        WeekFragment.events = events
        busProvider?.post(Event.OnUpdateUi())
    }

}
