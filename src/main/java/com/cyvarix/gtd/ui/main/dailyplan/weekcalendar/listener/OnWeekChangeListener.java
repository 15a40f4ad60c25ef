package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.listener;

import java.util.Calendar;

public interface OnWeekChangeListener {
    /**
     * firstDayOfTheWeek gives the new week.
     */
    void onWeekChange(Calendar firstDayOfTheWeek);
}
