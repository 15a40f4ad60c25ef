/*
 * Shows date, date-time and time picker dialog fragments on an activity's support fragment
 * manager. The cancelable variants pass the caller's listener, which receives one Unix timestamp,
 * straight to DateTimePickerDialog along with a picker mode. showDatePicker and showTimePicker
 * instead wrap the caller's platform listener in an adapter. That adapter turns the timestamp into
 * calendar fields in the default zone before calling the listener.
 */
package app.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.dialog.DateTimePickerDialog;
import app.dialog.TimePickerDialog2;

public final class DateTimePickers {
    public static final DateTimePickers INSTANCE = new DateTimePickers();

    private DateTimePickers() {

    }

    /**
     * The month is zero-based. The fields are read in the
     * device default zone and passed in the same order as the platform date callback. The view
     * argument is always null, so listeners must not use it.
     */
    public static final void showDatePicker(AppCompatActivity activity, long time, final DatePickerDialog.OnDateSetListener dateSetListener) {
        DateTimePickerDialog.OnDateTimeSelectedListener listener = new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(long unixTimestamp) {
                Calendar cal = new GregorianCalendar(TimeZone.getDefault());
                // The value from DateUtils.toLocalSeconds is taken as seconds and multiplied by
                // 1000L, so the millisecond product is computed in long arithmetic.
                cal.setTime(new Date(DateUtils.toLocalSeconds(unixTimestamp) * 1000L));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                dateSetListener.onDateSet(null, year, month, day);
            }
        };
        // DATE_ONLY is the only mode in this class not named cancelable; the dialog calls the
        // adapter above with the chosen timestamp.
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(time, DateTimePickerDialog.PickerMode.DATE_ONLY, listener);
        dateTimePickerDialog.show(activity.getSupportFragmentManager(), "DateTimePickerDialog");
    }

    /**
     * Differs from showDatePicker in two ways: it uses the DATE_ONLY_CANCELABLE mode, and it hands
     * the caller the raw timestamp with no conversion to fields.
     */
    public static final void showDateOnlyCancelablePicker(AppCompatActivity activity, long time, DateTimePickerDialog.OnDateTimeSelectedListener dateTimeSelectedListener) {
        final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(time, DateTimePickerDialog.PickerMode.DATE_ONLY_CANCELABLE,
                dateTimeSelectedListener);
        dateTimePickerDialog.show(activity.getSupportFragmentManager(), "DateTimePickerDialog");
    }

    /**
     * Same as showDateOnlyCancelablePicker except for the DATE_TIME_CANCELABLE mode.
     */
    public static final void showDateTimePicker(AppCompatActivity activity, long time, DateTimePickerDialog.OnDateTimeSelectedListener dateTimeSelectedListener) {
        final DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(time, DateTimePickerDialog.PickerMode.DATE_TIME_CANCELABLE,
                dateTimeSelectedListener);
        dateTimePickerDialog.show(activity.getSupportFragmentManager(), "DateTimePickerDialog");
    }

    /**
     * The title goes to TimePickerDialog2 as given. The timestamp it reports is reduced to an hour
     * and a minute in the default zone, and the listener's view argument is null.
     */
    public static final void showTimePicker(AppCompatActivity activity, String title, long time, final TimePickerDialog.OnTimeSetListener timeSetListener) {
        TimePickerDialog2.TimeSetListener listener = new TimePickerDialog2.TimeSetListener() {
            @Override
            public void onTimeSet(long unixTimestamp) {
                Calendar cal = new GregorianCalendar(TimeZone.getDefault());
                cal.setTime(new Date(DateUtils.toLocalSeconds(unixTimestamp) * 1000L));
                // HOUR_OF_DAY ranges from 0 to 23, so 14:05 reaches the listener as 14 and 5, not
                // as 2 with a PM marker.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                timeSetListener.onTimeSet(null, hour, minute);
            }
        };
        TimePickerDialog2 timePickerDialog2 = new TimePickerDialog2(title, time, listener);
        timePickerDialog2.show(activity.getSupportFragmentManager(), "TimePickerDialog");
    }
}
