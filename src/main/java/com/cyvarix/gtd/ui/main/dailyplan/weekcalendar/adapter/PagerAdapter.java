package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.fragment.WeekFragment;

import java.util.Calendar;

/**
 * One page per week. The page index of the week holding the given date is that date's week of the
 * year (the pager opens there); lower indexes are earlier weeks, higher ones later weeks, up to two
 * years ahead. Days are end-of-day (23:59:59) calendars, the form the daily plan uses.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private static final int WEEKS_AHEAD = 104;

    private final int startPosition;
    private final Calendar startWeekFirstDay;

    public PagerAdapter(FragmentManager fm, Calendar date) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.startPosition = date.get(Calendar.WEEK_OF_YEAR);
        Calendar day = WeekFragment.dayOf(date);
        // back to the first day of the week
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        this.startWeekFirstDay = day;
    }

    /**
     * The first day of the week shown at the position, a new calendar on every call.
     */
    public Calendar getFirstDay(int position) {
        Calendar day = (Calendar) startWeekFirstDay.clone();
        day.add(Calendar.DAY_OF_MONTH, 7 * (position - startPosition));
        return day;
    }

    @Override
    public Fragment getItem(int position) {
        return WeekFragment.newInstance(getFirstDay(position));
    }

    @Override
    public int getCount() {
        return startPosition + WEEKS_AHEAD;
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged, so they pick up a changed selection.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
