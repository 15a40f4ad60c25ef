package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.eventbus;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The events passed over {@link BusProvider} between the week calendar, its pager and the pages.
 */
public final class Event {

    private Event() {
    }

    /**
     * A day cell was tapped.
     */
    public static final class OnDateClickEvent {
        private final Calendar dateTime;

        public OnDateClickEvent(Calendar dateTime) {
            this.dateTime = dateTime;
        }

        public Calendar getDateTime() {
            return dateTime;
        }
    }

    /**
     * The pager moved to another week.
     */
    public static final class OnWeekChange {
        private final Calendar firstDayOfTheWeek;

        public OnWeekChange(Calendar firstDayOfTheWeek) {
            this.firstDayOfTheWeek = firstDayOfTheWeek;
        }

        public Calendar getFirstDayOfTheWeek() {
            return firstDayOfTheWeek;
        }
    }

    /**
     * The calendar is to show and select this date.
     */
    public static final class SetSelectedDateEvent {
        private final Calendar selectedDate;

        public SetSelectedDateEvent(Calendar selectedDate) {
            this.selectedDate = selectedDate;
        }

        public Calendar getSelectedDate() {
            return selectedDate;
        }
    }

    /**
     * The pages redraw their days (selection, indicators).
     */
    public static final class OnUpdateUi {
    }

    /**
     * A page bound one day cell; the calendar's decorator styles it.
     */
    public static final class OnDayDecorateEvent {
        private final View view;
        private final TextView dayTextView;
        private final Calendar dateTime;
        private final Calendar selectedDateTime;
        private final Calendar today;

        public OnDayDecorateEvent(View view, TextView dayTextView, Calendar dateTime,
                                  Calendar selectedDateTime, Calendar today) {
            this.view = view;
            this.dayTextView = dayTextView;
            this.dateTime = dateTime;
            this.selectedDateTime = selectedDateTime;
            this.today = today;
        }

        public View getView() {
            return view;
        }

        public TextView getDayTextView() {
            return dayTextView;
        }

        public Calendar getDateTime() {
            return dateTime;
        }

        public Calendar getSelectedDateTime() {
            return selectedDateTime;
        }

        public Calendar getToday() {
            return today;
        }
    }
}
