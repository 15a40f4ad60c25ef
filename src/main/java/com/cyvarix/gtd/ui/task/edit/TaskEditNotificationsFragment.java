/*
 * Shows checkable reminder options for a task being edited, one set tied to its start and one to
 * its due time, kept in step with a TaskEditViewModel shared with the parent TaskEditFragment.
 * onCreateView obtains that view model, inflates the binding and attaches click listeners;
 * onActivityCreated sets labels and fills the offset-to-view maps; onResume then runs
 * refreshNotificationState, which hides options whose time has passed and checks those matching
 * saved reminders. A click toggles one option and moves the matching reminder between the lists
 * getReminders and getPendingReminders return, then marks the edit as changed.
 */
package com.cyvarix.gtd.ui.task.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.ui.MainActivity;

import app.databinding.CheckedOptionsBinding;
import app.di.Injectable;
import app.dialog.RequestBackgroundDialog;
import app.notification.NotificationTextFormatter;
import app.settings.AppSettings;
import app.util.DateUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements Injectable; the public appStorage and mainActivity fields have no setter in this
 * class and must be assigned from outside before their getters are used, or those getters throw.
 */
public final class TaskEditNotificationsFragment extends Fragment implements Injectable {
   /**
    * Holder for create(); built through the marker constructor with a null argument.
    */
   public static final TaskEditNotificationsFragment.Companion Companion = new TaskEditNotificationsFragment.Companion((DefaultConstructorMarker)null);
   public AppSettings appStorage;
   /**
    * Set only in onCreateView and only when a parent fragment exists; every later read checks for
    * null and throws an UninitializedPropertyAccessException instead of going on.
    */
   private TaskEditViewModel taskEditViewModel;
   /**
    * Assigned in onCreateView from the inflated layout; the labels, the maps and the row
    * visibility all reach their views through it.
    */
   private CheckedOptionsBinding fragmentBinding;
   // reminder offset in seconds -> option view
   private Map startViews = new HashMap();
   /**
    * Same shape as startViews but for due options; both maps use the same keys, so an offset alone
    * does not tell which option it is, and lookups pick the map by reminder type.
    */
   private Map dueViews = new HashMap();
   public MainActivity mainActivity;
   /**
    * Kept in a field so that one listener instance serves all start options; the handler finds the
    * tapped option by view id.
    */
   private final View.OnClickListener startClickListener = new View.OnClickListener() {
      public final void onClick(View view) {
         onStartOptionClicked(TaskEditNotificationsFragment.this, view);
      }
   };
   /**
    * Counterpart for the due options, routing taps to onDueOptionClicked.
    */
   private final View.OnClickListener dueClickListener = new View.OnClickListener() {
      public final void onClick(View view) {
         onDueOptionClicked(TaskEditNotificationsFragment.this, view);
      }
   };

   /**
    * Recomputes which options are shown and checked from the current clock and the view model's
    * dates and reminders. Apart from view state it changes only the order of the list getReminders
    * returns. Visibility is settled in passes: by time left, then by saved reminders, then per
    * row, and finally a summary row for the no-date and nothing-left cases.
    */
   private final void refreshNotificationState() {
      TaskEditViewModel viewModel = this.taskEditViewModel;
      CheckedOptionsBinding binding;
      if (viewModel == null) {
         // Throws here, so the null assignment after it never runs; the same pattern guards every
         // lateinit read below.
         Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
         viewModel = null;
      }

      // Sorts the list getReminders returns in place by ascending offset; type is not compared, so
      // start and due reminders can interleave.
      List reminders = (List)viewModel.getReminders();
      final NotificationOffsetComparator comparator = NotificationOffsetComparator.INSTANCE;
      // Wraps the two-argument function as a java.util.Comparator; compareByOffset unboxes its
      // Integer result.
      CollectionsKt.sortWith(reminders, new java.util.Comparator() {
         public final int compare(Object lhs, Object rhs) {
            return TaskEditNotificationsFragment.compareByOffset(comparator, lhs, rhs);
         }
      });
      // Read once, so every option in both loops is judged against the same instant.
      long now = DateUtils.now();
      viewModel = this.taskEditViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
         viewModel = null;
      }

