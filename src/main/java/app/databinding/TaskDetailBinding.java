/*
 * Holds every view of a task's detail screen as a public final field, so screen code reaches them
 * without lookups. A subclass finds the views and passes them in one call to the protected
 * constructor, which assigns each to its field. The class has no methods of its own, so it keeps
 * no state beyond these references, and correctness rests entirely on arguments arriving in the
 * right positions.
 */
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
public abstract class TaskDetailBinding extends ViewDataBinding {

    /**
     * Fields are listed in a different order from the constructor parameters. Match arguments
     * against the constructor, not this list.
     */
    @NonNull
    public final TextView titleText;
    /**
     * The nine dueIn* views are in alphabetical order, here and in the constructor, not in order
     * of duration. dueInFifteenMin comes before dueInFiveMin, and dueInTime sits between
     * dueInThreeHour and dueInTwoDay, so a caller that passes them shortest first swaps same-typed
     * views without any compile error.
     */
    @NonNull
    public final MaterialTextView dueInFifteenMin;
    @NonNull
    public final MaterialTextView dueInFiveMin;
    @NonNull
    public final MaterialTextView dueInOneDay;
    @NonNull
    public final MaterialTextView dueInOneHour;
    @NonNull
    public final MaterialTextView dueInThirtyMin;
    @NonNull
    public final MaterialTextView dueInThreeHour;
    @NonNull
    public final MaterialTextView dueInTime;
    @NonNull
    public final MaterialTextView dueInTwoDay;
    @NonNull
    public final MaterialTextView dueInTwoHour;
    /**
     * backButton is the only AppCompatImageButton, so the compiler checks its argument position.
     */
    @NonNull
    public final AppCompatImageButton backButton;
    /**
     * contextLayout and footerLayout are adjacent ConstraintLayout parameters, and projectLayout,
     * commentLayout and historyLayout share that type, so a swap among these five compiles.
     */
    @NonNull
    public final ConstraintLayout contextLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    /**
     * AppCompatImageView extends ImageView, so any of the icon views would also fit this ImageView
     * slot without a compile error.
     */
    @NonNull
    public final ImageView statusIcon;
    /**
     * progressContainer is the only FrameLayout, so a misplaced argument here fails to compile.
     */
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final LinearLayout attachmentsLayout;
    /**
     * shortcutButton, shareButton, calendarButton and projectButton are LinearLayout, while
     * summaryCard, deleteButton, duplicateButton and favoriteButton are MaterialCardView. Since
     * the constructor mixes the two types, a swap across types is rejected but a swap within one
     * type is not.
     */
    @NonNull
    public final LinearLayout shareButton;
    @NonNull
    public final LinearLayout checklistLayout;
    @NonNull
    public final TextView checklistTitle;
    @NonNull
    public final ImageView checklistIcon;
    @NonNull
    public final LinearLayout calendarButton;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ConstraintLayout projectLayout;
    @NonNull
    public final ConstraintLayout commentLayout;
    @NonNull
    public final ConstraintLayout historyLayout;
    /**
     * Declared as TextView, unlike the other *Layout fields, which are ConstraintLayout or
     * LinearLayout.
     */
    @NonNull
    public final TextView subtaskLayout;
    /**
     * startInFifteenMin to contextText follow the constructor order. Adding an entry needs a new
     * parameter, a new field and a new assignment.
     */
    @NonNull
    public final MaterialTextView startInFifteenMin;
    /**
     * As with dueIn*, the startIn* views are alphabetical, so startInFiveMin is the parameter
     * right after startInFifteenMin.
     */
    @NonNull
    public final MaterialTextView startInFiveMin;
    @NonNull
    public final MaterialTextView startInOneDay;
    @NonNull
    public final MaterialTextView startInOneHour;
    @NonNull
    public final MaterialTextView startInThirtyMin;
    @NonNull
    public final MaterialTextView startInThreeHour;
    @NonNull
    public final MaterialTextView startInTime;
    @NonNull
    public final MaterialTextView startInTwoDay;
    @NonNull
    public final MaterialTextView startInTwoHour;
    /**
     * memoText, nameText, statusText and contextText follow the startIn* group as further
     * MaterialTextView parameters, so a shift by one anywhere across these thirteen still
     * compiles.
     */
    @NonNull
    public final MaterialTextView memoText;
    @NonNull
    public final MaterialTextView nameText;
    @NonNull
    public final MaterialTextView statusText;
    @NonNull
    public final MaterialTextView contextText;
    @NonNull
    public final MaterialCardView deleteButton;
    /**
     * summaryCard is the third parameter, between backButton and shortcutButton, even though it is
     * listed here among the card buttons.
     */
    @NonNull
    public final MaterialCardView summaryCard;
    @NonNull
    public final MaterialCardView duplicateButton;
    @NonNull
    public final MaterialCardView favoriteButton;
    @NonNull
    public final LinearLayout shortcutButton;
    @NonNull
    public final LinearLayout projectButton;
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
    /**
     * There is no sixthIcon field; projectIcon takes the place between fifthIcon and seventhIcon
     * in the constructor.
     */
    @NonNull
    public final AppCompatImageView projectIcon;
    @NonNull
    public final ImageView thirdIcon;
    @NonNull
    public final AppCompatImageView fourthIcon;
    /**
     * footerTitle, footerSubtitle, footerDate, footerTime and historyTitle are the last TextView
     * parameters. MaterialTextView extends TextView, so a MaterialTextView argument fits any of
     * these slots unnoticed.
     */
    @NonNull
    public final TextView footerTitle;
    @NonNull
    public final TextView footerSubtitle;
    @NonNull
    public final TextView footerDate;
    @NonNull
    public final TextView footerTime;
    @NonNull
    public final TextView historyTitle;
    /**
     * projectText is the only MaterialTextView among the final parameters, so its slot accepts no
     * plain TextView argument.
     */
    @NonNull
    public final MaterialTextView projectText;

