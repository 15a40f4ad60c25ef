/*
 * Declares final, typed references to ten views: a card, a calendar view, a time picker, a close
 * icon and six text views. There are no inflate helpers or binding logic. A concrete subclass must
 * supply every view through the protected constructor, and the references never change after that.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.cyvarix.gtd.ui.widgets.TimePicker;
import com.cyvarix.gtd.ui.widgets.materialcalendarview.MaterialCalendarView;

public abstract class DatePickerBinding extends ViewDataBinding {

    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final MaterialTextView subtitleText;
    @NonNull
    public final MaterialTextView startText;
    @NonNull
    public final MaterialTextView endText;
    @NonNull
    public final MaterialTextView selectedDateText;
    @NonNull
    public final MaterialTextView confirmText;
    @NonNull
    public final TimePicker timePicker;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final MaterialCalendarView calendarView;
    @NonNull
    public final MaterialCardView dialogCard;

    /**
     * Subclasses pass views by position in this order, which differs from the field order.
     * dialogCard comes fifth, after the title, subtitle, start and end texts, and confirmText
     * comes last. Swapping two text-view arguments of the same type would still compile but would
     * wire the wrong views.
     */
    protected DatePickerBinding(Object obj, View view, int localFieldCount
            , MaterialTextView titleText
            , MaterialTextView subtitleText
            , MaterialTextView startText
            , MaterialTextView endText
            , MaterialCardView dialogCard
            , MaterialCalendarView calendarView
            , AppCompatImageView closeIcon
            , MaterialTextView selectedDateText
            , TimePicker timePicker
            , MaterialTextView confirmText
    ) {
        super(obj, view, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.startText = startText;
        this.endText = endText;
        this.dialogCard = dialogCard;
        this.calendarView = calendarView;
        this.closeIcon = closeIcon;
        this.selectedDateText = selectedDateText;
        this.timePicker = timePicker;
        this.confirmText = confirmText;
    }
}
