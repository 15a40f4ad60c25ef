/*
 * Checks how PeriodUtils parses repeat strings of the form letter;interval;days, where days are
 * comma-separated weekday numbers and the letter is matched in either case. It also checks how
 * calculateDate moves a date to its next repeat, and how correctTaskPeriod trims or clears periods
 * that do not fit a task's dates. Dates come from utc, which gives noon GMT of a given day in
 * seconds, so whole-day steps of DAY land on noon again.
 */
package com.cyvarix.gtd.ui.task.edit.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvarix.gtd.data.model.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PeriodUtilsTest {
    private static final long DAY = 86400L;

    /**
     * month is 1-based here and becomes Calendar's 0-based month. clear drops the current time, so
     * only the given fields count.
     */
    private static long utc(int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTimeInMillis() / 1000L;
    }

    @Test
    public void periodFieldsAreParsed() {
        // Weekday tokens that are 0 or not numbers are dropped, so 1,0,x,3 gives 1 and 3. A
        // missing days field gives an empty list, and a non-numeric interval falls back to 1.
        assertEquals(Arrays.asList(1, 3), PeriodUtils.parseDaysOfWeek("w;1;1,0,x,3"));
        assertTrue(PeriodUtils.parseDaysOfWeek("w;2").isEmpty());
        assertEquals(3, PeriodUtils.parseInterval("d;3"));
        assertEquals(1, PeriodUtils.parseInterval("d;x"));
        assertTrue(PeriodUtils.isWeekly("W;1") && PeriodUtils.isMonthly("m;1") && !PeriodUtils.isDaily("w;1"));
    }

    @Test
    public void weeklyRepeatSkipsToTheNextListedDayAndWeek() throws Exception {
        long monday = utc(2026, 3, 2);
        // due on Friday (5) with days Tuesday and Thursday: next is Tuesday of the next week
        long friday = monday + 4 * DAY;
        assertEquals(friday + 4 * DAY, PeriodUtils.INSTANCE.calculateDate("w;1;2,4", friday, friday, 2));
        // every second week: the same next Tuesday one week later
        assertEquals(friday + 11 * DAY, PeriodUtils.INSTANCE.calculateDate("w;2;4,2", friday, friday, 2));
        // no weekdays: whole weeks
        assertEquals(monday + 14 * DAY, PeriodUtils.INSTANCE.calculateDate("w;2", monday, monday, 2));
        // an unset date stays unset, an empty period keeps the date
        assertEquals(0L, PeriodUtils.INSTANCE.calculateDate("d;1", 0L, monday, 1));
        assertEquals(monday, PeriodUtils.INSTANCE.calculateDate("", monday, 5L, 1));
    }

    @Test
    public void monthlyRepeatRefusesLateDaysAndIsCleared() throws Exception {
        // Three months on from day 28 keeps day 28. Day 30 is refused with InvalidDateException
        // even for a one-month step.
        assertEquals(utc(2026, 4, 28), PeriodUtils.INSTANCE.calculateDate("m;3", utc(2026, 1, 28), utc(2026, 1, 28), 2));
        try {
            PeriodUtils.INSTANCE.calculateDate("m;1", utc(2026, 1, 30), utc(2026, 1, 30), 2);
            throw new AssertionError("day 30 accepted");
        } catch (PeriodCalculation.InvalidDateException expected) {
        }
        Task late = new Task("Rent", utc(2026, 1, 30), utc(2026, 1, 30), false);
        late.period = "m;1";
        // correctTaskPeriod returns true and clears the period when a monthly task sits on such a
        // day.
        assertTrue(PeriodUtils.correctTaskPeriod(late));
        assertNull(late.period);
    }

    @Test
    public void weeklyTaskOffItsDaysKeepsOnlyTheInterval() {
        long monday = utc(2026, 3, 2);
        Task task = new Task("Gym", monday, monday, false);
        task.period = "w;2;3,5";
        // A Monday task with Wednesday and Friday as its days loses the day list but keeps the
        // interval.
        assertTrue(PeriodUtils.correctTaskPeriod(task));
        assertEquals("w;2", task.period);
        Task unset = new Task("Gym", 0, 0, false);
        unset.period = "w;1;1";
        // With no dates set, the period is removed entirely, so the task no longer repeats.
        assertTrue(PeriodUtils.correctTaskPeriod(unset));
        assertFalse(unset.isRepeatable());
    }
}
