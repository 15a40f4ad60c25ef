/*
 * Shows a seven-row weekday picker as a dialog fragment, reports the tapped day as a number from 1
 * to 7 to an optional DayListener, then dismisses itself. onCreateView inflates the layout, keeps
 * the binding in fragmentBinding and gives each row its own click handler. onViewCreated then runs
 * refreshDayOptions, which reads AppSettings.instance.getFirstDayOfWeek() and highlights that day.
 * fragmentBinding is the state both phases share, so refreshDayOptions and every handler depend on
 * onCreateView having run first. The dialog writes nothing to settings itself; storing the chosen
 * day is up to whoever receives the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.cyvarix.gtd.R;

import app.databinding.WeekdaysBinding;

import app.settings.AppSettings;
import app.util.UiUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The public no-arg constructor lets the fragment manager recreate the dialog, but that path
 * always passes a null listener. The listener is never put into saved state, so a recreated
 * instance only dismisses itself when a row is clicked.
 */
public final class DayDialog extends DialogFragment {
    /**
     * Assigned before the static block below runs, which that block needs because it calls
     * getClass() on this instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Holds "DayDialog", the simple name of the class enclosing Companion; it is read only through
     * access$getLogTag$cp and Companion.getLogTag().
     */
    private static final String tag;

    static {
        // Tag is the simple name of the enclosing class, or "TAG" if it cannot be resolved.
        Class<?> enclosingClass = Companion.getClass().getEnclosingClass();
        // Static initializers run in textual order, so Companion is already set here; moving this
        // block above the Companion field would make the getClass() call above throw
        // NullPointerException.
        String simpleName = enclosingClass != null ? enclosingClass.getSimpleName() : null;
        tag = simpleName == null ? "TAG" : simpleName;
    }

    /**
     * Null until onCreateView assigns it. Every read below is guarded by a check that throws
     * UninitializedPropertyAccessException while it is still null, so touching the views before
     * inflation fails at once instead of returning a null binding.
     */
    private WeekdaysBinding fragmentBinding;
    /**
     * May be null, as it is with the no-arg constructor; the click handlers then only dismiss.
     */
    private DayListener listener;

    /**
     * Reports 1 (wired to sundayRow) and closes the dialog. The listener is called before
     * dismiss(), and the dialog closes even when no listener is set.
     */
    private static final void onDay1Click(DayDialog dialog, View v) {
        // Throws NullPointerException for a null dialog; the clicked View argument is not used.
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DayListener dayListener = dialog.listener;
        if (dayListener != null) {
            dayListener.onDaySelected(1);
        }
        dialog.dismiss();
    }

    /**
     * Same pattern as onDay1Click, reporting 2 for mondayRow.
     */
    private static final void onDay2Click(DayDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DayListener dayListener = dialog.listener;
        if (dayListener != null) {
            dayListener.onDaySelected(2);
        }
        dialog.dismiss();
    }

    /**
     * Reports 3 for tuesdayRow.
     */
    private static final void onDay3Click(DayDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DayListener dayListener = dialog.listener;
        if (dayListener != null) {
            dayListener.onDaySelected(3);
        }
        dialog.dismiss();
    }

    /**
     * Reports 4 for wednesdayRow.
     */
    private static final void onDay4Click(DayDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DayListener dayListener = dialog.listener;
        if (dayListener != null) {
            dayListener.onDaySelected(4);
        }
        dialog.dismiss();
    }

    /**
     * Reports 5 for thursdayRow.
     */
    private static final void onDay5Click(DayDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DayListener dayListener = dialog.listener;
        if (dayListener != null) {
            dayListener.onDaySelected(5);
        }
        dialog.dismiss();
    }

    /**
     * Reports 6 for fridayRow.
     */
    private static final void onDay6Click(DayDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DayListener dayListener = dialog.listener;
        if (dayListener != null) {
            dayListener.onDaySelected(6);
        }
        dialog.dismiss();
    }

