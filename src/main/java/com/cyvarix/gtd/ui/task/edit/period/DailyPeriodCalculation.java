/*
 * Daily repeat rule that keeps start and due on the same day. Due defaults to the end of the start
 * day, or to now when there is no start. Start becomes the beginning of the due day.
 */
package com.cyvarix.gtd.ui.task.edit.period;

import com.cyvarix.gtd.data.model.Task;

import app.util.DateUtils;

public final class DailyPeriodCalculation implements PeriodCalculation {
   @Override
   public long computeStartDate(String period, long startDate, long dueDate) {
      if (dueDate <= 0L) {
         dueDate = this.computeDueDate(period, startDate, dueDate);
      }

      return DateUtils.INSTANCE.startOfDay(dueDate);
   }

   @Override
   public long computeDueDate(String period, long startDate, long dueDate) {
      if (dueDate > 0L) {
         return dueDate;
      } else {
         return startDate > 0L ? DateUtils.INSTANCE.endOfDay(startDate) : DateUtils.INSTANCE.now();
      }
   }

   @Override
   public long advanceDate(long dueDate, long startDate, String period, int direction) {
      // Any direction other than 1 advances from startDate instead of dueDate.
      if (direction != 1) {
         dueDate = startDate;
      }

      // A zero date stays zero. Otherwise the interval counts days, so "d;3" adds 3 *
      // DateUtils.DAY.
      return dueDate == 0L ? dueDate : dueDate + (long)PeriodUtils.parseInterval(period) * DateUtils.DAY;
   }

   @Override
   public boolean correctDates(Task t) {
      if (t != null) {
         // With neither date set there is nothing to repeat from, so the period is dropped and
         // true reports the change.
         if (t.dueDate <= 0L && t.startDate <= 0L) {
            t.period = null;
            return true;
         }

         DateUtils dateUtils = DateUtils.INSTANCE;
         // Dates on different days are moved onto one day. A positive due date is kept and start
         // becomes the beginning of its day; without a due date, both land on the start day.
         if (dateUtils.dayNumber(t.dueDate) != dateUtils.dayNumber(t.startDate)) {
            t.dueDate = this.computeDueDate(t.period, t.startDate, t.dueDate);
            t.startDate = this.computeStartDate(t.period, t.startDate, t.dueDate);
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean accepts(String period) {
      return PeriodUtils.isDaily(period);
   }
}
