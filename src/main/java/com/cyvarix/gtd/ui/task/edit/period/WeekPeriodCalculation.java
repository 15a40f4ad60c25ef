package com.cyvarix.gtd.ui.task.edit.period;

import android.text.TextUtils;
import android.util.Log;

import com.cyvarix.gtd.data.model.Task;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.util.BuildConfig;
import kotlin.text.StringsKt;
import app.util.DateUtils;

/**
 * Weekly task period calculation.
 */
public final class WeekPeriodCalculation implements PeriodCalculation {

    /**
     * Computes default end date according to startDate and period.
     *
     * @param period    period
     * @param startDate start date
     * @param dueDate   due date
     * @return computed end date
     */
    @Override
    public long computeDueDate(String period, long startDate, long dueDate) {
        // A PeriodCalculation.InvalidDateException from any branch below falls back to the current
        // time, so this method always returns a date.
        long date;
        try {
            ArrayList<Integer> activeDays = PeriodUtils.parseDaysOfWeek(period);
            // With no active weekdays in the period there is no day to align to, so the current
            // time is used.
            if (activeDays.isEmpty()) {
                date = DateUtils.INSTANCE.now();
            } else if (dueDate > 0 && activeDays.contains(DateUtils.INSTANCE.dayOfWeek(dueDate))) {
                // due date is already on correct day
                date = dueDate;
            } else if (startDate == 0) {
                // With no start date, the search starts from the due date, or from now if that is
                // unset too. Rule 2 makes advanceDate move from this reference.
                long refDate = dueDate == 0 ? DateUtils.INSTANCE.now() : dueDate;
                date = advanceDate(0, refDate, period, 2);
            } else {
                // The day after the start is used, so the result lands after the start date.
                long refDate = dueDate == 0 ?
                        DateUtils.INSTANCE.nextDay(startDate) :
                        dueDate;
                date = advanceDate(startDate, refDate, period, 2);
            }
        } catch (PeriodCalculation.InvalidDateException e) {
            if (BuildConfig.DEBUG) {
                Log.e(WeekPeriodCalculation.class.getSimpleName(),
                        " error while computing default end date ", e);
            }
            date = DateUtils.INSTANCE.now();
        }
        return date;
    }

    /**
     * Computes default start date according to end date and period.
     *
     * @param period    period
     * @param startDate start date
     * @param dueDate   due date
     * @return computed start date
     */
    @Override
    public long computeStartDate(String period, long startDate, long dueDate) {
        // An existing due date wins. Only a missing one is computed, and the result is truncated
        // to the start of its day.
        long endDate = dueDate > 0 ?
                dueDate :
                computeDueDate(period, startDate, dueDate);
        return DateUtils.INSTANCE.startOfDay(endDate);
    }