    /**
     * Reports 7 for saturdayRow.
     */
    private static final void onDay7Click(DayDialog dialog, View v) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DayListener dayListener = dialog.listener;
        if (dayListener != null) {
            dayListener.onDaySelected(7);
        }
        dialog.dismiss();
    }

    /**
     * Builds the view in one pass: it inflates, stores the binding, attaches the seven row
     * handlers, prepares the dialog window and returns the root. The order of the row wiring does
     * not matter because each handler is independent.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to its
        // container itself; attaching here as well would add it twice.
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.dialog_day, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, R.layo…og_day, container, false)");
        // The cast assumes that dialog_day generates a WeekdaysBinding; any other binding type
        // would throw ClassCastException here.
        WeekdaysBinding weekdaysBinding = (WeekdaysBinding) inflated;
        this.fragmentBinding = weekdaysBinding;
        // Each row gets its own handler with its Calendar day number (1 Sunday ... 7 Saturday).
        weekdaysBinding.mondayRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DayDialog.onDay2Click(DayDialog.this, view);
            }
        });
        WeekdaysBinding weekdaysBinding2 = this.fragmentBinding;
        // Stays null until the final guard passes, and only then holds the binding whose root is
        // returned.
        WeekdaysBinding weekdaysBinding3 = null;
        // fragmentBinding was assigned a few lines up, so within this method this guard and the
        // ones that follow always pass.
        if (weekdaysBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding2 = null;
        }
        weekdaysBinding2.tuesdayRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DayDialog.onDay3Click(DayDialog.this, view);
            }
        });
        WeekdaysBinding weekdaysBinding4 = this.fragmentBinding;
        if (weekdaysBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding4 = null;
        }
        weekdaysBinding4.wednesdayRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DayDialog.onDay4Click(DayDialog.this, view);
            }
        });
        WeekdaysBinding weekdaysBinding5 = this.fragmentBinding;
        if (weekdaysBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding5 = null;
        }
        weekdaysBinding5.thursdayRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DayDialog.onDay5Click(DayDialog.this, view);
            }
        });
        WeekdaysBinding weekdaysBinding6 = this.fragmentBinding;
        if (weekdaysBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding6 = null;
        }
        // Sunday sends 1, the same number refreshDayOptions checks for Sunday, so the value sent
        // out and the value highlighted use one numbering.
        weekdaysBinding6.sundayRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DayDialog.onDay1Click(DayDialog.this, view);
            }
        });
        WeekdaysBinding weekdaysBinding7 = this.fragmentBinding;
        if (weekdaysBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding7 = null;
        }
        weekdaysBinding7.fridayRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DayDialog.onDay6Click(DayDialog.this, view);
            }
        });
        WeekdaysBinding weekdaysBinding8 = this.fragmentBinding;
        if (weekdaysBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding8 = null;
        }
        weekdaysBinding8.saturdayRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DayDialog.onDay7Click(DayDialog.this, view);
            }
        });
        // getDialog() is null when the fragment is not shown as a dialog. FEATURE_NO_TITLE has to be
        // requested before the dialog receives its content view, which happens after this method
        // returns.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background keeps the dialog's default window frame from
                // being drawn, so only the inflated layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        WeekdaysBinding weekdaysBinding9 = this.fragmentBinding;
        if (weekdaysBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        } else {
            weekdaysBinding3 = weekdaysBinding9;
        }
        // The returned root becomes the fragment's view and, when the fragment is shown as a
        // dialog, the dialog's content.
        View root = weekdaysBinding3.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "fragmentBinding.root");
        return root;
    }

    /**
     * Highlighting runs here rather than in onCreateView, once the binding is stored and the view
     * exists. requireContext() inside refreshDayOptions throws if the fragment is no longer
     * attached.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        refreshDayOptions();
    }

    /**
     * Puts every weekday label in the primary text color and hides the Sunday and Monday selection
     * icons, then marks the day from getFirstDayOfWeek(). Values: 1 Sunday, 2 Monday, 3 Tuesday,
     * 4 Wednesday, 5 Thursday, 6 Friday, 7 Saturday.
     */
    private final void refreshDayOptions() {
        // Receives the label for days 3 to 7, which then share the single setTextColor call after
        // the switch.
        AppCompatTextView appCompatTextView;
        Context context = requireContext();
        // The primary color comes from a color resource, while the accent is resolved from the
        // theme attribute, so it follows the theme of this fragment's context.
        int defaultColor = ContextCompat.getColor(context, R.color.text_color_primary);
        int colorAccent = UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
        WeekdaysBinding weekdaysBinding = this.fragmentBinding;
        WeekdaysBinding weekdaysBinding2 = null;
        if (weekdaysBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding = null;
        }
        // All seven labels are reset before the switch, so at most one label carries the accent
        // color when it ends.
        weekdaysBinding.sundayCheckbox.setTextColor(defaultColor);
        WeekdaysBinding weekdaysBinding3 = this.fragmentBinding;
        if (weekdaysBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding3 = null;
        }
        // Only Sunday and Monday have a selection icon to reset.
        weekdaysBinding3.selectedSundayIcon.setVisibility(View.GONE);
        WeekdaysBinding weekdaysBinding4 = this.fragmentBinding;
        if (weekdaysBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding4 = null;
        }
        weekdaysBinding4.mondayCheckbox.setTextColor(defaultColor);
        WeekdaysBinding weekdaysBinding5 = this.fragmentBinding;
        if (weekdaysBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding5 = null;
        }
        weekdaysBinding5.selectedMondayIcon.setVisibility(View.GONE);
        WeekdaysBinding weekdaysBinding6 = this.fragmentBinding;
        if (weekdaysBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding6 = null;
        }
        weekdaysBinding6.tuesdayCheckbox.setTextColor(defaultColor);
        WeekdaysBinding weekdaysBinding7 = this.fragmentBinding;
        if (weekdaysBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding7 = null;
        }
        weekdaysBinding7.wednesdayCheckbox.setTextColor(defaultColor);
        WeekdaysBinding weekdaysBinding8 = this.fragmentBinding;
        if (weekdaysBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding8 = null;
        }
        weekdaysBinding8.thursdayCheckbox.setTextColor(defaultColor);
        WeekdaysBinding weekdaysBinding9 = this.fragmentBinding;
        if (weekdaysBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding9 = null;
        }
        weekdaysBinding9.fridayCheckbox.setTextColor(defaultColor);
        WeekdaysBinding weekdaysBinding10 = this.fragmentBinding;
        if (weekdaysBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            weekdaysBinding10 = null;
        }
        weekdaysBinding10.saturdayCheckbox.setTextColor(defaultColor);
        // Example: a stored 2 takes case 2, which colors mondayCheckbox with the accent, makes it
        // bold, shows selectedMondayIcon and returns. A stored 4 only selects wednesdayCheckbox
        // and breaks to the shared coloring line. A value such as 0 or 8 hits default and leaves
        // every label in the primary color.
        switch (AppSettings.instance.getFirstDayOfWeek()) {
            case 1:
                WeekdaysBinding weekdaysBinding11 = this.fragmentBinding;
                if (weekdaysBinding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding11 = null;
                }
                weekdaysBinding11.sundayCheckbox.setTextColor(colorAccent);
                WeekdaysBinding weekdaysBinding12 = this.fragmentBinding;
                if (weekdaysBinding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding12 = null;
                }
                AppCompatTextView appCompatTextView2 = weekdaysBinding12.sundayCheckbox;
                WeekdaysBinding weekdaysBinding13 = this.fragmentBinding;
                if (weekdaysBinding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding13 = null;
                }
                // Bold is applied on top of the label's current typeface. It
                // is not cleared in this class; the label comes from a fresh inflation each time
                // the view is created.
                appCompatTextView2.setTypeface(weekdaysBinding13.sundayCheckbox.getTypeface(), Typeface.BOLD);
                WeekdaysBinding weekdaysBinding14 = this.fragmentBinding;
                if (weekdaysBinding14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding14 = null;
                }
                weekdaysBinding14.selectedSundayIcon.setVisibility(View.VISIBLE);
                // Returns so the shared coloring line is skipped; Sunday's label has already been
                // colored.
                return;
            case 2:
                WeekdaysBinding weekdaysBinding15 = this.fragmentBinding;
                if (weekdaysBinding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding15 = null;
                }
                weekdaysBinding15.mondayCheckbox.setTextColor(colorAccent);
                WeekdaysBinding weekdaysBinding16 = this.fragmentBinding;
                if (weekdaysBinding16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding16 = null;
                }
                AppCompatTextView appCompatTextView3 = weekdaysBinding16.mondayCheckbox;
                WeekdaysBinding weekdaysBinding17 = this.fragmentBinding;
                if (weekdaysBinding17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding17 = null;
                }
                appCompatTextView3.setTypeface(weekdaysBinding17.mondayCheckbox.getTypeface(), Typeface.BOLD);
                WeekdaysBinding weekdaysBinding23 = this.fragmentBinding;
                if (weekdaysBinding23 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                } else {
                    weekdaysBinding2 = weekdaysBinding23;
                }
                weekdaysBinding2.selectedMondayIcon.setVisibility(View.VISIBLE);
                return;
            case 3:
                WeekdaysBinding weekdaysBinding18 = this.fragmentBinding;
                if (weekdaysBinding18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding18 = null;
                }
                appCompatTextView = weekdaysBinding18.tuesdayCheckbox;
                // Breaks to the shared setTextColor below; days 3 to 7 get only the accent color,
                // with no bold and no icon.
                break;
            case 4:
                WeekdaysBinding weekdaysBinding19 = this.fragmentBinding;
                if (weekdaysBinding19 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding19 = null;
                }
                appCompatTextView = weekdaysBinding19.wednesdayCheckbox;
                break;
            case 5:
                WeekdaysBinding weekdaysBinding20 = this.fragmentBinding;
                if (weekdaysBinding20 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding20 = null;
                }
                appCompatTextView = weekdaysBinding20.thursdayCheckbox;
                break;
            case 6:
                WeekdaysBinding weekdaysBinding21 = this.fragmentBinding;
                if (weekdaysBinding21 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding21 = null;
                }
                appCompatTextView = weekdaysBinding21.fridayCheckbox;
                break;
            case 7:
                WeekdaysBinding weekdaysBinding22 = this.fragmentBinding;
                if (weekdaysBinding22 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    weekdaysBinding22 = null;
                }
                appCompatTextView = weekdaysBinding22.saturdayCheckbox;
                break;
            default:
                // Returning here is required, because appCompatTextView would be unassigned on
                // this path and Java's definite-assignment rule would reject the call below.
                return;
        }
        appCompatTextView.setTextColor(colorAccent);
    }

    /**
     * Called once per click with a value from 1 to 7, before the dialog is dismissed.
     */
    public interface DayListener {
        void onDaySelected(int day);
    }

    /**
     * A null listener is allowed and only turns the row clicks into plain dismissals.
     */
    public DayDialog(DayListener listener) {
        this.listener = listener;
    }

    /**
     * Passes mask 1, which marks the listener as omitted, so the delegate substitutes null.
     */
    public DayDialog() {
        this((DayListener) null, 1, (DefaultConstructorMarker) null);
    }

    public static final /* synthetic */ String access$getLogTag$cp() {
        return tag;
    }

    /**
     * When bit 1 of mask is set, the given listener is replaced by null. The marker only keeps
     * this signature distinct and is not read.
     */
    public /* synthetic */ DayDialog(DayListener dayListener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : dayListener);
    }

    /**
     * Gives callers the log tag through getLogTag() without an instance of the dialog.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getLogTag() {
            return DayDialog.access$getLogTag$cp();
        }
    }
}
