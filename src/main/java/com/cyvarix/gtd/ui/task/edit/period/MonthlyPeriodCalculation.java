/*
 * Monthly repeat rule over epoch-second dates read in GMT. Advancing keeps the day of the month
 * and steps by the period's interval in months, refusing days 29 to 31. correctDates drops the
 * period of any task whose start or due date falls on such a day. computeStartDate always returns
 * 0 and computeDueDate always returns the current time, whatever their inputs.
 */
package com.cyvarix.gtd.ui.task.edit.period;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.cyvarix.gtd.data.model.Task;

import kotlin.text.StringsKt;

import app.util.BuildConfig;
import app.util.DateUtils;

public final class MonthlyPeriodCalculation implements PeriodCalculation {
   public static final Companion Companion = new Companion();

   @Override
   public long computeStartDate(String period, long startDate, long dueDate) {
      return 0L;
   }

   @Override
   public long computeDueDate(String period, long startDate, long dueDate) {
      return DateUtils.INSTANCE.now();
   }

   @Override
   public long advanceDate(long dueDate, long startDate, String period, int direction) throws PeriodCalculation.InvalidDateException {
      // Any direction other than 1 advances from startDate.
      if (direction != 1) {
         dueDate = startDate;
      }

      if (dueDate == 0L) {
         return dueDate;
      } else {
         int interval = PeriodUtils.parseInterval(period);
         Time tempTime = new Time("GMT");
         // Converts seconds to milliseconds for Time.set. Using GMT keeps the day of the month
         // independent of the device time zone.
         tempTime.set(dueDate * (long)1000);
         int realDay = tempTime.monthDay;
         if (realDay >= 29) {
            throw new PeriodCalculation.InvalidDateException();
         } else {
            // Month arithmetic runs on day 1, and the real day is put back once the target month
            // is known. For example, 15 March with interval 2 becomes 1 May, then 15 May.
            tempTime.monthDay = 1;
            boolean success = false;

            do {
               tempTime.month = tempTime.month + interval;
               tempTime.normalize(true);

               try {
                  // realDay is at most 28 here, so this check holds in any month. If it throws,
                  // the exception is printed and the loop adds another interval.
                  if (realDay <= tempTime.getActualMaximum(Time.MONTH_DAY)) {
                     success = true;
                     tempTime.monthDay = realDay;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } while(!success);

            // toMillis(true) ignores daylight saving, and dividing by 1000 returns epoch seconds.
            return tempTime.toMillis(true) / 1000L;
         }
      }
   }

   @Override
   public boolean accepts(String period) {
      return period != null && !TextUtils.isEmpty(period)
              && (StringsKt.startsWith(period, "m", false) || StringsKt.startsWith(period, "M", false));
   }

   @Override
   public boolean correctDates(Task t) {
      if (t != null) {
         // start is read from dueDate and end from startDate. A day of 29 or later in either one
         // clears the period and returns true.
         Time start = new Time("GMT");
         start.set(t.dueDate * (long)1000);
         Time end = new Time("GMT");
         end.set(t.startDate * (long)1000);
         if (start.monthDay >= 29 || end.monthDay >= 29) {
            if (BuildConfig.DEBUG) {
               Log.e(t.name, " period month date is incorrect - resseting ");
            }

            t.period = null;
            return true;
         }
      }

      return false;
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
