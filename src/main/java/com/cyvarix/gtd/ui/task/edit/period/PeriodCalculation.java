/*
 * Contract for one kind of repeat rule. accepts picks the period strings it handles, the compute
 * methods fill in missing dates, advanceDate steps to the next occurrence, and correctDates
 * repairs a task, returning true if it changed it.
 */
package com.cyvarix.gtd.ui.task.edit.period;

import com.cyvarix.gtd.data.model.Task;

public interface PeriodCalculation {
   boolean accepts(String period);

   long advanceDate(long dueDate, long startDate, String period, int direction) throws PeriodCalculation.InvalidDateException;

   long computeDueDate(String period, long startDate, long dueDate);

   long computeStartDate(String period, long startDate, long dueDate);

   boolean correctDates(Task task);

   /**
    * Checked exception, thrown by MonthlyPeriodCalculation.advanceDate for days 29 to 31.
    */
   public static final class InvalidDateException extends Exception {
      private final long errorCode;

      public InvalidDateException() {
         errorCode = -8997603356755039198L;
      }
   }
}
