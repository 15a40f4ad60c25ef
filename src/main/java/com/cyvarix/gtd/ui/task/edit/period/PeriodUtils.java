/*
 * Parses repeat period strings and routes work to the registered PeriodCalculation rules. A period
 * is split on semicolons: its leading letter selects the rule, the second field holds the
 * interval, and the third holds comma-separated day numbers, as in "w;1;1,3,5". The static rule
 * list is filled once, when the class loads, and each lookup takes the first rule whose accepts
 * matches. calculateDate advances a date by the period, shouldReschedule tests a notification
 * against the task's next dates, and correctTaskPeriod repairs or clears a task's period.
 */
package com.cyvarix.gtd.ui.task.edit.period;

import android.text.TextUtils;

import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.Task;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.util.Logger;

public final class PeriodUtils {
   /**
    * Filled in the static block in daily, weekly, monthly order. Order matters because lookups
    * stop at the first accepting rule.
    */
   private static ArrayList<PeriodCalculation> calculations = new ArrayList<>();
   public static final PeriodUtils INSTANCE = new PeriodUtils();

   private PeriodUtils() {
   }

   /**
    * Without a period, the result is startDate for direction 1 and dueDate otherwise. startDate
    * goes into advanceDate's dueDate parameter, so for "d;2" with direction 1 the daily rule
    * returns startDate plus two days.
    */
   public final long calculateDate(String period, long startDate, long dueDate, int direction) throws PeriodCalculation.InvalidDateException {
      long fallback;
      if (direction == 1) {
         fallback = startDate;
      } else {
         fallback = dueDate;
      }

      if (TextUtils.isEmpty(period)) {
         return fallback;
      } else {
         for (PeriodCalculation calculation : calculations) {
            if (calculation.accepts(period)) {
               return calculation.advanceDate(startDate, dueDate, period, direction);
            }
         }

         // A period that no rule accepts returns dueDate, whatever the direction.
         return dueDate;
      }
   }

   /**
    * Non-repeatable tasks never reschedule, and type 2 always does. For type 1 with a start date,
    * the dates and period are advanced on a fresh Task, leaving t untouched, and the answer is
    * whether the start moved. Every other case returns false.
    */
   public final boolean shouldReschedule(GtdNotification notification, Task t) {
      if (!t.isRepeatable()) {
         return false;
      } else if (notification.getType() == 2) {
         return true;
      } else if (notification.getType() == 1 && t.startDate > 0L) {
         Task mcopy = new Task();
         mcopy.startDate = t.startDate;
         mcopy.dueDate = t.dueDate;
         mcopy.period = t.period;
         mcopy.calculateNextDates();
         return mcopy.startDate != t.startDate;
      } else {
         return false;
      }
   }

   public static final boolean correctTaskPeriod(Task t) {
      if (t != null && !TextUtils.isEmpty(t.period)) {
         // A period with no dates is cleared and reported as a change. Otherwise the first
         // accepting rule decides, and false means nothing changed.
         if (t.dueDate <= 0L && t.startDate <= 0L) {
            Logger.log("checkPeriodAndCorrect task.dueDate <= 0 && task.startDate<=0 - resetting date");
            t.period = null;
            return true;
         } else {
            for (PeriodCalculation calculation : calculations) {
               if (calculation.accepts(t.period)) {
                  return calculation.correctDates(t);
               }
            }

            return false;
         }
      } else {
         return false;
      }
   }

   public static final ArrayList parseDaysOfWeek(String period) {
      ArrayList days = new ArrayList();
      if (period == null) {
         return days;
      }

      String[] vars = new Regex(";").split(period, 0).toArray(new String[0]);
      if (vars.length > 2) {
         String dayNumbers = vars[2];
         if (!TextUtils.isEmpty(dayNumbers)) {
            String[] dayParts = new Regex(",").split(dayNumbers, 0).toArray(new String[0]);

            for (String dn : dayParts) {
               try {
                  // Zero entries are skipped, and unparsable ones are logged and skipped. For
                  // example, "w;1;1,x,0,5" gives [1, 5].
                  if (Integer.parseInt(dn) != 0) {
                     days.add(Integer.valueOf(Integer.parseInt(dn)));
                  }
               } catch (NumberFormatException e) {
                  Logger.logFormat("Can't parse day number [%s]", dn);
                  Logger.logException(e);
               }
            }
         }
      }

      return days;
   }

   /**
    * The second field is the interval, or 1 when it is missing or unparsable. "m;3" gives 3, while
    * "d" and "d;x" give 1. Zero and negative values pass through unchanged.
    */
   public static final int parseInterval(String period) {
      int interval = 1;
      if (period == null) {
         return 1;
      }

      try {
         String[] vars = new Regex(";").split(period, 0).toArray(new String[0]);
         if (vars.length > 1) {
            interval = Integer.parseInt(vars[1]);
         }
      } catch (NumberFormatException e) {
         Logger.logException(e);
      }

      return interval;
   }

   public static final boolean isDaily(String period) {
      if (period == null) {
         return false;
      }

      if (TextUtils.isEmpty(period)) {
         return false;
      }

      if (StringsKt.startsWith(period, "d", false)) {
         return true;
      }

      // The prefix match is case-sensitive, so the uppercase prefix in the default locale is tried
      // as a second form. isWeekly and isMonthly repeat this test with w and m.
      String upperPrefix = "d".toUpperCase(Locale.getDefault());
      return StringsKt.startsWith(period, upperPrefix, false);
   }

   public static final boolean isWeekly(String period) {
      if (period == null) {
         return false;
      }

      if (TextUtils.isEmpty(period)) {
         return false;
      }

      if (StringsKt.startsWith(period, "w", false)) {
         return true;
      }

      String upperPrefix = "w".toUpperCase(Locale.getDefault());
      return StringsKt.startsWith(period, upperPrefix, false);
   }

   public static final boolean isMonthly(String period) {
      if (period == null) {
         return false;
      }

      if (TextUtils.isEmpty(period)) {
         return false;
      }

      if (StringsKt.startsWith(period, "m", false)) {
         return true;
      }

      String upperPrefix = "m".toUpperCase(Locale.getDefault());
      return StringsKt.startsWith(period, upperPrefix, false);
   }

   static {
      calculations.add(new DailyPeriodCalculation());
      calculations.add(new WeekPeriodCalculation());
      calculations.add(new MonthlyPeriodCalculation());
   }
}