      long startDate = viewModel.getOriginalStart();
      viewModel = this.taskEditViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
         viewModel = null;
      }

      // Absolute start is the stored start date plus the start time; with originalStart 1000 and
      // startTime 500, start is 1500. The due side below is built the same way.
      long start = startDate + viewModel.getStartTime();
      viewModel = this.taskEditViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
         viewModel = null;
      }

      long dueDate = viewModel.getOriginalEnd();
      viewModel = this.taskEditViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
         viewModel = null;
      }

      // end plays for due options the role start plays for start options.
      long end = dueDate + viewModel.getEndTime();
      // Become true once any option in their set is left visible; they drive the row visibility
      // and the summary row below.
      boolean startVisible = false;
      boolean dueVisible = false;

      long count;
      CheckedTextView countTv;
      // an option is only offered while its reminder time still lies in the future
      for(Iterator startKeys = this.startViews.keySet().iterator(); startKeys.hasNext(); ) {
         // Keys come back boxed; longValue gives the number for the arithmetic, and the get below
         // boxes it again as a Long to match the map's keys.
         count = ((Number)startKeys.next()).longValue();
         // A key with no view yields null and is skipped.
         countTv = (CheckedTextView)this.startViews.get(count);
         if (countTv != null) {
            // The offset must be strictly smaller than the time left. With the start 3600 s ahead,
            // the 0, 300, 900 and 1800 options show; 3600 and larger are hidden. Enabled state and
            // visibility follow the same test.
            countTv.setEnabled(start - now > count);
            boolean available = start - now > count;
            countTv.setVisibility(available ? View.VISIBLE : View.GONE);
            if (available) {
               startVisible = true;
            }
         }
      }

      // Same test against the due time. With end 200 ahead, only offsets below 200 stay; once the
      // due time has passed, end - now is negative and every option with a non-negative offset is
      // hidden.
      for(Iterator dueKeys = this.dueViews.keySet().iterator(); dueKeys.hasNext(); ) {
         count = ((Number)dueKeys.next()).longValue();
         countTv = (CheckedTextView)this.dueViews.get(count);
         if (countTv != null) {
            countTv.setEnabled(end - now > count);
            boolean available = end - now > count;
            countTv.setVisibility(available ? View.VISIBLE : View.GONE);
            if (available) {
               dueVisible = true;
            }
         }
      }

      viewModel = this.taskEditViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
         viewModel = null;
      }

      // Second pass over the reminders; it only ever sets views checked and never clears them,
      // clearing comes from the click handlers toggling a view.
      Iterator reminderIterator = ((List)viewModel.getReminders()).iterator();

      // type 1 reminders belong to the start date, type 2 to the due date
      while(reminderIterator.hasNext()) {
         GtdNotification reminder = (GtdNotification)reminderIterator.next();
         if (reminder.getType() == 1) {
            // Offsets with no matching option view are ignored, so a reminder at an unlisted
            // offset leaves no mark on this screen.
            CheckedTextView startView = (CheckedTextView)this.startViews.get(reminder.getOffset());
            if (startView != null) {
               startView.setChecked(true);
               TaskEditViewModel reminderViewModel = this.taskEditViewModel;
               if (reminderViewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
                  reminderViewModel = null;
               }

               // A reminder with a period set keeps its option shown, and counts toward row
               // visibility, even after its time has passed. The view stays disabled if the loop
               // above disabled it.
               if (reminderViewModel.getPeriod() != null) {
                  startView.setVisibility(View.VISIBLE);
                  startVisible = true;
               }
            }
         } else if (reminder.getType() == 2) {
            CheckedTextView dueView = (CheckedTextView)this.dueViews.get(reminder.getOffset());
            if (dueView != null) {
               dueView.setChecked(true);
               TaskEditViewModel reminderViewModel = this.taskEditViewModel;
               if (reminderViewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
                  reminderViewModel = null;
               }

               // The period comes from the view model, not from the reminder, so this rule applies
               // to every checked option of the task alike.
               if (reminderViewModel.getPeriod() != null) {
                  dueView.setVisibility(View.VISIBLE);
                  dueVisible = true;
               }
            }
         }
      }

      // optionsRow3 follows the start options and optionsRow1 the due options; a set with no
      // visible option hides its whole row.
      if (startVisible) {
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.optionsRow3.setVisibility(View.VISIBLE);
      } else {
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.optionsRow3.setVisibility(View.GONE);
      }

      if (dueVisible) {
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.optionsRow1.setVisibility(View.VISIBLE);
      } else {
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.optionsRow1.setVisibility(View.GONE);
      }

      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      // Hidden first on every refresh, so it shows only when one of the two cases below picks it;
      // without this reset it would stay visible after real dates are set.
      binding.optionsRow2.setVisibility(View.GONE);
      // both dates still lie within the view model's default range
      boolean isEmptyDates;
      // Both bounds are checked for each date, and a negative start short-circuits to false.
      // Example: with originalStart 0 and a startTime between 0 and the default start time, start
      // falls in range, and with end likewise in range the empty-dates text shows.
      if (start >= 0L) {
         TaskEditViewModel.Companion defaults = TaskEditViewModel.Companion;
         isEmptyDates = start <= defaults.getDefaultStartTime() && end >= 0L && end <= defaults.getDefaultEndTime();
      } else {
         isEmptyDates = false;
      }

      // Checked before the overdue case, so when both dates are in the default range the
      // empty-dates text wins even if no option is visible.
      if (isEmptyDates) {
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         // Summary text and button label are set together in both cases; the button itself always
         // leads to onEmptyDatesButtonClicked, whatever its text.
         binding.summaryText.setText(R.string.task_empty_dates_description);
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.confirmButton.setText(R.string.task_empty_dates_button_text);
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.optionsRow2.setVisibility(View.VISIBLE);
      } else if (!startVisible && !dueVisible) {
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.summaryText.setText(R.string.task_overdue_description);
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.confirmButton.setText(R.string.task_overdue_button_text);
         binding = this.fragmentBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            binding = null;
         }

         binding.optionsRow2.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Unboxes the Number the function returns to the int a Comparator needs; with
    * NotificationOffsetComparator it is the offset difference cast to int.
    */
   private static final int compareByOffset(Function2 function, Object p0, Object p1) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return ((Number)function.invoke(p0, p1)).intValue();
   }

   /**
    * Handles a tap on a due option: toggles its check mark, then adds or removes the matching type
    * 2 reminder in the view model. The background-work prompt runs first whenever appStorage asks
    * for it, even if the tap then matches no option.
    */
   private static final void onDueOptionClicked(TaskEditNotificationsFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      if (fragment.getAppStorage().shouldRequestBackgroundWork()) {
         // The request is extended before the dialog appears, and the dialog goes on the child
         // fragment manager, so it belongs to this fragment.
         fragment.getAppStorage().extendBackgroundRequest();
         (new RequestBackgroundDialog()).show(fragment.getChildFragmentManager(), "RequestBackgroundDialog");
      }

      Map.Entry clickedEntry = null;
      // Matches by view id rather than object identity; the first value with the same id wins and
      // the loop stops there. While the maps are still empty nothing matches and the tap changes
      // nothing.
      Iterator iterator = fragment.dueViews.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry property = (Map.Entry)iterator.next();
         if (((CheckedTextView)property.getValue()).getId() == view.getId()) {
            clickedEntry = property;
            CheckedTextView optionView = (CheckedTextView)property.getValue();
            // The toggle happens here, so the isChecked read below already sees the new state.
            optionView.setChecked(!optionView.isChecked());
            break;
         }
      }

      if (clickedEntry != null) {
         TaskEditViewModel viewModel = fragment.taskEditViewModel;
         if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
            viewModel = null;
         }

         GtdNotification existingReminder = null;
         // Iterates a copy of the reminders without a break, so when several type 2 reminders
         // share this offset the last one is kept.
         Iterator reminderIterator = (new ArrayList(viewModel.getReminders())).iterator();

         while(reminderIterator.hasNext()) {
            GtdNotification reminder = (GtdNotification)reminderIterator.next();
            // Type 2 and the tapped option's offset must both match; a start reminder with the
            // same offset is ignored.
            if (reminder.getType() == 2 && reminder.getOffset() == ((Number)clickedEntry.getKey()).longValue()) {
               existingReminder = reminder;
            }
         }

         // Checked now means the user just turned the option on, so a reminder for this offset
         // must end up in the reminders list.
         if (((CheckedTextView)clickedEntry.getValue()).isChecked()) {
            if (existingReminder == null) {
               viewModel = fragment.taskEditViewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
                  viewModel = null;
               }

               Iterator activeIterator = viewModel.getReminders().iterator();

               while(activeIterator.hasNext()) {
                  GtdNotification reminder = (GtdNotification)activeIterator.next();
                  if (reminder.getType() == 2 && reminder.getOffset() == ((Number)clickedEntry.getKey()).longValue()) {
                     existingReminder = reminder;
                     break;
                  }
               }
            }

            // reuse a previously removed reminder before creating a new one
            if (existingReminder == null) {
               viewModel = fragment.taskEditViewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
                  viewModel = null;
               }

               Iterator pendingIterator = viewModel.getPendingReminders().iterator();

               while(pendingIterator.hasNext()) {
                  GtdNotification reminder = (GtdNotification)pendingIterator.next();
                  if (reminder.getType() == 2 && reminder.getOffset() == ((Number)clickedEntry.getKey()).longValue()) {
                     existingReminder = reminder;
                     break;
                  }
               }
            }

            // Only when no reminder was found in either list is a new one built, with type 2 and
            // the tapped option's offset.
            if (existingReminder == null) {
               existingReminder = new GtdNotification();
               existingReminder.setType(2);
               existingReminder.setOffset(((Number)clickedEntry.getKey()).longValue());
            }

            viewModel = fragment.taskEditViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
               viewModel = null;
            }

            // Added to the reminders list, then removed from the pending list; remove changes
            // nothing when the reminder was not pending, as for a newly built one.
            viewModel.getReminders().add(existingReminder);
            viewModel = fragment.taskEditViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
               viewModel = null;
            }

            viewModel.getPendingReminders().remove(existingReminder);
         } else if (existingReminder != null) {
            viewModel = fragment.taskEditViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
               viewModel = null;
            }

            viewModel.getReminders().remove(existingReminder);
            viewModel = fragment.taskEditViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
               viewModel = null;
            }

            viewModel.getPendingReminders().add(existingReminder);
         }

         viewModel = fragment.taskEditViewModel;
         if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
            viewModel = null;
         }

         // Set after any matched tap, even an uncheck with no reminder to move.
         viewModel.setChanged(true);
      }

   }

   /**
    * Sets option texts from the same offsets used as map keys in onActivityCreated. The last
    * argument is the reminder type, 1 for start and 2 for due. Needs mainActivity to be
    * set first, or it throws.
    */
   private final void setOptionLabels() {
      CheckedOptionsBinding binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      // Start labels pass type 1; the same constants reappear below with type 2, so each offset
      // gets one start label and one due label.
      binding.startInTime.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.IN_TIME, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInFiveMin.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.FIVE_MIN, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInFifteenMin.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.FIFTEEN_MIN, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInThirtyMin.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.THIRTY_MIN, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInOneHour.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.ONE_HOUR, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInTwoHour.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.TWO_HOUR, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInThreeHour.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.THREE_HOUR, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInOneDay.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.ONE_DAY, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInTwoDay.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.TWO_DAY, 1));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      // Due labels begin here; each must stay paired with the view put under the same constant in
      // dueViews in onActivityCreated, or an option would show a label for another offset.
      binding.dueInTime.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.IN_TIME, 2));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInFiveMin.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.FIVE_MIN, 2));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInFifteenMin.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.FIFTEEN_MIN, 2));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInThirtyMin.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.THIRTY_MIN, 2));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInOneHour.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.ONE_HOUR, 2));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInTwoHour.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.TWO_HOUR, 2));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInThreeHour.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.THREE_HOUR, 2));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInOneDay.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.ONE_DAY, 2));
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInTwoDay.setText(NotificationTextFormatter.getReminderText(this.getMainActivity(), GtdNotification.TWO_DAY, 2));
   }

   /**
    * Start-option counterpart of onDueOptionClicked: the same prompt, toggle, search order and
    * list moves. The two handlers differ only in the map they scan and the reminder type, 1 here,
    * they match and create.
    */
   private static final void onStartOptionClicked(TaskEditNotificationsFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      if (fragment.getAppStorage().shouldRequestBackgroundWork()) {
         fragment.getAppStorage().extendBackgroundRequest();
         (new RequestBackgroundDialog()).show(fragment.getChildFragmentManager(), "RequestBackgroundDialog");
      }

      Map.Entry clickedEntry = null;
      Iterator iterator = fragment.startViews.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry property = (Map.Entry)iterator.next();
         if (((CheckedTextView)property.getValue()).getId() == view.getId()) {
            clickedEntry = property;
            CheckedTextView optionView = (CheckedTextView)property.getValue();
            optionView.setChecked(!optionView.isChecked());
            break;
         }
      }

      if (clickedEntry != null) {
         TaskEditViewModel viewModel = fragment.taskEditViewModel;
         if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
            viewModel = null;
         }

         GtdNotification existingReminder = null;
         // Scans a copy of the reminders; as in the due handler, the last start reminder with this
         // offset wins.
         Iterator reminderIterator = (new ArrayList(viewModel.getReminders())).iterator();

         while(reminderIterator.hasNext()) {
            GtdNotification reminder = (GtdNotification)reminderIterator.next();
            if (reminder.getType() == 1 && reminder.getOffset() == ((Number)clickedEntry.getKey()).longValue()) {
               existingReminder = reminder;
            }
         }

         // The view was toggled above, so checked here means the user just turned the option on.
         if (((CheckedTextView)clickedEntry.getValue()).isChecked()) {
            if (existingReminder == null) {
               viewModel = fragment.taskEditViewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
                  viewModel = null;
               }

               Iterator activeIterator = viewModel.getReminders().iterator();

               while(activeIterator.hasNext()) {
                  GtdNotification reminder = (GtdNotification)activeIterator.next();
                  if (reminder.getType() == 1 && reminder.getOffset() == ((Number)clickedEntry.getKey()).longValue()) {
                     existingReminder = reminder;
                     break;
                  }
               }
            }

            // reuse a previously removed reminder before creating a new one
            if (existingReminder == null) {
               viewModel = fragment.taskEditViewModel;
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
                  viewModel = null;
               }

               Iterator pendingIterator = viewModel.getPendingReminders().iterator();

               // Pending reminders are searched after the active ones, so one set aside by an
               // earlier uncheck is reused rather than replaced by a new object.
               while(pendingIterator.hasNext()) {
                  GtdNotification reminder = (GtdNotification)pendingIterator.next();
                  if (reminder.getType() == 1 && reminder.getOffset() == ((Number)clickedEntry.getKey()).longValue()) {
                     existingReminder = reminder;
                     break;
                  }
               }
            }

            if (existingReminder == null) {
               // New start reminder, type 1, carrying the offset key of the tapped option.
               existingReminder = new GtdNotification();
               existingReminder.setType(1);
               existingReminder.setOffset(((Number)clickedEntry.getKey()).longValue());
            }

            viewModel = fragment.taskEditViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
               viewModel = null;
            }

            viewModel.getReminders().add(existingReminder);
            viewModel = fragment.taskEditViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
               viewModel = null;
            }

            viewModel.getPendingReminders().remove(existingReminder);
         } else if (existingReminder != null) {
            viewModel = fragment.taskEditViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
               viewModel = null;
            }

            viewModel.getReminders().remove(existingReminder);
            viewModel = fragment.taskEditViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
               viewModel = null;
            }

            viewModel.getPendingReminders().add(existingReminder);
         }

         viewModel = fragment.taskEditViewModel;
         if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskEditViewModel");
            viewModel = null;
         }

         // Marks the edit as changed; refreshNotificationState is not rerun here, so visibility
         // stays as last computed until the next onResume.
         viewModel.setChanged(true);
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      // Labels are set first, then each option view is registered under its offset constant. Runs
      // after onCreateView, so fragmentBinding is set, and before onResume, so
      // refreshNotificationState finds the maps filled.
      super.onActivityCreated(savedInstanceState);
      this.setOptionLabels();
      Map views = this.startViews;
      CheckedOptionsBinding binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      AppCompatCheckedTextView optionView = binding.startInTime;
      // Null check on the bound view: a layout without this view fails here rather than at a later
      // click or refresh.
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInTime");
      // put replaces any earlier entry under the same key, so a repeated call swaps in the new
      // views instead of adding more; two equal constants would leave only the later view in the
      // map.
      views.put(GtdNotification.IN_TIME, optionView);
      views = this.startViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.startInFiveMin;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInFiveMin");
      views.put(GtdNotification.FIVE_MIN, optionView);
      views = this.startViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.startInFifteenMin;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInFifteenMin");
      views.put(GtdNotification.FIFTEEN_MIN, optionView);
      views = this.startViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.startInThirtyMin;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInThirtyMin");
      views.put(GtdNotification.THIRTY_MIN, optionView);
      views = this.startViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.startInOneHour;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInOneHour");
      views.put(GtdNotification.ONE_HOUR, optionView);
      views = this.startViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.startInTwoHour;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInTwoHour");
      views.put(GtdNotification.TWO_HOUR, optionView);
      views = this.startViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.startInThreeHour;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInThreeHour");
      views.put(GtdNotification.THREE_HOUR, optionView);
      views = this.startViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.startInOneDay;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInOneDay");
      views.put(GtdNotification.ONE_DAY, optionView);
      views = this.startViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.startInTwoDay;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.startInTwoDay");
      views.put(GtdNotification.TWO_DAY, optionView);
      // Due options are registered under the same offset constants in their own map.
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInTime;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInTime");
      views.put(GtdNotification.IN_TIME, optionView);
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInFiveMin;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInFiveMin");
      views.put(GtdNotification.FIVE_MIN, optionView);
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInFifteenMin;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInFifteenMin");
      views.put(GtdNotification.FIFTEEN_MIN, optionView);
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInThirtyMin;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInThirtyMin");
      views.put(GtdNotification.THIRTY_MIN, optionView);
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInOneHour;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInOneHour");
      views.put(GtdNotification.ONE_HOUR, optionView);
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInTwoHour;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInTwoHour");
      views.put(GtdNotification.TWO_HOUR, optionView);
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInThreeHour;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInThreeHour");
      views.put(GtdNotification.THREE_HOUR, optionView);
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInOneDay;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInOneDay");
      views.put(GtdNotification.ONE_DAY, optionView);
      views = this.dueViews;
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      optionView = binding.dueInTwoDay;
      Intrinsics.checkNotNullExpressionValue(optionView, "fragmentBinding.dueInTwoDay");
      // Last entry; after it each map holds nine views, unless two constants are equal.
      views.put(GtdNotification.TWO_DAY, optionView);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // A parent that is not a TaskEditFragment makes this cast throw; a null parent leaves
      // taskEditViewModel unset, and the first later read of it throws.
      final TaskEditFragment parent = (TaskEditFragment)this.getParentFragment();
      if (parent != null) {
         // Scoped to the parent, so this fragment gets the same view model instance the parent and
         // its other children get from that owner, and reminder edits made here are seen there.
         this.taskEditViewModel = new ViewModelProvider(parent).get(TaskEditViewModel.class);
      }

      // Inflated with attachToRoot false; the fragment manager attaches the returned root, and the
      // result is cast to the layout's CheckedOptionsBinding.
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_task_notifications, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo…ations, container, false)");
      this.fragmentBinding = (CheckedOptionsBinding)inflated;
      CheckedOptionsBinding binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      // Every start option shares one listener and every due option the other; the handlers tell
      // options apart by view id.
      binding.startInTime.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInFiveMin.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInFifteenMin.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInThirtyMin.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInOneHour.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInTwoHour.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInThreeHour.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInOneDay.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.startInTwoDay.setOnClickListener(this.startClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInTime.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInFiveMin.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInFifteenMin.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInThirtyMin.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInOneHour.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInTwoHour.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInThreeHour.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInOneDay.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      binding.dueInTwoDay.setOnClickListener(this.dueClickListener);
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      // Uses the parent read at creation; with a null parent the button does nothing.
      binding.confirmButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            onEmptyDatesButtonClicked(parent, view);
         }
      });
      binding = this.fragmentBinding;
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
         binding = null;
      }

      View root = binding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "fragmentBinding.root");
      return root;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Refreshes on every resume, so options follow the current time and any date changes made in
      // the view model while this fragment was paused.
      this.refreshNotificationState();
   }

   /**
    * The view argument is not used; only the parent captured in onCreateView decides the action.
    */
   private static final void onEmptyDatesButtonClicked(TaskEditFragment parent, View view) {
      if (parent != null) {
         parent.selectFirstTab();
      }

   }

   /**
    * Throws UninitializedPropertyAccessException when appStorage was never assigned; the click
    * handlers call this first, so a tap without storage fails before any toggle.
    */
   public final AppSettings getAppStorage() {
      AppSettings storage = this.appStorage;
      if (storage != null) {
         return storage;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("appStorage");
         return null;
      }
   }

   /**
    * Same guard for mainActivity, which setOptionLabels reads eighteen times, once per label.
    */
   public final MainActivity getMainActivity() {
      MainActivity activity = this.mainActivity;
      if (activity != null) {
         return activity;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
         return null;
      }
   }

   /**
    * Static form of Companion.create, for the Kotlin editor (the nested class shadows the Companion
    * field there).
    */
   public static final TaskEditNotificationsFragment newInstance() {
      return Companion.create();
   }

   /**
    * Kotlin companion object: the static Companion field holds the only instance created in this
    * class.
    */
   public static final class Companion {
      /**
       * Returns a new fragment on each call with no arguments bundle; all task data comes from the
       * parent's view model.
       */
      public final TaskEditNotificationsFragment create() {
         return new TaskEditNotificationsFragment();
      }

      private Companion() {
      }

      /**
       * Public constructor taking an unused marker; the static field passes null and it only calls
       * the private constructor.
       */
      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