    /**
     * Returns the next date of the weekly recurrence. If no days of week are set, the
     * reference date is moved by whole weeks. If the rule is 1 and the dates are not in the
     * same period, the reference date is returned unchanged.
     *
     * @param period    recurrence period
     * @param startDate start date
     * @param dueDate   due date
     * @param rule      1 - increase from start date, 2 - increase from end date
     * @return new date
     */
    @Override
    public long advanceDate(long startDate, long dueDate, String period, int rule) throws PeriodCalculation.InvalidDateException {
        long refDate = rule == 1 ? startDate : dueDate;
        // Zero means an unset date. It is returned as is, so unset dates are never moved.
        if (refDate == 0) {
            return refDate;
        }
        int interval = PeriodUtils.parseInterval(period);
        long increment;

        ArrayList<Integer> days = PeriodUtils.parseDaysOfWeek(period);

        if (days.isEmpty()) {
            // no days of week set - move by whole weeks
            increment = (long) interval * 7 * DateUtils.DAY;
            return refDate + increment;
        }

        // Under rule 1, dates that are not in the same period leave the reference date unchanged.
        if (rule == 1 && !DateUtils.INSTANCE.isInSamePeriod(startDate, dueDate)) {
            return refDate;
        }

        CollectionsKt.sort(days);

        int startDayIndex = DateUtils.INSTANCE.dayOfWeek(refDate);
        int nextWeekDay = 0;
        boolean found = false;
        // The first listed day greater than the reference day wins, so the list order at this
        // point decides the choice.
        for (Integer periodDay : days) {
            if (startDayIndex < periodDay) {
                // next day found during current week
                nextWeekDay = periodDay;
                found = true;
                break;
            }
        }
        if (!found) {
            // find new day during next week
            nextWeekDay = days.get(0);
        }
        // amount of days required to move from current day (day of reference date)
        // to the next day to schedule task at
        int specialDaysIncrement = nextWeekDay + (interval > 1 ? (interval - 1) * 7 : 0);
        // If the chosen day is on or before the reference day, the date moves into a later week.
        // An active reference day therefore never yields the same day.
        if (nextWeekDay <= startDayIndex) {
            // next week day is not after current week day
            // we move to next week - so +7 days added
            specialDaysIncrement += 7;
        }
        // For example, reference day 5, days [2, 4] and interval 1: no day is after 5, so 2 is
        // taken. Then 2 + 7 = 9, and 9 - 5 = 4 days. With interval 2 the result is 2 + 7 + 7 - 5 =
        // 11 days.
        increment = specialDaysIncrement - startDayIndex;
        // amount of days in seconds
        increment = increment * DateUtils.DAY;

        return refDate + increment;
    }

    /**
     * Validates task - changes timestamps of start / end dates if such conversion is required
     * when user manually changed recurrence period.
     *
     * @param task task to be checked.
     * @return true if dates were changed.
     */
    @Override
    public boolean correctDates(Task task) {
        boolean result = false;
        if (task != null) {
            ArrayList<Integer> activeDays = PeriodUtils.parseDaysOfWeek(task.period);
            CollectionsKt.sort(activeDays);
            // The checks below use activeDays, which was read from the period before any change
            // made here.
            if (task.dueDate == 0 && task.startDate == 0) {
                // start and end date were not set
                // => clear period
                task.period = null;
                result = true;
            } else if (DateUtils.INSTANCE.dayIndex(task.dueDate) !=
                    DateUtils.INSTANCE.dayIndex(task.startDate)) {
                // compute end date
                task.dueDate = computeDueDate(task.period, task.startDate, task.dueDate);
                // This must run after the due date is recomputed, because the start is derived
                // from the new due date.
                task.startDate = computeStartDate(task.period, task.startDate, task.dueDate);
                result = true;
            }
            // If the dates do not fit the weekday list, the period keeps only its interval as
            // "w;<interval>" and drops the weekdays.
            if (!activeDays.isEmpty() && task.startDate != 0 && task.dueDate == 0) {
                // check if entered date doesn't correspond to entered recurrence period
                if (BuildConfig.DEBUG) {
                    Log.e(task.name, " period week date is incorrect - resetting ");
                }
                task.period = "w;" + PeriodUtils.parseInterval(task.period);
                result = true;
            } else if (task.dueDate != 0 && !activeDays.isEmpty() &&
                    !activeDays.contains(DateUtils.INSTANCE.dayOfWeek(task.dueDate))) {
                // check if entered date doesn't correspond to entered recurrence period
                if (BuildConfig.DEBUG) {
                    Log.e(task.name, " period week date is incorrect - resetting ");
                }
                task.period = "w;" + PeriodUtils.parseInterval(task.period);
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true if the period has a weekly ('w' or 'W') representation.
     *
     * @param period period argument
     * @return true if period is weekly.
     */
    @Override
    public boolean accepts(String period) {
        // Null and empty periods are rejected before the lowercase and uppercase checks.
        return period != null &&
                !TextUtils.isEmpty(period) &&
                (StringsKt.startsWith(period, "w", false) ||
                        StringsKt.startsWith(period, "W", false));
    }
}
