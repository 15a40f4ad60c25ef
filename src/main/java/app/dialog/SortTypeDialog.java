/*
 * Shows a sort-options dialog for a list and sends the chosen sort key, together with a
 * group-by-date flag, to a SortTypeListener, then dismisses. The SortedListInfo passed in supplies
 * the current state, which onViewCreated applies through refreshSortOptions by highlighting the
 * current sort row and setting the checkbox. Five rows each send a fixed key with the checkbox
 * state read at click time, while the first row only flips the checkbox. The listener is attached
 * with setListener after construction. fragmentBinding is shared by every handler, so the handlers
 * only work after onCreateView.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.SortedListInfo;

import app.databinding.RowsBaseBinding;

import app.util.UiUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A copy recreated through the no-arg constructor has a null sortInfo and no listener, because
 * neither is put into saved state.
 */
public final class SortTypeDialog extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    /** Fragment tag the lists show this dialog under. */
    public static final String TAG;

    static {
        // Tag is the simple name of the enclosing class, or "TAG" if it cannot be resolved.
        Class<?> enclosingClass = Companion.getClass().getEnclosingClass();
        String simpleName = enclosingClass != null ? enclosingClass.getSimpleName() : null;
        TAG = simpleName == null ? "TAG" : simpleName;
    }

    /**
     * Assigned in onCreateView and read directly, with no null guard, by every handler and by
     * refreshSortOptions.
     */
    private RowsBaseBinding fragmentBinding;
    /**
     * Null until setListener is called; while it is null, a sort row click only dismisses.
     */
    private SortTypeListener listener;
    /**
     * May be null. In that case no row is highlighted and the checkbox keeps whatever state the
     * layout gives it.
     */
    private SortedListInfo sortInfo;

    /**
     * Sends "alphabetical" with the checkbox state at this moment, so any earlier toggle on the
     * first row is included.
     */
    private static final void onAlphabeticalClick(SortTypeDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        SortTypeListener sortTypeListener = dialog.listener;
        if (sortTypeListener != null) {
            sortTypeListener.onSortTypeSelected("alphabetical", dialog.fragmentBinding.checkBox.isChecked());
        }
        dialog.dismiss();
    }

    /**
     * Sends "default". refreshSortOptions has no case for this key, so reopening the dialog with
     * it leaves the four tracked labels in the primary color.
     */
    private static final void onDefaultClick(SortTypeDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        SortTypeListener sortTypeListener = dialog.listener;
        if (sortTypeListener != null) {
            sortTypeListener.onSortTypeSelected("default", dialog.fragmentBinding.checkBox.isChecked());
        }
        dialog.dismiss();
    }

    private static final void onTimestampAscClick(SortTypeDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        SortTypeListener sortTypeListener = dialog.listener;
        if (sortTypeListener != null) {
            sortTypeListener.onSortTypeSelected("timestamp_asc", dialog.fragmentBinding.checkBox.isChecked());
        }
        dialog.dismiss();
    }

    private static final void onTimestampDescClick(SortTypeDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        SortTypeListener sortTypeListener = dialog.listener;
        if (sortTypeListener != null) {
            sortTypeListener.onSortTypeSelected("timestamp_desc", dialog.fragmentBinding.checkBox.isChecked());
        }
        dialog.dismiss();
    }

    private static final void onManualClick(SortTypeDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        SortTypeListener sortTypeListener = dialog.listener;
        if (sortTypeListener != null) {
            sortTypeListener.onSortTypeSelected("manual", dialog.fragmentBinding.checkBox.isChecked());
        }
        dialog.dismiss();
    }

    /**
     * Flipping the checkbox does not notify the listener. The value only leaves the dialog with
     * the next sort-row click, and dismissing without one discards it.
     */
    private static final void onGroupByDateToggle(SortTypeDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        CompoundButton checkBox = dialog.fragmentBinding.checkBox;
        RowsBaseBinding rowsBaseBinding = dialog.fragmentBinding;
        checkBox.setChecked(!rowsBaseBinding.checkBox.isChecked());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The cast assumes that dialog_sort_type generates a RowsBaseBinding.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.dialog_sort_type, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo…t_type, container, false)");
        RowsBaseBinding rowsBaseBinding = (RowsBaseBinding) inflated;
        this.fragmentBinding = rowsBaseBinding;
        // Rows map to keys as follows: second to alphabetical, third to default, fourth to
        // timestamp_desc, fifth to timestamp_asc and sixth to manual, while the first row toggles
        // the checkbox.
        rowsBaseBinding.secondRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SortTypeDialog.onAlphabeticalClick(SortTypeDialog.this, view);
            }
        });
        rowsBaseBinding.fifthRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SortTypeDialog.onTimestampAscClick(SortTypeDialog.this, view);
            }
        });
        rowsBaseBinding.fourthRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SortTypeDialog.onTimestampDescClick(SortTypeDialog.this, view);
            }
        });
        rowsBaseBinding.sixthRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SortTypeDialog.onManualClick(SortTypeDialog.this, view);
            }
        });
        rowsBaseBinding.thirdRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SortTypeDialog.onDefaultClick(SortTypeDialog.this, view);
            }
        });
        rowsBaseBinding.firstRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SortTypeDialog.onGroupByDateToggle(SortTypeDialog.this, view);
            }
        });
        // getDialog() is null when the fragment is not shown as a dialog. FEATURE_NO_TITLE has to be
        // requested before the dialog receives its content view, which happens after this method
        // returns.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background replace the
                // dialog's default frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = this.fragmentBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "fragmentBinding.root");
        return root;
    }

    /**
     * Runs after onCreateView, so fragmentBinding is set when refreshSortOptions reads it.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        refreshSortOptions();
    }

    /**
     * Resets the four tracked labels to the primary color, then accents the one that matches
     * sortInfo.sorting_type and copies group_by_date into the checkbox. Example: "timestamp_asc"
     * with group_by_date true leaves fifthText in the accent color, the other three primary, and
     * the checkbox checked.
     */
    private final void refreshSortOptions() {
        String sortingType;
        Context context = requireContext();
        int defaultColor = ContextCompat.getColor(context, R.color.text_color_primary);
        int colorAccent = UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
        this.fragmentBinding.secondText.setTextColor(defaultColor);
        this.fragmentBinding.fifthText.setTextColor(defaultColor);
        this.fragmentBinding.fourthText.setTextColor(defaultColor);
        this.fragmentBinding.sixthText.setTextColor(defaultColor);
        SortedListInfo sortedListInfo = this.sortInfo;
        if (sortedListInfo != null) {
            sortingType = sortedListInfo.sorting_type;
        } else {
            sortingType = null;
        }
        // A Java switch on a null String throws NullPointerException, so a missing sortInfo or
        // sorting_type skips the switch entirely.
        if (sortingType != null) {
            switch (sortingType) {
                case "manual":
                    this.fragmentBinding.sixthText.setTextColor(colorAccent);
                    break;
                case "timestamp_desc":
                    this.fragmentBinding.fourthText.setTextColor(colorAccent);
                    break;
                case "alphabetical":
                    this.fragmentBinding.secondText.setTextColor(colorAccent);
                    break;
                case "timestamp_asc":
                    this.fragmentBinding.fifthText.setTextColor(colorAccent);
                    break;
                // "default" and any unknown key land here and leave all four labels primary.
                default:
                    break;
            }
        }
        SortedListInfo sortedListInfo2 = this.sortInfo;
        // Only written when sortInfo exists; otherwise the checkbox keeps its state from the
        // layout.
        if (sortedListInfo2 != null) {
            this.fragmentBinding.checkBox.setChecked(sortedListInfo2.group_by_date);
        }
    }

    public SortTypeDialog(SortedListInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

    /**
     * Must be set before a row is clicked for the choice to be delivered; each click reads this
     * field afresh.
     */
    public final void setListener(SortTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives one of the five fixed keys and the checkbox state at the moment of the click.
     */
    public interface SortTypeListener {
        void onSortTypeSelected(String sortType, boolean groupByDate);
    }

    public SortTypeDialog() {
        this((SortedListInfo) null, 1, (DefaultConstructorMarker) null);
    }

    public static final /* synthetic */ String access$getLogTag$cp() {
        return TAG;
    }

    /**
     * When bit 1 of mask is set, sortInfo is replaced by null; the marker is not read.
     */
    public /* synthetic */ SortTypeDialog(SortedListInfo sortedListInfo, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : sortedListInfo);
    }

    /**
     * Gives callers the tag through getLogTag() without an instance of the dialog.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getLogTag() {
            return SortTypeDialog.access$getLogTag$cp();
        }
    }
}