    /**
     * Parameter order is the contract with the subclass that builds this binding. Many parameters
     * share a type, so swapping two of the same type still compiles but binds the wrong views.
     */
    protected TaskDetailBinding(Object obj, View view, int localFieldCount
            , LinearLayout headerLayout
            , AppCompatImageButton backButton
            , MaterialCardView summaryCard
            , LinearLayout shortcutButton
            , MaterialCardView deleteButton
            , MaterialCardView duplicateButton
            , LinearLayout shareButton
            , LinearLayout calendarButton
            , MaterialCardView favoriteButton
            , LinearLayout projectButton
            , ImageView statusIcon
            , ConstraintLayout contextLayout
            , ConstraintLayout footerLayout
            , TextView titleText
            , MaterialTextView dueInFifteenMin
            , MaterialTextView dueInFiveMin
            , MaterialTextView dueInOneDay
            , MaterialTextView dueInOneHour
            , MaterialTextView dueInThirtyMin
            , MaterialTextView dueInThreeHour
            , MaterialTextView dueInTime
            , MaterialTextView dueInTwoDay
            , MaterialTextView dueInTwoHour
            , FrameLayout progressContainer
            , AppCompatImageView firstIcon
            , AppCompatImageView secondIcon
            , ImageView thirdIcon
            , AppCompatImageView fourthIcon
            , ImageView fifthIcon
            , AppCompatImageView projectIcon
            , AppCompatImageView seventhIcon
            , AppCompatImageView eighthIcon
            , LinearLayout attachmentsLayout
            , LinearLayout checklistLayout
            , TextView checklistTitle
            , ImageView checklistIcon
            , ConstraintLayout projectLayout
            , ConstraintLayout commentLayout
            , ConstraintLayout historyLayout
            , TextView subtaskLayout
            , MaterialTextView startInFifteenMin
            , MaterialTextView startInFiveMin
            , MaterialTextView startInOneDay
            , MaterialTextView startInOneHour
            , MaterialTextView startInThirtyMin
            , MaterialTextView startInThreeHour
            , MaterialTextView startInTime
            , MaterialTextView startInTwoDay
            , MaterialTextView startInTwoHour
            , MaterialTextView memoText
            , MaterialTextView nameText
            , MaterialTextView statusText
            , MaterialTextView contextText
            , TextView footerTitle
            , TextView footerSubtitle
            , MaterialTextView projectText
            , TextView footerDate
            , TextView footerTime
            , TextView historyTitle
    ) {
        // Arguments are stored without checks, so the @NonNull on each field holds only if callers
        // pass non-null views.
        super(obj, view, localFieldCount);
        // Each parameter shadows its field, so dropping the this. prefix on any line would assign
        // the parameter to itself and leave the final field unassigned, which fails to compile.
        this.headerLayout = headerLayout;
        this.backButton = backButton;
        this.summaryCard = summaryCard;
        this.shortcutButton = shortcutButton;
        this.deleteButton = deleteButton;
        this.duplicateButton = duplicateButton;
        this.shareButton = shareButton;
        this.calendarButton = calendarButton;
        this.favoriteButton = favoriteButton;
        this.projectButton = projectButton;
        this.statusIcon = statusIcon;
        this.contextLayout = contextLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.dueInFifteenMin = dueInFifteenMin;
        this.dueInFiveMin = dueInFiveMin;
        this.dueInOneDay = dueInOneDay;
        this.dueInOneHour = dueInOneHour;
        this.dueInThirtyMin = dueInThirtyMin;
        this.dueInThreeHour = dueInThreeHour;
        this.dueInTime = dueInTime;
        this.dueInTwoDay = dueInTwoDay;
        this.dueInTwoHour = dueInTwoHour;
        this.progressContainer = progressContainer;
        // Icons are assigned in the same numeric order as the constructor, with projectIcon
        // standing in sixth place.
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.projectIcon = projectIcon;
        this.seventhIcon = seventhIcon;
        this.eighthIcon = eighthIcon;
        this.attachmentsLayout = attachmentsLayout;
        this.checklistLayout = checklistLayout;
        this.checklistTitle = checklistTitle;
        this.checklistIcon = checklistIcon;
        this.projectLayout = projectLayout;
        this.commentLayout = commentLayout;
        this.historyLayout = historyLayout;
        this.subtaskLayout = subtaskLayout;
        this.startInFifteenMin = startInFifteenMin;
        this.startInFiveMin = startInFiveMin;
        this.startInOneDay = startInOneDay;
        this.startInOneHour = startInOneHour;
        this.startInThirtyMin = startInThirtyMin;
        this.startInThreeHour = startInThreeHour;
        this.startInTime = startInTime;
        this.startInTwoDay = startInTwoDay;
        this.startInTwoHour = startInTwoHour;
        // These four share a type with the startIn* views just above, so only the names tie each
        // argument to the right field.
        this.memoText = memoText;
        this.nameText = nameText;
        this.statusText = statusText;
        this.contextText = contextText;
        // projectText is passed between footerSubtitle and footerDate, unlike its place at the end
        // of the field list.
        this.footerTitle = footerTitle;
        this.footerSubtitle = footerSubtitle;
        this.projectText = projectText;
        this.footerDate = footerDate;
        this.footerTime = footerTime;
        this.historyTitle = historyTitle;
    }
}
