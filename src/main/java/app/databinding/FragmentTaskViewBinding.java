package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of the task view layout. Every field is final and assigned once in the
 * constructor, so the order in which subclasses pass views is the only wiring.
 */
public abstract class FragmentTaskViewBinding extends ViewDataBinding {

    /**
     * Fields are listed in a different order from the constructor parameters. Match arguments
     * against the constructor, not this list.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final MaterialTextView dueDateText;
    @NonNull
    public final MaterialTextView priorityText;
    @NonNull
    public final MaterialTextView durationText;
    @NonNull
    public final MaterialTextView startTimeText;
    @NonNull
    public final MaterialTextView endTimeText;
    @NonNull
    public final MaterialTextView projectText;
    @NonNull
    public final MaterialTextView labelText;
    @NonNull
    public final MaterialTextView reminderText;
    @NonNull
    public final MaterialTextView repeatText;
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final LinearLayout attachmentsLayout;
    @NonNull
    public final LinearLayout notesLayout;
    @NonNull
    public final LinearLayout checklistLayout;
    @NonNull
    public final TextView checklistTitle;
    @NonNull
    public final ImageView checklistIcon;
    @NonNull
    public final LinearLayout tagsLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ConstraintLayout subtaskLayout;
    @NonNull
    public final ConstraintLayout commentLayout;
    @NonNull
    public final ConstraintLayout historyLayout;
    @NonNull
    public final TextView historyTitle;
    /**
     * entry1Text to entry13Text are numbered in constructor order. Adding an entry needs a new
     * parameter, a new field and a new assignment.
     */
    @NonNull
    public final MaterialTextView entry1Text;
    @NonNull
    public final MaterialTextView entry2Text;
    @NonNull
    public final MaterialTextView entry3Text;
    @NonNull
    public final MaterialTextView entry4Text;
    @NonNull
    public final MaterialTextView entry5Text;
    @NonNull
    public final MaterialTextView entry6Text;
    @NonNull
    public final MaterialTextView entry7Text;
    @NonNull
    public final MaterialTextView entry8Text;
    @NonNull
    public final MaterialTextView entry9Text;
    @NonNull
    public final MaterialTextView entry10Text;
    @NonNull
    public final MaterialTextView entry11Text;
    @NonNull
    public final MaterialTextView entry12Text;
    @NonNull
    public final MaterialTextView entry13Text;
    @NonNull
    public final MaterialCardView detailsCard;
    @NonNull
    public final MaterialCardView summaryCard;
    @NonNull
    public final MaterialCardView notesCard;
    @NonNull
    public final MaterialCardView actionCard;
    @NonNull
    public final LinearLayout summaryLayout;
    @NonNull
    public final LinearLayout actionLayout;
    /**
     * thirdIcon and fifthIcon are plain ImageView, while the other six icons are
     * AppCompatImageView. A subclass cast must match the type of each one.
     */
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final ImageView fifthIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final AppCompatImageView eighthIcon;
    @NonNull
    public final AppCompatImageView seventhIcon;
    @NonNull
    public final AppCompatImageView sixthIcon;
    @NonNull
    public final ImageView thirdIcon;
    @NonNull
    public final AppCompatImageView fourthIcon;
    @NonNull
    public final TextView footerTitle;
    @NonNull
    public final TextView footerSubtitle;
    @NonNull
    public final TextView footerDate;
    @NonNull
    public final TextView footerTime;
    @NonNull
    public final TextView footerLabel;
    @NonNull
    public final MaterialTextView footerNote;

