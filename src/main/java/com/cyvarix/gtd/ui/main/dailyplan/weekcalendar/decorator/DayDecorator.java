/*
 * Contract for styling one day cell of the week calendar, given its date, the selected date and
 * today's date.
 */
package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.decorator;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

public interface DayDecorator {
    void decorate(View rootView, TextView dayView, Calendar date, Calendar selectedDate,
                  Calendar todayDate);
}
