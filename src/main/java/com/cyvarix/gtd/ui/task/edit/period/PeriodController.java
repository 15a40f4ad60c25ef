/*
 * Base for period controllers, each built around the PeriodCalculation it is given. onPrepare and
 * onHide are empty hooks that subclasses may override. Every other operation, including date
 * reading, validation, text and reset, is left to subclasses.
 */
package com.cyvarix.gtd.ui.task.edit.period;

public abstract class PeriodController {
   /**
    * Protected so that subclasses can call the rule directly. Only the constructor assigns it
    * here.
    */
   protected PeriodCalculation calculation;

   public void onPrepare() {
   }

   public void onHide() {
   }

   public abstract boolean isPeriodSupported(String period);

   public abstract void onRefresh();

   public abstract long getEndDate();

   public abstract long getStartDate() throws PeriodCalculation.InvalidDateException;

   public abstract long getDueDate() throws PeriodCalculation.InvalidDateException;

   public abstract String getPeriodText();

   public abstract long getInterval();

   public abstract boolean isDateRangeValid(long startDate, long dueDate);

   public abstract void setDateRange(long startDate, long dueDate);

   /**
    * Decreases the repeat count (the minus button), stopping at 1.
    */
   public abstract void onExpandedCheck();

   public abstract void reset();

   public PeriodController(PeriodCalculation calculation) {
      this.calculation = calculation;
   }
}