    /**
     * Parameter order is the contract with the subclass that builds this binding. Many parameters
     * share a type, so swapping two of the same type still compiles but binds the wrong views.
     */
    protected FragmentTaskViewBinding(Object obj, View view, int localFieldCount
            , LinearLayout headerLayout
            , AppCompatImageButton backButton
            , MaterialCardView summaryCard
            , LinearLayout summaryLayout
            , MaterialCardView detailsCard
            , MaterialCardView notesCard
            , LinearLayout notesLayout
            , LinearLayout tagsLayout
            , MaterialCardView actionCard
            , LinearLayout actionLayout
            , ImageView statusIcon
            , ConstraintLayout contentLayout
            , ConstraintLayout footerLayout
            , TextView titleText
            , MaterialTextView dueDateText
            , MaterialTextView priorityText
            , MaterialTextView durationText
            , MaterialTextView startTimeText
            , MaterialTextView endTimeText
            , MaterialTextView projectText
            , MaterialTextView labelText
            , MaterialTextView reminderText
            , MaterialTextView repeatText
            , FrameLayout progressContainer
            , AppCompatImageView firstIcon
            , AppCompatImageView secondIcon
            , ImageView thirdIcon
            , AppCompatImageView fourthIcon
            , ImageView fifthIcon
            , AppCompatImageView sixthIcon
            , AppCompatImageView seventhIcon
            , AppCompatImageView eighthIcon
            , LinearLayout attachmentsLayout
            , LinearLayout checklistLayout
            , TextView checklistTitle
            , ImageView checklistIcon
            , ConstraintLayout subtaskLayout
            , ConstraintLayout commentLayout
            , ConstraintLayout historyLayout
            , TextView historyTitle
            , MaterialTextView entry1Text
            , MaterialTextView entry2Text
            , MaterialTextView entry3Text
            , MaterialTextView entry4Text
            , MaterialTextView entry5Text
            , MaterialTextView entry6Text
            , MaterialTextView entry7Text
            , MaterialTextView entry8Text
            , MaterialTextView entry9Text
            , MaterialTextView entry10Text
            , MaterialTextView entry11Text
            , MaterialTextView entry12Text
            , MaterialTextView entry13Text
            , TextView footerTitle
            , TextView footerSubtitle
            , MaterialTextView footerNote
            , TextView footerDate
            , TextView footerTime
            , TextView footerLabel
    ) {
        // Arguments are stored without checks, so the @NonNull on each field holds only if callers
        // pass non-null views.
        super(obj, view, localFieldCount);
        this.headerLayout = headerLayout;
        this.backButton = backButton;
        this.summaryCard = summaryCard;
        this.summaryLayout = summaryLayout;
        this.detailsCard = detailsCard;
        this.notesCard = notesCard;
        this.notesLayout = notesLayout;
        this.tagsLayout = tagsLayout;
        this.actionCard = actionCard;
        this.actionLayout = actionLayout;
        this.statusIcon = statusIcon;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.dueDateText = dueDateText;
        this.priorityText = priorityText;
        this.durationText = durationText;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.projectText = projectText;
        this.labelText = labelText;
        this.reminderText = reminderText;
        this.repeatText = repeatText;
        this.progressContainer = progressContainer;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.seventhIcon = seventhIcon;
        this.eighthIcon = eighthIcon;
        this.attachmentsLayout = attachmentsLayout;
        this.checklistLayout = checklistLayout;
        this.checklistTitle = checklistTitle;
        this.checklistIcon = checklistIcon;
        this.subtaskLayout = subtaskLayout;
        this.commentLayout = commentLayout;
        this.historyLayout = historyLayout;
        this.historyTitle = historyTitle;
        this.entry1Text = entry1Text;
        this.entry2Text = entry2Text;
        this.entry3Text = entry3Text;
        this.entry4Text = entry4Text;
        this.entry5Text = entry5Text;
        this.entry6Text = entry6Text;
        this.entry7Text = entry7Text;
        this.entry8Text = entry8Text;
        this.entry9Text = entry9Text;
        this.entry10Text = entry10Text;
        this.entry11Text = entry11Text;
        this.entry12Text = entry12Text;
        this.entry13Text = entry13Text;
        // footerNote is passed between footerSubtitle and footerDate, unlike its place at the end
        // of the field list.
        this.footerTitle = footerTitle;
        this.footerSubtitle = footerSubtitle;
        this.footerNote = footerNote;
        this.footerDate = footerDate;
        this.footerTime = footerTime;
        this.footerLabel = footerLabel;
    }
}
