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

/**
 * Abstract holder of the task editing form's views. The constructor parameters follow alphabetical
 * field order, and subclasses must pass their views in that same order. Swapping two parameters of
 * the same type still compiles but wires the wrong views.
 */
public abstract class TaskEditBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout addDueDateLayout;
    @NonNull
    public final LinearLayout addStartDateLayout;
    @NonNull
    public final ConstraintLayout cl_end_place;
    @NonNull
    public final ConstraintLayout cl_start_place;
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
    @NonNull
    public final AppCompatImageView ivProject;
    @NonNull
    public final ConstraintLayout llDatePanel;
    /**
     * Declared as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View llDivider8;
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
    @NonNull
    public final TextView taskDueText;
    @NonNull
    public final AppCompatEditText taskNameEditText;
    @NonNull
    public final TextView taskNameHeader;
    @NonNull
    public final AppCompatTextView taskNameLengthText;
    @NonNull
    public final FrameLayout taskRepeatHolder;
    @NonNull
    public final TextView taskStartText;

    protected TaskEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout addDueDateLayout, LinearLayout addStartDateLayout,
        ConstraintLayout cl_end_place, ConstraintLayout cl_start_place, TextView dateLabel,
        LinearLayout dateLayout, TextView dateText, TextView datesHeader, MaterialButton deleteButton,
        TextView endDateLabel, AppCompatImageView ivProject, ConstraintLayout llDatePanel,
        View llDivider8, LinearLayout nameLayout, AppCompatTextView parentProjectText,
        TextView projectHeader, LinearLayout projectLayout, TextView repeatHeader,
        TextView startDateLabel, View startDividerNotifications, TextView statusHeader,
        CheckedTextView taskComplete, TextView taskDueText, AppCompatEditText taskNameEditText,
        TextView taskNameHeader, AppCompatTextView taskNameLengthText,
        FrameLayout taskRepeatHolder, TextView taskStartText) {
        // _localFieldCount tells the base class how many observable fields to track.
        // TaskEditBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.addDueDateLayout = addDueDateLayout;
        this.addStartDateLayout = addStartDateLayout;
        this.cl_end_place = cl_end_place;
        this.cl_start_place = cl_start_place;
        this.dateLabel = dateLabel;
        this.dateLayout = dateLayout;
        this.dateText = dateText;
        this.datesHeader = datesHeader;
        this.deleteButton = deleteButton;
        this.endDateLabel = endDateLabel;
        this.ivProject = ivProject;
        this.llDatePanel = llDatePanel;
        this.llDivider8 = llDivider8;
        this.nameLayout = nameLayout;
        this.parentProjectText = parentProjectText;
        this.projectHeader = projectHeader;
        this.projectLayout = projectLayout;
        this.repeatHeader = repeatHeader;
        this.startDateLabel = startDateLabel;
        this.startDividerNotifications = startDividerNotifications;
        this.statusHeader = statusHeader;
        this.taskComplete = taskComplete;
        this.taskDueText = taskDueText;
        this.taskNameEditText = taskNameEditText;
        this.taskNameHeader = taskNameHeader;
        this.taskNameLengthText = taskNameLengthText;
        this.taskRepeatHolder = taskRepeatHolder;
        this.taskStartText = taskStartText;
    }
}
