/*
 * Holds the task editor's shared state, which the editor's tabs read and write: the task and
 * entries, title, description, project, context, dates, repeat period, reminders and a set of
 * status flags. Nearly every member is a plain getter or setter with no checks. The constructor
 * prepares a calendar insert intent, copies the static default times of day, and marks both
 * requested dates as absent with -1. The static defaults can be changed through Companion, and
 * each new view model takes whatever values they hold when it is built.
 */
package com.cyvarix.gtd.ui.task.edit;

import android.content.Intent;
import android.provider.CalendarContract;
import android.text.format.Time;

import androidx.lifecycle.ViewModel;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.CoverItem;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import java.util.ArrayList;

public final class TaskEditViewModel extends ViewModel {
   public static final Companion Companion = new Companion();
   /**
    * Static and mutable, and shared by every view model. 28800 seconds is 08:00. The constructor
    * copies it, so a change made through Companion affects only view models built afterwards.
    */
   public static long defaultStartTime = 28800L;
   /**
    * 82800 seconds is 23:00. It is copied into endTime in the same way.
    */
   public static long defaultEndTime = 82800L;
   private Task task;
   private CoverItem coverItem;
   /**
    * Built once per view model. getInsertIntent hands out this same object, so anything a caller
    * adds to it stays there for later callers.
    */
   private Intent insertIntent;
   private GtdProject project;
   private GtdContext context;
   private String description;
   private String title;
   private long startTime;
   private boolean allDay;
   private boolean fromInboxMemo;
   private boolean favorite;
   private boolean dueToday;
   private String period;
   private int viewMode;
   private BasicEntry entry;
   private boolean completed;
   private boolean initialized;
   private boolean datesChanged;
   private boolean validated;
   /**
    * Set to true by the description tab on every text change. Nothing in this class resets it.
    */
   private boolean changed;
   private boolean dueTomorrow;
   private BasicEntry resultEntry;
   private long endTime;
   private long requestedDueDate;
   private long requestedStartDate;
   private long originalStart;
   private long originalEnd;
   /**
    * Both reminder lists start empty and are returned as live references, so a caller that adds to
    * a returned list changes the view model's own list. setReminders replaces the reference
    * without copying.
    */
   private ArrayList<GtdNotification> reminders;
   private ArrayList<GtdNotification> pendingReminders;
   /**
    * Null until setToday is called. isToday reads it, so it must be set first.
    */
   public Time today;
   /** Scratch time the main tab sets to now to read the current hour and minute. */
   public Time currentTime = new Time();

