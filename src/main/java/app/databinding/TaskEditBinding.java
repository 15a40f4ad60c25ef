/*
 * Holds the 28 views of a task form as public final fields. The names cover task name entry,
 * parent project, start and due dates, repeat and completion. The protected constructor receives
 * the views in one fixed order, passes the component, root and observed-field count to
 * ViewDataBinding, and assigns each field once. TaskEditBindingImpl supplies the views from its
 * mapped array.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class TaskEditBinding extends ViewDataBinding {
    /**
     * Filled from the view with id addDueDate (slot 23) in TaskEditBindingImpl; field and id names
     * differ here and for several fields below.
     */
    @NonNull
    public final LinearLayout addDueDateLayout;
    @NonNull
    public final LinearLayout addStartDateLayout;
    /**
     * Filled from cl_end_place (slot 20); startDateContainer likewise comes from cl_start_place
     * (slot 15).
     */
    @NonNull
    public final ConstraintLayout endDateContainer;
    @NonNull
    public final ConstraintLayout startDateContainer;
    @NonNull
    public final TextView dateLabel;
    @NonNull
    public final LinearLayout dateLayout;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView datesHeader;
    @NonNull
    public final MaterialButton deleteButton;
    @NonNull
    public final TextView endDateLabel;
    /**
     * Filled from the view with id ivProject (slot 7).
     */
    @NonNull
    public final AppCompatImageView projectIcon;
    @NonNull
    public final ConstraintLayout llDatePanel;
    /**
     * A plain View filled from ll_divider_8 (slot 13); startDividerNotifications is also typed as
     * a plain View.
     */
    @NonNull
    public final View dateDivider;
    @NonNull
    public final LinearLayout nameLayout;
    @NonNull
    public final AppCompatTextView parentProjectText;
    @NonNull
    public final TextView projectHeader;
    @NonNull
    public final LinearLayout projectLayout;
    @NonNull
    public final TextView repeatHeader;
    @NonNull
    public final TextView startDateLabel;
    @NonNull
    public final View startDividerNotifications;
    @NonNull
    public final TextView statusHeader;
    @NonNull
    public final CheckedTextView taskComplete;
    /**
     * Filled from task_due_text (slot 22), while startDateText comes from task_start_text (slot
     * 17).
     */
    @NonNull
    public final TextView dueDateText;
    @NonNull
    public final AppCompatEditText taskNameEditText;
    @NonNull
    public final TextView taskNameHeader;
    /**
     * Filled from the view with id taskNameLengthText (slot 4).
     */
    @NonNull
    public final AppCompatTextView charCountText;
    @NonNull
    public final FrameLayout taskRepeatHolder;
    @NonNull
    public final TextView startDateText;

    /**
     * The parameter order is fixed by TaskEditBindingImpl's super call. Eleven parameters are
     * declared TextView, so swapping two of them still compiles but silently shows the wrong view
     * under a field's name.
     */
    protected TaskEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout addDueDateLayout, LinearLayout addStartDateLayout,
        ConstraintLayout endDateContainer, ConstraintLayout startDateContainer, TextView dateLabel,
        LinearLayout dateLayout, TextView dateText, TextView datesHeader, MaterialButton deleteButton,
        TextView endDateLabel, AppCompatImageView projectIcon, ConstraintLayout llDatePanel,
        View dateDivider, LinearLayout nameLayout, AppCompatTextView parentProjectText,
        TextView projectHeader, LinearLayout projectLayout, TextView repeatHeader,
        TextView startDateLabel, View startDividerNotifications, TextView statusHeader,
        CheckedTextView taskComplete, TextView dueDateText, AppCompatEditText taskNameEditText,
        TextView taskNameHeader, AppCompatTextView charCountText,
        FrameLayout taskRepeatHolder, TextView startDateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addDueDateLayout = addDueDateLayout;
        this.addStartDateLayout = addStartDateLayout;
        this.endDateContainer = endDateContainer;
        this.startDateContainer = startDateContainer;
        this.dateLabel = dateLabel;
        this.dateLayout = dateLayout;
        this.dateText = dateText;
        this.datesHeader = datesHeader;
        this.deleteButton = deleteButton;
        this.endDateLabel = endDateLabel;
        this.projectIcon = projectIcon;
        this.llDatePanel = llDatePanel;
        this.dateDivider = dateDivider;
        this.nameLayout = nameLayout;
        this.parentProjectText = parentProjectText;
        this.projectHeader = projectHeader;
        this.projectLayout = projectLayout;
        this.repeatHeader = repeatHeader;
        this.startDateLabel = startDateLabel;
        this.startDividerNotifications = startDividerNotifications;
        this.statusHeader = statusHeader;
        this.taskComplete = taskComplete;
        this.dueDateText = dueDateText;
        this.taskNameEditText = taskNameEditText;
        this.taskNameHeader = taskNameHeader;
        this.charCountText = charCountText;
        this.taskRepeatHolder = taskRepeatHolder;
        this.startDateText = startDateText;
    }
}
