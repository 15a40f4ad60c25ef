/*
 * Shows a dialog that picks a date, a time of day or both, chosen by PickerMode, and reports the
 * result in seconds to an OnDateTimeSelectedListener. onCreateView inflates the layout, wires the
 * calendar and four clickable texts, and shows or hides parts per mode; onViewCreated then seeds
 * baseTime and the time picker from initialTime. Calendar taps overwrite baseTime, and each action
 * handler joins baseTime with the picker's seconds into selectedTime, passes it to the listener if
 * one is set, and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.widgets.materialcalendarview.MaterialCalendarView;

import app.databinding.DatePickerBinding;

import app.settings.AppSettings;

import app.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimePickerDialog extends DialogFragment {
    /**
     * Set in the static block to the simple name of the class enclosing Companion, which is
     * DateTimePickerDialog; the literal "TAG" is used only if that lookup yields null.
     */
    private static final String TAG;
    public static final Companion Companion = new Companion();
    private DatePickerBinding binding;

    // Start of the chosen day, in seconds, on the GMT scale the calendars use (the UTC midnight of
    // that date); listeners turn it back with DateUtils.toLocalSeconds
    private long baseTime;
    // Time of day picked in the time picker, in seconds
    private long timeOffsetSeconds;
    /**
     * Last value sent to the listener: baseTime alone in date-only modes, baseTime plus
     * timeOffsetSeconds otherwise, or 0 after clearing.
     */
    private long selectedTime;
    /**
     * Seconds value to preselect; 0 means unset, and initCalendar replaces it with
     * DateUtils.now().
     */
    private long initialTime;
    private PickerMode mode;
    private OnDateTimeSelectedListener listener;

    static {
        String str;
        Class<?> enclosingClass = Companion.getClass().getEnclosingClass();
        if (enclosingClass != null) {
            str = enclosingClass.getSimpleName();
        } else {
            str = null;
        }
        if (str == null) {
            str = "TAG";
        }
        TAG = str;
    }

    /**
     * Public no-argument constructor for the fragment framework to re-create the dialog; it gives
     * DATE_ONLY with no listener, and onCreate dismisses such a re-created dialog.
     */
    public DateTimePickerDialog() {
        this(0L, PickerMode.DATE_ONLY, null);
    }

    public DateTimePickerDialog(long initialTime, PickerMode mode, OnDateTimeSelectedListener listener) {
        this.initialTime = initialTime;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Bound to titleText. Date-only modes send baseTime with no time added; TIME_ONLY replaces
     * baseTime with today's start from DateUtils, ignoring the calendar; date-time modes add the
     * picker's seconds to the calendar's day. Example: baseTime 1,700,006,400 plus a picker value
     * of 34,200 gives 1,700,040,600.
     */
    private void onSubmitClicked(View view) {
        switch (mode) {
            case DATE_ONLY:
            case DATE_ONLY_CANCELABLE:
                selectedTime = baseTime;
                break;
            case TIME_ONLY:
                baseTime = DateUtils.INSTANCE.getDateSeconds(DateUtils.getTodayStart());
                timeOffsetSeconds = binding.timePicker.getTimeInSeconds();
                selectedTime = baseTime + timeOffsetSeconds;
                break;
            case DATE_TIME:
            case DATE_TIME_CANCELABLE:
                timeOffsetSeconds = binding.timePicker.getTimeInSeconds();
                selectedTime = baseTime + timeOffsetSeconds;
                break;
        }
        
        if (listener != null) {
            listener.onDateTimeSelected(selectedTime);
        }
        dismiss();
    }

    /**
     * Bound to subtitleText; sends 0, the same value initCalendar treats as unset.
     */
    private void onClearClicked(View view) {
        selectedTime = 0L;
        if (listener != null) {
            listener.onDateTimeSelected(0L);
        }
        dismiss();
    }

    /**
     * Bound to startText; takes the day from DateUtils.getTodayStart() instead of the calendar,
     * plus the picker's current seconds, in every mode.
     */
    private void onNowClicked(View view) {
        baseTime = DateUtils.INSTANCE.getDateSeconds(DateUtils.getTodayStart());
        timeOffsetSeconds = binding.timePicker.getTimeInSeconds();
        selectedTime = baseTime + timeOffsetSeconds;
        if (listener != null) {
            listener.onDateTimeSelected(selectedTime);
        }
        dismiss();
    }

    /**
     * Bound to endText; works like onNowClicked, but the day comes from
     * DateUtils.startOfTomorrow().
     */
    private void onTodayClicked(View view) {
        baseTime = DateUtils.INSTANCE.getDateSeconds(DateUtils.startOfTomorrow());
        timeOffsetSeconds = binding.timePicker.getTimeInSeconds();
        selectedTime = baseTime + timeOffsetSeconds;
        if (listener != null) {
            listener.onDateTimeSelected(selectedTime);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Close the dialog when it is recreated from saved state
        if (bundle != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.dialog_date_time_picker, container, false);
        // The binding must be assigned here, because initCalendar and every click handler read its
        // views later.
        binding = (DatePickerBinding) inflate;
        
        // setFirstDayOfWeek returns the calendar view, so the date listener is attached in the
        // same chain.
        binding.calendarView.setFirstDayOfWeek(AppSettings.instance.getFirstDayOfWeek()).setOnDateClickListener(new MaterialCalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(Date selectedDate) {
                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                gregorianCalendar.setTime(selectedDate);
                // The instant is set first, then the zone changes to GMT, so the fields keep the
                // local date of selectedDate (the calendar's local midnight) and give its GMT midnight.
                gregorianCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
                gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
                gregorianCalendar.set(Calendar.MINUTE, 0);
                gregorianCalendar.set(Calendar.SECOND, 0);
                // MILLISECOND is not cleared, but dividing by 1000 drops the leftover
                // milliseconds, so baseTime is a whole-second midnight.
                baseTime = gregorianCalendar.getTimeInMillis() / 1000;
            }
        });
        
        binding.subtitleText.setOnClickListener(this::onClearClicked);
        binding.startText.setOnClickListener(this::onNowClicked);
        binding.endText.setOnClickListener(this::onTodayClicked);
        
        // calendarView shows in every mode but TIME_ONLY, dialogCard only in the two CANCELABLE
        // modes, and selectedDateText and timePicker only in modes that include a time.
        switch (mode) {
            case DATE_ONLY:
                binding.calendarView.setVisibility(View.VISIBLE);
                binding.dialogCard.setVisibility(View.GONE);
                binding.selectedDateText.setVisibility(View.GONE);
                binding.timePicker.setVisibility(View.GONE);
                break;
            case DATE_ONLY_CANCELABLE:
                binding.calendarView.setVisibility(View.VISIBLE);
                binding.dialogCard.setVisibility(View.VISIBLE);
                binding.selectedDateText.setVisibility(View.GONE);
                binding.timePicker.setVisibility(View.GONE);
                break;
            case TIME_ONLY:
                binding.calendarView.setVisibility(View.GONE);
                binding.dialogCard.setVisibility(View.GONE);
                binding.selectedDateText.setVisibility(View.VISIBLE);
                binding.timePicker.setVisibility(View.VISIBLE);
                break;
            case DATE_TIME:
                binding.calendarView.setVisibility(View.VISIBLE);
                binding.dialogCard.setVisibility(View.GONE);
                binding.selectedDateText.setVisibility(View.VISIBLE);
                binding.timePicker.setVisibility(View.VISIBLE);
                break;
            case DATE_TIME_CANCELABLE:
                binding.calendarView.setVisibility(View.VISIBLE);
                binding.dialogCard.setVisibility(View.VISIBLE);
                binding.selectedDateText.setVisibility(View.VISIBLE);
                binding.timePicker.setVisibility(View.VISIBLE);
                break;
        }

        binding.titleText.setOnClickListener(this::onSubmitClicked);
        
        // getDialog() is null when the fragment is not shown as a dialog, so the window styling is
        // skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initCalendar();
    }

    /**
     * Runs from onViewCreated, once binding exists. The zone is set to GMT before setTime, so
     * midnight is cut on the GMT fields of DateUtils.getDateSeconds(initialTime) times 1000, the
     * same scale onDateClick writes.
     */
    private void initCalendar() {
        if (initialTime == 0L) {
            initialTime = DateUtils.now();
        }
        Calendar instance = Calendar.getInstance(Locale.getDefault());
        instance.setTimeZone(TimeZone.getTimeZone("GMT"));
        instance.setTime(new Date(DateUtils.INSTANCE.getDateSeconds(initialTime) * 1000L));
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        baseTime = instance.getTimeInMillis() / 1000;
        
        MaterialCalendarView calendarView = binding.calendarView;
        // Both calls get the same GMT-zoned Calendar, so the highlighted day and the shown month
        // match baseTime.
        calendarView.setLastSelectedDay(instance).setDate(instance);
        
        binding.timePicker.setTimeFormat(AppSettings.instance.isHourFormat24());
        // The time picker takes an int, so the DateUtils.getTimeOfDay result is narrowed here.
        binding.timePicker.setTime((int) DateUtils.INSTANCE.getTimeOfDay(initialTime));
    }

    /**
     * Within this class it serves only the static block, which reads its enclosing class to build
     * TAG.
     */
    public static final class Companion {
        private Companion() {}
    }

    public static enum PickerMode {
        DATE_ONLY,
        DATE_ONLY_CANCELABLE,
        TIME_ONLY,
        DATE_TIME,
        DATE_TIME_CANCELABLE
    }

    /**
     * Called from click handlers on the UI thread, just before dismissal, with a day start plus
     * time-of-day seconds or with 0 after clearing.
     */
    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(long dateTime);
    }
}