   public TaskEditViewModel() {
      // "android.intent.action.INSERT" is Intent.ACTION_INSERT. Combined with the calendar events
      // content URI, it opens the calendar's new-event screen.
      Intent intent = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI);
      this.insertIntent = intent;
      this.startTime = defaultStartTime;
      this.endTime = defaultEndTime;
      // -1 marks that no start or due date was requested.
      this.requestedStartDate = -1L;
      this.requestedDueDate = -1L;
      this.reminders = new ArrayList<>();
      this.pendingReminders = new ArrayList<>();
   }

   /**
    * Time.set(long) takes milliseconds, so start is read as milliseconds since the epoch in the
    * device time zone. The result is true only when year, month and day of the year all equal
    * today's, for example any instant from 00:00 to 23:59 of the same local date.
    */
   public final boolean isToday(long start) {
      Time time = new Time(Time.getCurrentTimezone());
      time.set(start);
      return time.year == this.getToday().year
              && time.month == this.getToday().month
              && time.yearDay == this.getToday().yearDay;
   }

   public final ArrayList<GtdNotification> getReminders() {
      return this.reminders;
   }

   public final Time getToday() {
      return this.today;
   }

   public final void setReminders(ArrayList<GtdNotification> reminders) {
      this.reminders = reminders;
   }

   public final void setToday(Time today) {
      this.today = today;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final Task getTask() {
      return this.task;
   }

   public final CoverItem getCoverItem() {
      return this.coverItem;
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getTitle() {
      return this.title;
   }

   public final int getViewMode() {
      return this.viewMode;
   }

   public final boolean isValidated() {
      return this.validated;
   }

   public final boolean isCompleted() {
      return this.completed;
   }

   public final boolean isInitialized() {
      return this.initialized;
   }

   public final boolean isDatesChanged() {
      return this.datesChanged;
   }

   public final boolean isDueToday() {
      return this.dueToday;
   }

   public final boolean isChanged() {
      return this.changed;
   }

   public final void setAllDay(boolean allDay) {
      this.allDay = allDay;
   }

   public final void setValidated(boolean validated) {
      this.validated = validated;
   }

   public final void setCompleted(boolean completed) {
      this.completed = completed;
   }

   public final void setOriginalEnd(long originalEnd) {
      this.originalEnd = originalEnd;
   }

   public final void setEndTime(long endTime) {
      this.endTime = endTime;
   }

   public final void setInitialized(boolean initialized) {
      this.initialized = initialized;
   }

   public final void setDatesChanged(boolean datesChanged) {
      this.datesChanged = datesChanged;
   }

   public final void setDueToday(boolean dueToday) {
      this.dueToday = dueToday;
   }

   public final void setFavorite(boolean favorite) {
      this.favorite = favorite;
   }

   public final void setContext(GtdContext context) {
      this.context = context;
   }

   public final void setProject(GtdProject project) {
      this.project = project;
   }

   public final void setEntry(BasicEntry entry) {
      this.entry = entry;
   }

   public final void setChanged(boolean changed) {
      this.changed = changed;
   }

   public final void setFromInboxMemo(boolean fromInboxMemo) {
      this.fromInboxMemo = fromInboxMemo;
   }

   public final void setPeriod(String period) {
      this.period = period;
   }

   public final void setRequestedDueDate(long requestedDueDate) {
      this.requestedDueDate = requestedDueDate;
   }

   public final void setRequestedStartDate(long requestedStartDate) {
      this.requestedStartDate = requestedStartDate;
   }

   public final void setOriginalStart(long originalStart) {
      this.originalStart = originalStart;
   }

   public final void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public final void setTask(Task task) {
      this.task = task;
   }

   public final void setCoverItem(CoverItem coverItem) {
      this.coverItem = coverItem;
   }

   public final Intent getInsertIntent() {
      return this.insertIntent;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final boolean isAllDay() {
      return this.allDay;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final long getOriginalEnd() {
      return this.originalEnd;
   }

   public final void setViewMode(int viewMode) {
      this.viewMode = viewMode;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public final boolean isFavorite() {
      return this.favorite;
   }

   public final GtdContext getContext() {
      return this.context;
   }

   public final GtdProject getProject() {
      return this.project;
   }

   public final BasicEntry getEntry() {
      return this.entry;
   }

   public final boolean isFromInboxMemo() {
      return this.fromInboxMemo;
   }

   public final String getPeriod() {
      return this.period;
   }

   public final long getRequestedDueDate() {
      return this.requestedDueDate;
   }

   public final long getRequestedStartDate() {
      return this.requestedStartDate;
   }

   public final ArrayList<GtdNotification> getPendingReminders() {
      return this.pendingReminders;
   }

   public final long getOriginalStart() {
      return this.originalStart;
   }

   public final boolean isDueTomorrow() {
      return this.dueTomorrow;
   }

   public final void setDueTomorrow(boolean dueTomorrow) {
      this.dueTomorrow = dueTomorrow;
   }

   public final BasicEntry getResultEntry() {
      return this.resultEntry;
   }

   public final void setResultEntry(BasicEntry resultEntry) {
      this.resultEntry = resultEntry;
   }

   /**
    * The default start time of day, in seconds, that new view models start with.
    */
   public static long defaultStart() {
      // Returns the live static value, which Companion.setDefaultStartTime may already have
      // changed.
      return defaultStartTime;
   }

   /**
    * The default due time of day, in seconds, that new view models start with.
    */
   public static long defaultEnd() {
      return defaultEndTime;
   }

   /**
    * Getter and setter pairs over the two static defaults. Setting one affects view models created
    * later, but not existing ones, whose times were copied at construction.
    */
   public static final class Companion {
      public final long getDefaultStartTime() {
         return TaskEditViewModel.defaultStartTime;
      }

      public final void setDefaultStartTime(long defaultStartTime) {
         TaskEditViewModel.defaultStartTime = defaultStartTime;
      }

      public final long getDefaultEndTime() {
         return TaskEditViewModel.defaultEndTime;
      }

      public final void setDefaultEndTime(long defaultEndTime) {
         TaskEditViewModel.defaultEndTime = defaultEndTime;
      }

      private Companion() {
      }
   }
}
