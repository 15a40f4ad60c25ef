/*
 * Callback invoked with a `Calendar` holding the newly chosen date.
 */
package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.listener;

import java.util.Calendar;

public interface OnDateChangeListener {
    void onDateChange(Calendar date);
}
