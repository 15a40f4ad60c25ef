package com.cyvarix.gtd.fragments.dailyplan.weekcalendar.listener;

import g.c.a.b_2;

public interface OnWeekChangeListener {
    /**
     * forward gives the direction of the move; firstDayOfTheWeek gives the new week.
     */
    void onWeekChange(b_2 firstDayOfTheWeek, boolean forward);
}
