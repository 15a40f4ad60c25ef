package com.cyvarix.gtd.fragments.dailyplan.weekcalendar.listener;

import g.c.a.b_2;

public interface OnDateChangeListener {
    /**
     * Called with the new date each time the date changes.
     */
    void onDateChange(b_2 date);
}
