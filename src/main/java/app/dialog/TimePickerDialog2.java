/*
 * A dialog for choosing a time of day and reporting it as an absolute time in seconds. The picker
 * opens at the time of day taken from initialTime, or from the start time in AppSettings when none
 * was given. Pressing Done adds the picker's seconds to the start of today, passes the sum to the
 * TimeSetListener and closes the dialog. The label, time and listener live only in fields set by
 * the constructor, so a dialog rebuilt from saved state closes itself in onCreate.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.cyvarix.gtd.R;

import app.databinding.TimePickerBinding;
import app.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.settings.AppSettings;

/**
 * Laika izvēles dialoga klase
 */
public final class TimePickerDialog2 extends DialogFragment {

    public static final Companion Companion;
    private static final String tag;

    private TimePickerBinding binding;

    private String label;
    private long initialTime;
    private long startOfDay;
    private long timeOffset;

    private long selectedTime;
    private TimeSetListener listener;

    public TimePickerDialog2() {
        // The system rebuilds fragments through this constructor, which gives no title, time zero
        // and no listener.
        this(null, 0L, null);
    }

    private void setupPicker() {
        // Zero means no time was given, so the start time stored in settings is used instead.
        if (initialTime == 0) {
            initialTime = AppSettings.instance.getStartTime();
        }

        // The local-seconds instant goes onto a GMT calendar and its hour, minute and second are
        // cleared. For example, 120600 local seconds (one day plus 9:30) gives a startOfDay of
        // 86400. The leftover milliseconds are removed by the division by 1000.
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTime(new Date(DateUtils.INSTANCE.toLocalSeconds(initialTime) * 1000L));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startOfDay = calendar.getTimeInMillis() / 1000L;

        // The 24-hour mode of the picker follows the app setting.
        binding.timePicker.setTimeFormat(AppSettings.INSTANCE.isHourFormat24());
        // The picker takes seconds since midnight, the unit of the stored times of day, so the
        // value is narrowed to int.
        binding.timePicker.setTime((int) Math.floorMod(initialTime, DateUtils.DAY));
    }

    /**
     * Konstruktors ar parametriem
     *
     * @param label       Virsraksta teksts vai null, ja virsraksta nav
     * @param defaultDate Izvēlētais laiks dialogam
     * @param listener    Klausītājs laika izmaiņām
     */
    public TimePickerDialog2(final String label, final long defaultDate, TimeSetListener listener) {
        this.label = label;
        this.initialTime = defaultDate;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the dialog was rebuilt after a restart and has lost its listener
        // and label, so it closes right away.
        if (savedInstanceState != null) {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_time_picker, container, false);

        binding.timePicker.setVisibility(View.VISIBLE);
        // The title is filled in only when a label was given; otherwise it keeps the visibility
        // set in the layout.
        if (label != null) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(label);
        }

        binding.doneButton.setOnClickListener(view -> {
            // startOfDay is recomputed from today, so the day from initialTime is dropped. For
            // example, 9:30 in the picker gives a timeOffset of 34200 and a selectedTime of
            // today's start plus 34200.
            startOfDay = DateUtils.INSTANCE.getDateSeconds(DateUtils.getTodayStart());
            timeOffset = binding.timePicker.getTimeInSeconds();
            selectedTime = startOfDay + timeOffset;

            // Without a listener the chosen time is not reported, but the dialog still closes.
            if (listener != null) {
                listener.onTimeSet(selectedTime);
            }

            TimePickerDialog2.this.dismiss();
        });

        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The picker can only be set up after onCreateView has inflated the binding.
        setupPicker();
    }

    /**
     * Laika maiņas klausītājs
     */
    public interface TimeSetListener {
        /**
         * Izvēlētais laiks
         *
         * @param selectedTime Izvēlētais laiks
         */
        void onTimeSet(long selectedTime);
    }

    /**
     * Statiskie dati un metodes
     */
    public static final class Companion {
        private Companion() {
        }
    }

    static {
        // The tag is built the same way as in IconPickerDialog, falling back to "TAG".
        Companion = new Companion();
        Class enclosingClass = Companion.getClass().getEnclosingClass();
        String simpleName = null;
        if (enclosingClass != null) {
            simpleName = enclosingClass.getSimpleName();
        }
        tag = simpleName == null ? "TAG" : simpleName;
    }
}
