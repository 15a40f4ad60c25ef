package com.cyvarix.gtd.ui.widgets.materialcalendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Month calendar of the date picker dialog: a header with the month and arrows to the previous and
 * next month, a row of weekday names starting at the configured first day of the week, and six
 * rows of day cells. Tapping a day selects it and reports the start of that day to the listener.
 * All days are counted in the time zone of the last calendar passed to setDate (the device zone
 * until then), so a day reported here is midnight of that day in that zone.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int ROWS = 6;
    private static final int DAYS_IN_WEEK = 7;

    private TimeZone timeZone = TimeZone.getDefault();
    private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    /** First day of the month shown, at midnight. */
    private Calendar shownMonth;
    /** The selected day at midnight, or null when no day is selected. */
    private Calendar selectedDay;
    private OnDateClickListener onDateClickListener;

    private TextView monthTitle;
    private final TextView[] weekdayLabels = new TextView[DAYS_IN_WEEK];
    private final TextView[] dayCells = new TextView[ROWS * DAYS_IN_WEEK];
    private int accentColor;

    public MaterialCalendarView(Context context) {
        super(context);
        init(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        accentColor = resolveColor(context, android.R.attr.colorAccent, 0xFF2196F3);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = createCell(context, "\u2039");
        previous.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        previous.setOnClickListener(view -> moveMonth(-1));
        monthTitle = createCell(context, "");
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = createCell(context, "\u203A");
        next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        next.setOnClickListener(view -> moveMonth(1));
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(HORIZONTAL);
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView label = createCell(context, "");
            label.setAlpha(0.6f);
            weekdayLabels[i] = label;
            weekdays.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < ROWS; row++) {
            LinearLayout week = new LinearLayout(context);
            week.setOrientation(HORIZONTAL);
            for (int column = 0; column < DAYS_IN_WEEK; column++) {
                TextView cell = createCell(context, "");
                dayCells[row * DAYS_IN_WEEK + column] = cell;
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        shownMonth = startOfMonth(Calendar.getInstance(timeZone));
        render();
    }

    /**
     * Sets the weekday the rows start with, as a Calendar constant (1 Sunday to 7 Saturday).
     */
    public MaterialCalendarView setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        render();
        return this;
    }

    public MaterialCalendarView setOnDateClickListener(OnDateClickListener listener) {
        this.onDateClickListener = listener;
        return this;
    }

    /**
     * Marks the day of the given calendar as selected, without telling the listener.
     */
    public MaterialCalendarView setLastSelectedDay(Calendar day) {
        selectedDay = startOfDay(day);
        render();
        return this;
    }

    /**
     * Shows the month of the given calendar and counts days in its time zone from now on.
     */
    public void setDate(Calendar date) {
        timeZone = date.getTimeZone();
        shownMonth = startOfMonth(date);
        if (selectedDay != null) {
            selectedDay = startOfDay(selectedDay);
        }
        render();
    }

    private void moveMonth(int months) {
        shownMonth.add(Calendar.MONTH, months);
        render();
    }

    private void onDayClicked(Calendar day) {
        selectedDay = day;
        render();
        if (onDateClickListener != null) {
            // The listener reads the day's fields in the device's zone, so it gets that zone's
            // midnight of the tapped day, whatever zone the month is shown in.
            Calendar local = Calendar.getInstance();
            local.clear();
            local.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            onDateClickListener.onDateClick(local.getTime());
        }
    }

    private void render() {
        if (shownMonth == null) {
            return;
        }
        SimpleDateFormat titleFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
        titleFormat.setTimeZone(timeZone);
        monthTitle.setText(titleFormat.format(shownMonth.getTime()));

        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            weekdayLabels[i].setText(names[(firstDayOfWeek - 1 + i) % DAYS_IN_WEEK + 1]);
        }

        // The first cell is the first day of the month moved back to the start of its week.
        Calendar day = (Calendar) shownMonth.clone();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        int month = shownMonth.get(Calendar.MONTH);
        for (TextView cell : dayCells) {
            final Calendar cellDay = (Calendar) day.clone();
            if (cellDay.get(Calendar.MONTH) == month) {
                cell.setVisibility(View.VISIBLE);
                cell.setText(String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)));
                cell.setOnClickListener(view -> onDayClicked(cellDay));
                boolean selected = selectedDay != null && isSameDay(selectedDay, cellDay);
                cell.setBackground(selected ? selectionCircle() : null);
                cell.setSelected(selected);
            } else {
                // Days of the neighbouring months leave their cell empty.
                cell.setVisibility(View.INVISIBLE);
                cell.setText("");
                cell.setOnClickListener(null);
                cell.setBackground(null);
                cell.setSelected(false);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private GradientDrawable selectionCircle() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(accentColor);
        return circle;
    }

    private Calendar startOfDay(Calendar source) {
        Calendar day = Calendar.getInstance(timeZone);
        day.clear();
        day.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    private Calendar startOfMonth(Calendar source) {
        Calendar month = startOfDay(source);
        month.set(Calendar.DAY_OF_MONTH, 1);
        return month;
    }

    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    private TextView createCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }

    private static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }

    /**
     * Told about a tapped day, as the start of that day in the device's zone.
     */
    public interface OnDateClickListener {
        void onDateClick(Date selectedDate);
    }
}
