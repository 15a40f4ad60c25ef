/*
 * Lets the user attach a repetition to a task: none, or every N days, weeks or months, with chosen
 * weekdays for the weekly kind. One PeriodController per kind lives in periodStates; the radio
 * group's change callback makes one of them currentPeriod and hides every other one. The fragment
 * holds the task's start and due dates, which the host pushes in through applyDates or
 * onDatesChanged. The active controller then either redraws the date labels from its own
 * calculation or hands freshly computed dates back through PeriodListener. onCreateView must run
 * before onResume, which builds the controllers, wires the views and restores the selection from
 * the string given to setPeriodString.
 */
package com.cyvarix.gtd.ui.task.edit.period;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.R;

import app.databinding.PeriodRepeatBinding;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.BuildConfig;
import app.util.DateUtils;
import app.util.Drawables;
import app.util.UiUtils;

public final class PeriodFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Shared instance of the empty Companion class, which has nothing but a private constructor.
     */
    public static final Companion companion = new Companion();
    private PeriodRepeatBinding binding;
    /**
     * Weekday toggle buttons keyed 1 to 7, filled by the weekly controller's constructor; every
     * loop over it walks exactly those seven keys.
     */
    private final SparseArray dayButtons = new SparseArray(7);
    /**
     * Whether the details panel is shown; it also picks the header arrow drawn by updateHeader.
     */
    private boolean expanded;
    private PeriodListener listener;
    /**
     * Controllers keyed by kind: 1 daily, 2 weekly, 3 monthly; the same keys are used by
     * checkRadioForType, selectPeriodType and selectPeriodFromString.
     */
    private final SparseArray periodStates = new SparseArray();
    /**
     * Null means no repetition is chosen, which every listener call and helper here checks for.
     */
    private PeriodController currentPeriod;
    /**
     * Repeat counts for the three kinds start at 1; the increase and decrease buttons keep them
     * between 1 and 99, and choosing none sets all three back to 1.
     */
    private int monthCount = 1;
    private int weekCount = 1;
    private int dayCount = 1;
    /**
     * Task dates shared with every controller's calculation; a value of zero or less is shown as
     * none in the date labels.
     */
    private long startDate;
    private long dueDate;
    /**
     * Encoded period read once per onResume by restorePeriod; empty means no repetition.
     */
    private String periodString;

    /**
     * Android recreates fragments through a public no-argument constructor, so all setup happens
     * in onCreateView and onResume.
     */
    public PeriodFragment() {
    }

    /**
     * Refresh the due date label displayed to the user.
     */
    private final void updateDueDateLabel() throws PeriodCalculation.InvalidDateException {
        // Zero or below shows the none text without touching any controller; otherwise a
        // controller is required, and its absence is raised as the same InvalidDateException that
        // setDateRange catches to fall back to no repetition.
        if (dueDate <= 0L) {
            binding.periodEndDate.setText(R.string.none);
        } else {
            PeriodController periodController = currentPeriod;
            if (periodController == null) {
                throw new PeriodCalculation.InvalidDateException();
            }
            // The label shows the controller's recalculated due date, not the raw field, and that
            // call can also throw when the calculation rejects the dates.
            long newDueDate = periodController.getDueDate();
            binding.periodEndDate.setText(DateUtils.INSTANCE.formatDate(newDueDate, getActivity()));
        }
    }

    /**
     * Refresh the start date label displayed to the user.
     */
    private final void updateStartDateLabel() throws PeriodCalculation.InvalidDateException {
        // Same rule as the due date label: no controller with a set start date is reported as an
        // invalid date.
        if (startDate <= 0L) {
            binding.periodStartDate.setText(R.string.none);
        } else {
            PeriodController periodController = currentPeriod;
            if (periodController == null) {
                throw new PeriodCalculation.InvalidDateException();
            }
            long newStartDate = periodController.getStartDate();
            binding.periodStartDate.setText(DateUtils.INSTANCE.formatDate(newStartDate, getActivity()));
        }
    }

    /**
     * Maps kind keys to radio buttons; any value other than 1, 2 or 3 leaves the group unchecked.
     * Checking a button fires onCheckedChanged, which performs the actual selection.
     */
    private final void checkRadioForType(int type) {
        // Clearing first makes setChecked a real change even when the same button was already
        // checked, so the check-change callback still runs.
        binding.periodSelector.clearCheck();
        switch (type) {
            case 1:
                binding.periodDaysRadio.setChecked(true);
                break;

            case 2:
                binding.periodWeeksRadio.setChecked(true);
                break;

            case 3:
                binding.periodMonthsRadio.setChecked(true);
                break;
        }
    }

    /**
     * Walks keys 1 to 3, so initPeriodStates must already have filled all three; the matching
     * controller becomes current and is reported with isByUser as the interaction flag.
     */
    private final void selectPeriodType(int type, boolean isByUser) {
        binding.periodControl.setVisibility(View.VISIBLE);
        for (int i = 1; i < 4; i++) {
            PeriodController period = (PeriodController) periodStates.get(i);
            boolean active = (i == type);
            updatePeriodState(period, active, isByUser);
        }
    }

    /**
     * A deselected controller is only hidden and not reported; the listener hears about the
     * selected one alone.
     */
    private final void updatePeriodState(PeriodController periodController, boolean selected, boolean effectiveInteraction) {
        if (selected) {
            applyPeriodState(periodController);
            if (listener != null) {
                listener.onPeriodChanged(periodController, effectiveInteraction);
            }
        } else {
            periodController.onHide();
        }
    }

    /**
     * currentPeriod is assigned first because refreshPeriodDates and the controller's own
     * setDateRange both read it; reset then redraws the count label before the dates are
     * re-evaluated.
     */
    private final void applyPeriodState(PeriodController periodController) {
        currentPeriod = periodController;
        periodController.reset();

        refreshPeriodDates();
        updateHeader();
    }

    /**
     * Reports the controller first, then the date pair; -1 stands for no value, as returned by
     * getPeriodStart and getPeriodEnd without a controller and passed as start by weekday toggles.
     */
    private final void notifyPeriodChanged(long startDate, long dueDate, boolean effectiveInteraction) {
        if (listener != null) {
            listener.onPeriodChanged(currentPeriod, effectiveInteraction);
        }
        if (listener != null) {
            listener.onDateRangeChanged(startDate, dueDate);
        }
    }

    /**
     * The weekly controller needs the root view to find and wire its seven day buttons; the other
     * two hold only their calculation.
     */
    private final void initPeriodStates(View root) {
        periodStates.put(1, new DayPeriodState(new DailyPeriodCalculation()));
        periodStates.put(3, new MonthPeriodState(new MonthlyPeriodCalculation()));
        periodStates.put(2, new WeekPeriodState(root, new WeekPeriodCalculation()));
    }

    /**
     * Hands the fragment's own dates to the active controller, whose setDateRange chooses between
     * reporting recalculated dates and redrawing the labels; with no repetition chosen nothing
     * happens.
     */
    private final void refreshPeriodDates() {
        PeriodController periodController = currentPeriod;
        if (periodController != null) {
            periodController.setDateRange(startDate, dueDate);
        }
    }

    private final void attachListeners() {
        // Radio clicks only refresh the header and signal an interaction; the selection itself
        // comes from the check-change callback registered below.
        binding.periodNoneRadio.setOnClickListener(headerClickListener);
        binding.periodDaysRadio.setOnClickListener(headerClickListener);
        binding.periodWeeksRadio.setOnClickListener(headerClickListener);
        binding.periodMonthsRadio.setOnClickListener(headerClickListener);
        // Increase: onRefresh raises the active count by one up to 99 (a count of 99 stays 99),
        // then the dates are re-evaluated with the new period text and the change is reported as
        // user-driven.
        binding.periodIncreaseButton.setOnClickListener(view -> {
            if (listener != null)
                listener.onInteractionStarted();
            if (currentPeriod != null) {
                currentPeriod.onRefresh();
            }
            refreshPeriodDates();
            if (listener != null) {
                listener.onPeriodChanged(currentPeriod, true);
            }
        });
        // Decrease: onExpandedCheck lowers the active count by one but never below 1, followed by
        // the same re-evaluation and user-driven report as the increase button.
        binding.periodDecreaseButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onInteractionStarted();
            }
            if (currentPeriod != null) {
                currentPeriod.onExpandedCheck();
            }
            refreshPeriodDates();
            if (listener != null) {
                listener.onPeriodChanged(currentPeriod, true);
            }
        });
        binding.periodSelector.setOnCheckedChangeListener(this);
        // Clearing reports a checked id of -1, for which findViewById returns null, so
        // onCheckedChanged ignores it.
        binding.periodSelector.clearCheck();
        // Tapping the header flips the details panel and redraws it; this is reported with the
        // interaction flag false.
        binding.repeatLabelLayout.setOnClickListener(view -> {
            expanded = !expanded;
            updateExpandVisibility();
            if (listener != null) {
                listener.onPeriodChanged(currentPeriod, false);
            }
            if (listener != null) {
                listener.onInteractionStarted();
            }
        });
    }

    /**
     * Runs on every onResume, so the selection is rebuilt from periodString each time the fragment
     * resumes.
     */
    private final void restorePeriod() {
        if (!TextUtils.isEmpty(periodString)) {
            expanded = true;
            if (BuildConfig.DEBUG) {
                Log.e("PERIOD:FRAGMENT", " setting period " + periodString);
            }
            // Selection goes through the radio callback; the dates are then re-evaluated against
            // the restored controller.
            selectPeriodFromString(periodString);
            refreshPeriodDates();
        } else {
            expanded = false;
            // Checking the none button also fires onCheckedChanged, and the explicit reset below
            // leaves the same state when no controller is current.
            binding.periodSelector.clearCheck();
            binding.periodNoneRadio.setChecked(true);
            if (currentPeriod != null) {
                currentPeriod.onHide();
            }
            currentPeriod = null;
            binding.periodControl.setVisibility(View.GONE);
            updateHeader();
            if (listener != null) {
                listener.onPeriodChanged(currentPeriod, false);
            }
        }
    }

    /**
     * isPeriodSupported both tests and loads: a matching controller stores the parsed count, and
     * for weeks checks the listed day buttons, before its radio is checked, so reset in
     * applyPeriodState shows the restored values. The first match among keys 1 to 3 wins.
     */
    private final void selectPeriodFromString(String string) {
        if (BuildConfig.DEBUG) {
            Log.e("set period", "period string " + string);
        }
        int i = 1;
        while (i < 4) {
            PeriodController period = (PeriodController) periodStates.get(i);
            if (period.isPeriodSupported(string)) {
                checkRadioForType(i);
                if (listener != null) {
                    // Reported with false, and the radio check that follows reports again through
                    // selectPeriodType with isPressed false, since no finger is on the button.
                    listener.onPeriodChanged(period, false);
                }
                if (BuildConfig.DEBUG) {
                    Log.e("set period", period.getClass().getSimpleName());
                }
                return;
            }
            ++i;
        }
        // No controller recognised the string: the controls and divider are hidden and
        // currentPeriod keeps whatever value it had.
        binding.periodControl.setVisibility(View.GONE);
        binding.bottomDivider.setVisibility(View.GONE);
    }

    /**
     * Central selection handler for the radio group; it runs for user taps and for checks made
     * from code alike.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radio = (RadioButton) group.findViewById(checkedId);
        // The isChecked guard skips callbacks for a button that is not checked, and the null check
        // skips the -1 id sent by clearCheck.
        if (radio != null && radio.isChecked()) {
            // isPressed is true only while a touch holds the button, which separates taps from the
            // programmatic checks made by restorePeriod and checkRadioForType.
            boolean pressed = radio.isPressed();
            switch (checkedId) {
                default:
                    break;
                case R.id.period_days:
                    selectPeriodType(1, pressed);
                    break;
                case R.id.period_weeks:
                    selectPeriodType(2, pressed);
                    break;
                case R.id.period_months:
                    selectPeriodType(3, pressed);
                    break;
                // Choosing none hides the active controller, which for weeks also unchecks every
                // day, drops it, and sets all three counts back to 1.
                case R.id.period_none:
                    if (currentPeriod != null) {
                        currentPeriod.onHide();
                    }

                    currentPeriod = null;
                    binding.periodControl.setVisibility(View.GONE);
                    monthCount = 1;
                    dayCount = 1;
                    weekCount = 1;
                    updateHeader();
                    if (listener != null) {
                        listener.onPeriodChanged(currentPeriod, pressed);
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept because every other method reaches the views through it, so nothing
        // else here may run before onCreateView.
        PeriodRepeatBinding periodRepeatBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_period, container, false);
        binding = periodRepeatBinding;
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // Order matters: controllers must exist before restorePeriod reads periodStates, and
        // listeners must be attached before it checks a radio so the check reaches
        // onCheckedChanged. Each resume puts fresh controllers under the same keys.
        super.onResume();
        View rootView = binding.getRoot();
        initPeriodStates(rootView);
        attachListeners();
        restorePeriod();
        updateExpandVisibility();
    }

    private final void updateHeader() {
        // Without a repetition the header offers to create one, showing an accent-tinted add icon
        // and grey text; with one, an arrow shows whether the details are open.
        if (currentPeriod == null) {
            Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_add_white_24dp);
            // The tint and icon are skipped when the drawable cannot be loaded, leaving the
            // previous icon in place.
            if (drawable != null) {
                Context context = requireContext();
                Drawables.tintDrawable(drawable, UiUtils.resolveThemeAttribute(context, R.attr.colorAccent));
                binding.panelOpenedIcon.setImageDrawable(drawable);
            }

            binding.panelOpenedText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey));
            binding.panelOpenedText.setText(getString(R.string.create_a_repetition));
        } else {
            binding.panelOpenedIcon.setImageResource(expanded ? R.drawable.ic_arrow_down_header : R.drawable.ic_arrow_right_header);
            binding.panelOpenedText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_primary));
            binding.panelOpenedText.setText(getString(R.string.repetition_settings));
        }

    }

    private final void updateExpandVisibility() {
        // The header is redrawn afterwards so its arrow matches the new expanded state.
        binding.periodDetails.setVisibility(expanded ? View.VISIBLE : View.GONE);
        updateHeader();
    }

    /**
     * A count of 1 uses the singular string; any other count is formatted into the plural
     * template, so 4 yields that template with 4 inserted. Arrays.copyOf only builds the
     * one-element varargs array.
     */
    private final CharSequence buildMonthLabel(int count) {
        String text;
        if (count == 1) {
            String monthText = getResources().getString(R.string.month_1);
            return monthText;
        } else {
            String formatTemplate = getResources().getString(R.string.month_1_5);
            text = String.format(formatTemplate, Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
            return text;
        }
    }

    /**
     * Same singular or plural rule as the month label, using the week strings.
     */
    private final String buildWeekLabel(int count) {
        if (count == 1) {
            String word = getResources().getString(R.string.week_1);
            return word;
        } else {
            String formatTemplate = getResources().getString(R.string.week_1_5);
            String word = String.format(formatTemplate, Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
            return word;
        }
    }

    /**
     * Same singular or plural rule as the month label, using the day strings.
     */
    private final String buildDayLabel(int count) {
        if (count == 1) {
            String word = getResources().getString(R.string.day_1);
            return word;
        } else {
            String formatTemplate = getResources().getString(R.string.day_1_5);
            String word = String.format(formatTemplate, Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
            return word;
        }
    }

    /**
     * Returns the controller's getInterval, which each controller takes from its calculation's
     * computeDueDate; -1 when no repetition is chosen.
     */
    private final long getPeriodEnd() {
        PeriodController periodInterval = currentPeriod;
        if (periodInterval != null) {
            long interval = periodInterval.getInterval();
            if (BuildConfig.DEBUG) {
                Log.e("PERIOD:FRAGMENT", "setting new ens date for task " + DateUtils.INSTANCE.formatDate(interval, getActivity()));
            }
            return interval;
        } else {
            return -1L;
        }
    }

    /**
     * Returns the controller's getEndDate, which each controller takes from its calculation's
     * computeStartDate; -1 when no repetition is chosen.
     */
    private final long getPeriodStart() {
        PeriodController interval = currentPeriod;
        return interval != null ? interval.getEndDate() : -1L;
    }

    /**
     * Stores dates pushed by the host and, unlike onDatesChanged, drops the repetition when the
     * active controller's isDateRangeValid accepts the new pair.
     */
    public final void applyDates(long startDate, long dueDate) {
        this.startDate = startDate;
        this.dueDate = dueDate;
        updateHeader();
        if (currentPeriod == null) {
            return;
        }

        if (currentPeriod != null) {
            // onPrepare lets the controller adjust to the new dates first; the weekly one unchecks
            // all days when there is no due date or when the due date's weekday is unchecked.
            currentPeriod.onPrepare();
        }
        // For example, a monthly repetition with both dates 0 returns true and is switched to
        // none, while a daily one whose start and due fall on different days is also switched to
        // none.
        boolean shouldRecalculateDates = currentPeriod != null && currentPeriod.isDateRangeValid(startDate, dueDate);
        if (shouldRecalculateDates) {
            binding.periodSelector.clearCheck();
            binding.periodNoneRadio.setChecked(true);
            // Checking none above has already run onCheckedChanged and cleared currentPeriod; the
            // dates are zeroed afterwards and the header redrawn.
            this.dueDate = 0L;
            this.startDate = 0L;
            updateHeader();
        } else {
            refreshPeriodDates();
        }
    }

    /**
     * Stores dates changed elsewhere and keeps the repetition; onPrepare runs only for user-driven
     * changes, and refreshPeriodDates may then report recalculated dates.
     */
    public final void onDatesChanged(long startDate, long dueDate, boolean effectiveInteraction) {
        this.startDate = startDate;
        this.dueDate = dueDate;
        if (BuildConfig.DEBUG) {
            Log.e("PERIOD:FRAGMENT", "onDueDateChanged " + dueDate);
            Log.e("PERIOD:FRAGMENT", "onStartDateChanged " + startDate);
        }
        if (currentPeriod == null) {
            return;
        }

        if (effectiveInteraction) {
            if (BuildConfig.DEBUG) {
                Log.e("PERIOD:FRAGMENT", " correctSelfIfNeeded ");
            }
            if (currentPeriod != null) {
                currentPeriod.onPrepare();
            }
        }
        refreshPeriodDates();
    }

    /**
     * Shared by all four radio buttons; it runs on click, separately from the check-change
     * callback that performs the selection.
     */
    private final View.OnClickListener headerClickListener = view -> {
        updateHeader();
        if (listener != null) {
            listener.onInteractionStarted();
        }
    };

    /**
     * Daily controller: its count is the fragment's dayCount, its period text is "d;" plus that
     * count, and its date math goes to the PeriodCalculation given at construction.
     */
    private final class DayPeriodState extends PeriodController {
        /**
         * Stores the count and redraws the shared count label in the same step.
         */
        public void updateDayCount(int count) {
            dayCount = count;
            binding.periodText.setText(buildDayLabel(count));
        }

        @Override
        public long getDueDate() throws PeriodCalculation.InvalidDateException {
            return this.calculation.advanceDate(startDate, dueDate, getPeriodText(), 2);
        }

        @Override
        public long getStartDate() throws PeriodCalculation.InvalidDateException {
            return this.calculation.advanceDate(startDate, dueDate, getPeriodText(), 1);
        }

        /**
         * Read by the fragment's getPeriodEnd when recalculated dates are reported to the
         * listener.
         */
        @Override
        public long getInterval() {
            return this.calculation.computeDueDate(this.getPeriodText(), startDate, dueDate);
        }

        /**
         * Read by the fragment's getPeriodStart when recalculated dates are reported to the
         * listener.
         */
        @Override
        public long getEndDate() {
            return this.calculation.computeStartDate(this.getPeriodText(), startDate, dueDate);
        }

        @Override
        public boolean isPeriodSupported(String text) {
            // A matching string's interval becomes dayCount and the label before true is returned,
            // so a successful test also loads the state.
            if (!PeriodUtils.isDaily(text)) {
                return false;
            } else {
                dayCount = PeriodUtils.parseInterval(text);
                this.updateDayCount(dayCount);
                return true;
            }
        }

        @Override
        public void onExpandedCheck() {
            // Wired to the decrease button; the count stops at 1.
            if (dayCount > 1) {
                dayCount = dayCount - 1;
            }

            this.updateDayCount(dayCount);
        }

        @Override
        public void onRefresh() {
            // Wired to the increase button; the count stops at 99.
            if (dayCount < 99) {
                dayCount = dayCount + 1;
            }

            this.updateDayCount(dayCount);
        }

        @Override
        public String getPeriodText() {
            // A dayCount of 3 yields "d;3".
            return "d;" + dayCount;
        }

        @Override
        public void onHide() {
        }

        @Override
        public boolean isDateRangeValid(long startDate, long dueDate) {
            // True when start and due fall on different days of the year, or when both are 0: two
            // zero dates give the same day of the year, so only the second clause makes that case
            // true.
            return DateUtils.INSTANCE.getDayOfYear(startDate) != DateUtils.INSTANCE.getDayOfYear(dueDate) || (dueDate == 0L && startDate == 0L);
        }

        @Override
        public void reset() {
            this.updateDayCount(dayCount);
        }

        @Override
        public void setDateRange(long startDate, long dueDate) {
            PeriodController period = currentPeriod;
            boolean shouldRecalculate = period != null && period.isDateRangeValid(startDate, dueDate);
            if (shouldRecalculate) {
                if (BuildConfig.DEBUG) {
                    Log.e("PERIOD:FRAGMENT", "shouldRecalculateDates");
                }
                long periodStart = getPeriodStart();
                long periodEnd = getPeriodEnd();
                notifyPeriodChanged(periodStart, periodEnd, false);
            } else {
                try {
                    updateStartDateLabel();
                    updateDueDateLabel();
                } catch (PeriodCalculation.InvalidDateException exc) {
                    binding.periodSelector.clearCheck();
                    binding.periodNoneRadio.setChecked(true);
                    updateHeader();
                }
            }
        }

        public DayPeriodState(PeriodCalculation calculation) {
            super(calculation);
        }
    }

    /**
     * Monthly controller: its count is the fragment's monthCount and its period text is "m;" plus
     * that count.
     */
    private final class MonthPeriodState extends PeriodController {
        @Override
        public long getDueDate() throws PeriodCalculation.InvalidDateException {
            return this.calculation.advanceDate(dueDate, dueDate, getPeriodText(), 2);
        }

        @Override
        public long getStartDate() throws PeriodCalculation.InvalidDateException {
            return this.calculation.advanceDate(startDate, dueDate, getPeriodText(), 1);
        }

        @Override
        public long getInterval() {
            return this.calculation.computeDueDate(getPeriodText(), startDate, dueDate);
        }

        @Override
        public long getEndDate() {
            return this.calculation.computeStartDate(getPeriodText(), startDate, dueDate);
        }

        public void updateMonthCount(int count) {
            monthCount = count;
            binding.periodText.setText(buildMonthLabel(monthCount));
        }

        @Override
        public boolean isPeriodSupported(String string) {
            if (!PeriodUtils.isMonthly(string)) {
                return false;
            }
            // The parsed interval is stored and displayed before true is returned, as with the
            // daily controller.
            monthCount = PeriodUtils.parseInterval(string);
            updateMonthCount(monthCount);
            return true;
        }

        @Override
        public void onExpandedCheck() {
            // Wired to the decrease button; the count stops at 1.
            if (monthCount > 1) {
                monthCount = monthCount - 1;
            }
            updateMonthCount(monthCount);
        }

        @Override
        public void onRefresh() {
            // Wired to the increase button; the count stops at 99.
            if (monthCount < 99) {
                monthCount = monthCount + 1;
            }
            updateMonthCount(monthCount);
        }

        @Override
        public String getPeriodText() {
            return "m;" + monthCount;
        }

        @Override
        public boolean isDateRangeValid(long startDate, long dueDate) {
            // Only two zero dates count as valid, so any set date leads setDateRange to redraw the
            // labels instead of reporting recalculated dates.
            return startDate == 0L && dueDate == 0L;
        }

        @Override
        public void reset() {
            updateMonthCount(monthCount);
        }

        @Override
        public void setDateRange(long startDate, long dueDate) {
            PeriodController period = currentPeriod;
            if (period != null && period.isDateRangeValid(startDate, dueDate)) {
                if (BuildConfig.DEBUG) {
                    Log.e("PERIOD:FRAGMENT", "shouldRecalculateDates");
                }
                long startDateUpdated = getPeriodStart();
                long dueDateUpdated = getPeriodEnd();
                notifyPeriodChanged(startDateUpdated, dueDateUpdated, false);
            } else {
                try {
                    updateStartDateLabel();
                    updateDueDateLabel();
                } catch (PeriodCalculation.InvalidDateException e1) {
                    binding.periodSelector.clearCheck();
                    binding.periodNoneRadio.setChecked(true);
                    updateHeader();
                    Toast.makeText(getActivity(), R.string.month_period_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        public MonthPeriodState(PeriodCalculation calculation) {
            super(calculation);
        }
    }

    /**
     * Receives every change the fragment makes to the repetition or the task dates.
     */
    public interface PeriodListener {
        /**
         * Gets recalculated start and due dates, where -1 means the value could not be produced
         * without a controller.
         */
        void onDateRangeChanged(long startDate, long dueDate);

        /**
         * Fired by radio clicks, the increase and decrease buttons and the header toggle, before
         * the change itself is reported.
         */
        void onInteractionStarted();

        /**
         * The flag is true only from the increase or decrease buttons, a weekday toggle or a
         * pressed radio button; selections made from code, the header toggle and date
         * recalculations pass false. A null controller means no repetition.
         */
        void onPeriodChanged(PeriodController periodState, boolean shouldRecalculateDates);
    }

    /**
     * Weekly controller: its period text combines weekCount with the keys of the checked day
     * buttons, and toggling a day reports the change immediately.
     */
    private final class WeekPeriodState extends PeriodController {
        // Set while the day buttons are changed from code, so their listener stays quiet.
        private boolean suppressListener;

        @Override
        public long getDueDate() throws PeriodCalculation.InvalidDateException {
            return this.calculation.advanceDate(startDate, dueDate, getPeriodText(), 2);
        }

        @Override
        public long getStartDate() throws PeriodCalculation.InvalidDateException {
            return this.calculation.advanceDate(startDate, dueDate, getPeriodText(), 1);
        }

        @Override
        public long getInterval() {
            return this.calculation.computeDueDate(getPeriodText(), startDate, dueDate);
        }

        @Override
        public long getEndDate() {
            return this.calculation.computeStartDate(getPeriodText(), startDate, dueDate);
        }

        /**
         * Lists checked button keys in ascending order separated by commas: buttons 1 and 3
         * checked give "1,3"; none checked gives an empty string.
         */
        private final String joinSelectedDays() {
            StringBuilder sb = new StringBuilder();

            for (int i = 1; i < 8; ++i) {
                CompoundButton button = (CompoundButton) dayButtons.get(i);
                if (button.isChecked()) {
                    boolean isEmpty = sb.length() == 0;
                    if (!isEmpty) {
                        sb.append(",");
                    }
                    sb.append(i);
                }
            }
            String result = sb.toString();
            return result;
        }

        private final void clearAllDays() {
            // Unchecking would otherwise fire the day listener once per button, each time sending
            // a notification.
            suppressListener = true;
            for (int i = 1; i < 8; ++i) {
                CompoundButton button = (CompoundButton) dayButtons.get(i);
                button.setChecked(false);
            }

            suppressListener = false;
        }

        /**
         * Reads the fragment's dueDate field, not any date passed to a caller.
         */
        private boolean isNoDueDate() {
            if (dueDate == 0L) {
                return true;
            }
            return false;
        }

        /**
         * Expects a key from 1 to 7, since dayButtons.get returns null for any other key.
         */
        private boolean isDayChecked(int day) {
            CompoundButton button = (CompoundButton) dayButtons.get(day);
            return button.isChecked();
        }

        private boolean hasAnyDaySelected() {
            for (int i = 1; i < 8; ++i) {
                CompoundButton button = (CompoundButton) dayButtons.get(i);
                if (button.isChecked()) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Used only for the debug log; the recalculate value built here does not feed the result
         * of isDateRangeValid.
         */
        private String buildRecalcLog(long startDate) {
            StringBuilder sb = new StringBuilder();
            sb.append("shouldRecalculateDates due day ");
            sb.append(getWeekdayIndex());
            sb.append(" ");
            sb.append(((CompoundButton) dayButtons.get(getWeekdayIndex()))
                    .isChecked());
            sb.append(" ");
            sb.append(getPeriodText());
            sb.append(" ");
            sb.append(hasAnyDaySelected());
            sb.append(" recalculate ");
            boolean recalculate = (startDate != 0L && dueDate == 0L)
                    || (!((CompoundButton) dayButtons.get(getWeekdayIndex())).isChecked()
                    && hasAnyDaySelected());
            recalculate = (recalculate || (dueDate == 0L && hasAnyDaySelected()));
            sb.append(recalculate);
            return sb.toString();
        }

        @Override
        public String getPeriodText() {
            // Buttons 1 and 3 checked with weekCount 2 give "w;2;1,3"; with no day checked the
            // result is "w;2".
            String suffix = TextUtils.isEmpty(joinSelectedDays()) ? "" : ";" + joinSelectedDays();
            return "w;" + weekCount + suffix;
        }

        @Override
        public boolean isPeriodSupported(String string) {
            if (!PeriodUtils.isWeekly(string)) {
                return false;
            } else {
                if (BuildConfig.DEBUG) {
                    Log.e("period ", " weeek ");
                }

                // The count is loaded first, then the listed days are checked with notifications
                // silenced, then the label is redrawn.
                weekCount = PeriodUtils.parseInterval(string);
                checkDaysFromString(string);
                updateWeekCount(weekCount);
                return true;
            }
        }

        @Override
        public void onPrepare() {
            super.onPrepare();
            if (isNoDueDate()) {
                if (BuildConfig.DEBUG) {
                    Log.e("PERIOD:FRAGMENT", "correctSelfIfNeeded - uncheckAllDaysWithoutNotififcation");
                }
                clearAllDays();
            } else {
                if (BuildConfig.DEBUG) {
                    Log.e("PERIOD:FRAGMENT", " correctSelfIfNeeded ");
                }
                if (!isDayChecked(getWeekdayIndex())) {
                    clearAllDays();
                }
            }
        }

        @Override
        public void onExpandedCheck() {
            // Wired to the decrease button; the count stops at 1.
            if (weekCount > 1) {
                weekCount = weekCount - 1;
            }
            updateWeekCount(weekCount);
        }

        @Override
        public void onHide() {
            // Hiding the weekly controller also drops its day selection, so it is not carried into
            // a later weekly choice.
            binding.periodDaysLayout.setVisibility(View.GONE);
            clearAllDays();
        }

        @Override
        public void onRefresh() {
            // Wired to the increase button; the count stops at 99.
            if (weekCount < 99) {
                weekCount = weekCount + 1;
            }

            updateWeekCount(weekCount);
        }

        public void updateWeekCount(int count) {
            // Stores the count and redraws the shared count label in the same step.
            weekCount = count;
            binding.periodText.setText(buildWeekLabel(weekCount));
        }

        @Override
        public boolean isDateRangeValid(long startDate, long dueDate) {
            if (startDate == 0L && dueDate == 0L) {
                return true;
            }
            boolean hasDays = hasAnyDaySelected();
            if (hasDays && DateUtils.INSTANCE.getDayOfYear(dueDate) != DateUtils.INSTANCE.getDayOfYear(startDate)) {
                return true;
            }
            if (BuildConfig.DEBUG) {
                Log.e("PERIOD:FRAGMENT", buildRecalcLog(startDate));
            }
            return hasDays
                    && !(PeriodFragment.this.dueDate != 0L && isDayChecked(getWeekdayIndex()));
        }

        @Override
        public void setDateRange(long startDate, long dueDate) {
            PeriodController period = currentPeriod;
            boolean shouldRecalculate = period != null && period.isDateRangeValid(startDate, dueDate);
            if (shouldRecalculate) {
                if (BuildConfig.DEBUG) {
                    Log.e("PERIOD:FRAGMENT", "shouldRecalculateDates");
                }
                long periodStart = getPeriodStart();
                long periodEnd = getPeriodEnd();
                notifyPeriodChanged(periodStart, periodEnd, false);
            } else {
                try {
                    updateStartDateLabel();
                    updateDueDateLabel();
                    if (dueDate == 0L) {
                        clearAllDays();
                    }
                } catch (PeriodCalculation.InvalidDateException exc) {
                    binding.periodSelector.clearCheck();
                    binding.periodNoneRadio.setChecked(true);
                    updateHeader();
                }
            }
        }

        /**
         * Uses the fragment's dueDate field, and the result serves as a key into dayButtons.
         */
        private int getWeekdayIndex() {
            return DateUtils.INSTANCE.getDayOfWeek(dueDate);
        }

        @Override
        public void reset() {
            binding.bottomDivider.setVisibility(View.VISIBLE);
            binding.periodDaysLayout.setVisibility(View.VISIBLE);
            updateWeekCount(weekCount);
        }

        /**
         * Each toggle not made from code reports at once with -1 as start and the recomputed end,
         * flagged as user-driven.
         */
        private void attachDayListeners() {
            for (int i = 1; i < 8; ++i) {
                CompoundButton button = (CompoundButton) dayButtons.get(i);
                button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!suppressListener) {
                        notifyPeriodChanged(-1L, getPeriodEnd(), true);
                    }
                    });
            }
        }

        /**
         * Stores the seven buttons in the fragment-level map; repeated construction replaces the
         * entries under the same keys.
         */
        private void bindDayButtons(View root) {
            dayButtons.put(1, root.findViewById(R.id.period_day_1));
            dayButtons.put(2, root.findViewById(R.id.period_day_2));
            dayButtons.put(3, root.findViewById(R.id.period_day_3));
            dayButtons.put(4, root.findViewById(R.id.period_day_4));
            dayButtons.put(5, root.findViewById(R.id.period_day_5));
            dayButtons.put(6, root.findViewById(R.id.period_day_6));
            dayButtons.put(7, root.findViewById(R.id.period_day_7));
        }

        private void checkDaysFromString(String periodText) {
            // Keys without a button are skipped. Buttons are only checked here, never unchecked,
            // and notifications stay off meanwhile.
            suppressListener = true;
            ArrayList<Integer> days = PeriodUtils.parseDaysOfWeek(periodText);
            for (Integer day : days) {
                CompoundButton button = (CompoundButton) dayButtons.get(day);
                if (button != null) {
                    button.setChecked(true);
                }
            }

            suppressListener = false;
        }

        public WeekPeriodState(View v, PeriodCalculation periodCalculation) {
            // Buttons must be bound before listeners are attached, because attachDayListeners
            // reads them from dayButtons.
            super(periodCalculation);
            bindDayButtons(v);
            attachDayListeners();
        }
    }

    /**
     * Static accessors expose private fields and helpers to code outside the fragment, taking the
     * fragment as their first argument.
     */
    public static final PeriodController getPeriodState(PeriodFragment fragment) {
        return fragment.currentPeriod;
    }

    public static final int getDayCount(PeriodFragment fragment) {
        return fragment.dayCount;
    }

    public static final SparseArray getDayButtons(PeriodFragment fragment) {
        return fragment.dayButtons;
    }

    public static final PeriodRepeatBinding getBinding(PeriodFragment fragment) {
        return fragment.binding;
    }

    public static final int getMonthCount(PeriodFragment fragment) {
        return fragment.monthCount;
    }

    public static final int getWeekCount(PeriodFragment fragment) {
        return fragment.weekCount;
    }

    public static final long getPeriodEnd(PeriodFragment fragment) {
        return fragment.getPeriodEnd();
    }

    public static final long getPeriodStart(PeriodFragment fragment) {
        return fragment.getPeriodStart();
    }

    /**
     * These setters write the counts directly, without the 1 to 99 bounds or a label redraw.
     */
    public static final void setDayCount(PeriodFragment fragment, int count) {
        fragment.dayCount = count;
    }

    public static final void setMonthCount(PeriodFragment fragment, int count) {
        fragment.monthCount = count;
    }

    public static final void setWeekCount(PeriodFragment fragment, int count) {
        fragment.weekCount = count;
    }

    public static final void refreshHeader(PeriodFragment fragment) {
        fragment.updateHeader();
    }

    /**
     * May throw in the same cases as the label methods themselves, when the dates are set and no
     * controller is current or its calculation fails.
     */
    public static final void refreshDueDateLabel(PeriodFragment fragment) throws PeriodCalculation.InvalidDateException {
        fragment.updateDueDateLabel();
    }

    public static final void refreshStartDateLabel(PeriodFragment fragment) throws PeriodCalculation.InvalidDateException {
        fragment.updateStartDateLabel();
    }

    public static final String getDayLabel(PeriodFragment fragment, int count) {
        return fragment.buildDayLabel(count);
    }

    public static final CharSequence getMonthLabel(PeriodFragment fragment, int count) {
        return fragment.buildMonthLabel(count);
    }

    public static final String getWeekLabel(PeriodFragment fragment, int count) {
        return fragment.buildWeekLabel(count);
    }

    /**
     * Calls the listener exactly like the private method, including the null checks on the
     * listener.
     */
    public static final void notifyPeriodChangedStatic(PeriodFragment fragment, long startDate, long dueDate, boolean effectiveInteraction) {
        fragment.notifyPeriodChanged(startDate, dueDate, effectiveInteraction);
    }

    /**
     * Has no members beyond its private constructor, so nothing outside this class can create
     * another instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Returns the raw stored value, not the controller's recalculated due date.
     */
    public final long getDueDate() {
        return dueDate;
    }

    public final long getStartDate() {
        return startDate;
    }

    /**
     * Plain assignment: no label, header or controller is updated, unlike applyDates and
     * onDatesChanged.
     */
    public final void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * May be left unset, as every notification checks the listener for null.
     */
    public final void setListener(PeriodListener listener) {
        this.listener = listener;
    }

    /**
     * Read only by restorePeriod during onResume, so it must be set before the fragment resumes to
     * take effect; null or empty means no repetition.
     */
    public final void setPeriodString(String string) {
        periodString = string;
    }

    /**
     * Plain assignment with no redraw, like setDueDate.
     */
    public final void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
