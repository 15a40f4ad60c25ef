/*
 * Styles one day cell by comparing its date with the selected date and with today on year and day
 * of year only, so the time of day never matters. Each of the three branches sets the background,
 * the text colour and the typeface. A reused view therefore never keeps the styling of the day it
 * showed before.
 */
package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.decorator;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The selected day sits on a filled circle in the selected colours; today is written bold in the
 * fill colour; other days use the default text colour.
 */
public class DefaultDayDecorator implements DayDecorator {

    private final int selectedTextColor;
    private final int selectedBackgroundColorFill;
    private final int defaultTextColor;
    private final float circleSize;

    /**
     * @param circleSize diameter of the selection circle in pixels, -1 to fit the day text
     */
    public DefaultDayDecorator(Context context, int selectedTextColor, int selectedBackgroundColorFill,
                               int defaultTextColor, float circleSize) {
        this.selectedTextColor = selectedTextColor;
        this.selectedBackgroundColorFill = selectedBackgroundColorFill;
        this.defaultTextColor = defaultTextColor;
        this.circleSize = circleSize;
    }

    /**
     * Null on either side counts as a different day. A null selected date or today therefore falls
     * through to the next branch.
     */
    private static boolean sameDay(Calendar first, Calendar second) {
        return first != null && second != null
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void decorate(View rootView, TextView dayView, Calendar date, Calendar selectedDate,
                         Calendar todayDate) {
        if (sameDay(date, selectedDate)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selectedBackgroundColorFill);
            // Zero or any negative size, such as the documented -1, sets no intrinsic size, so the
            // oval is stretched to the bounds of the day view.
            if (circleSize > 0) {
                circle.setSize((int) circleSize, (int) circleSize);
            }
            dayView.setBackground(circle);
            dayView.setTextColor(selectedTextColor);
            // Text already takes the selected colour here, so the bold weight is all that marks a
            // selected today.
            dayView.setTypeface(null, sameDay(date, todayDate) ? Typeface.BOLD : Typeface.NORMAL);
        } else if (sameDay(date, todayDate)) {
            // The background is cleared because the view may come from a cell that carried the
            // selection circle.
            dayView.setBackground(null);
            dayView.setTextColor(selectedBackgroundColorFill);
            dayView.setTypeface(null, Typeface.BOLD);
        } else {
            dayView.setBackground(null);
            dayView.setTextColor(defaultTextColor);
            dayView.setTypeface(null, Typeface.NORMAL);
        }
    }
}
