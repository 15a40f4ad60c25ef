package com.cyvarix.gtd.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Time-of-day picker of the date and time dialogs: wheels for the hour and the minute, plus an
 * AM/PM wheel in 12-hour format. Times go in and out as seconds from midnight.
 */
public class TimePicker extends LinearLayout {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    private boolean hourFormat24 = true;
    /** Hour of day, 0 to 23, whatever the display format. */
    private int hour;
    private int minute;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        amPmPicker = new NumberPicker(context);
        TextView separator = new TextView(context);
        separator.setText(":");
        separator.setGravity(Gravity.CENTER);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(new DateFormatSymbols(Locale.getDefault()).getAmPmStrings());

        hourPicker.setOnValueChangedListener((picker, oldValue, newValue) -> readHour());
        amPmPicker.setOnValueChangedListener((picker, oldValue, newValue) -> readHour());
        minutePicker.setOnValueChangedListener((picker, oldValue, newValue) -> minute = newValue);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(hourPicker, params);
        addView(separator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(minutePicker, new LayoutParams(params));
        addView(amPmPicker, new LayoutParams(params));
        showTime();
    }

    /**
     * Switches between 24-hour wheels and 12-hour wheels with AM/PM; the time itself is kept.
     */
    public void setTimeFormat(boolean hourFormat24) {
        this.hourFormat24 = hourFormat24;
        showTime();
    }

    /**
     * Sets the time shown, in seconds from midnight; seconds within the minute are dropped.
     */
    public void setTime(int secondsOfDay) {
        int minutes = Math.floorMod(secondsOfDay, 86400) / 60;
        hour = minutes / 60;
        minute = minutes % 60;
        showTime();
    }

    /**
     * The time picked, in seconds from midnight.
     */
    public int getTimeInSeconds() {
        return hour * 3600 + minute * 60;
    }

    private void readHour() {
        if (hourFormat24) {
            hour = hourPicker.getValue();
        } else {
            // The 12-hour wheel runs 1 to 12, where 12 is the first hour of its half of the day.
            hour = hourPicker.getValue() % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
        }
    }

    private void showTime() {
        // The range changes before the value, so the value always lies within it.
        if (hourFormat24) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
            hourPicker.setValue(hour);
            amPmPicker.setVisibility(View.GONE);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            hourPicker.setFormatter(null);
            hourPicker.setValue(hour % 12 == 0 ? 12 : hour % 12);
            amPmPicker.setValue(hour < 12 ? 0 : 1);
            amPmPicker.setVisibility(View.VISIBLE);
        }
        minutePicker.setValue(minute);
    }
}
