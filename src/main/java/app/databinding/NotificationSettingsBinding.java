/*
 * Binds a ScrollView layout of twenty-four slots and passes twenty-three cast views to
 * CheckedOptionsBinding. The views come as two groups of nine checked text views, each group under
 * a header layout, plus an empty-state layout, text and button. The public constructor maps the
 * slots with the static table, and the private constructor casts them, keeps the root and marks
 * everything dirty. Nothing binds variables or observes fields, so invalidateAll, executeBindings
 * and hasPendingBindings only set, clear and test one flag under a shared lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;

public class NotificationSettingsBinding extends CheckedOptionsBinding {

    private static final SparseIntArray VIEW_IDS;
    /**
     * Any nonzero value means pending; starting at -1 makes a new binding report pending before
     * its first rebind.
     */
    private long dirtyFlags = -1;

    // views
    private final ScrollView rootScrollView;

    public NotificationSettingsBinding(DataBindingComponent component, View view) {
        // 24 slots: the root ScrollView at 0 and 23 ids from VIEW_IDS; the constructor reads up to
        // bindings[23], so the count cannot be smaller.
        this(component, view, ViewDataBinding.mapBindings(component, view, 24, null, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        // Clears every dirty bit. After this, hasPendingBindings() returns false until invalidateAll runs again.
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    /**
     * Sets the flag under the lock, then requests the rebind outside it, so the scheduled rebind
     * sees pending work.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private NotificationSettingsBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Arguments follow the superclass parameter order, which is alphabetical by the trailing
        // names, with the due group before the empty views and the start group. Slot numbers
        // therefore jump around: dueInFifteenMin is slot 14, while dueInFiveMin is slot 13.
        super(bindingComponent, rootView, 0,
                (AppCompatCheckedTextView) bindings[14], // dueInFifteenMin
                (AppCompatCheckedTextView) bindings[13], // dueInFiveMin
                (AppCompatCheckedTextView) bindings[19], // dueInOneDay
                (AppCompatCheckedTextView) bindings[16], // dueInOneHour
                (AppCompatCheckedTextView) bindings[15], // dueInThirtyMin
                (AppCompatCheckedTextView) bindings[18], // dueInThreeHour
                (AppCompatCheckedTextView) bindings[12], // dueInTime
                (AppCompatCheckedTextView) bindings[20], // dueInTwoDay
                (AppCompatCheckedTextView) bindings[17], // dueInTwoHour
                (LinearLayout) bindings[11], // dueRemindersHeader
                (MaterialButton) bindings[23], // emptyNotificationsButton
                (TextView) bindings[22], // emptyNotificationsText
                (LinearLayout) bindings[21], // emptyNotificationsView
                (AppCompatCheckedTextView) bindings[4], // startInFifteenMin
                (AppCompatCheckedTextView) bindings[3], // startInFiveMin
                (AppCompatCheckedTextView) bindings[9], // startInOneDay
                (AppCompatCheckedTextView) bindings[6], // startInOneHour
                (AppCompatCheckedTextView) bindings[5], // startInThirtyMin
                (AppCompatCheckedTextView) bindings[8], // startInThreeHour
                (AppCompatCheckedTextView) bindings[2], // startInTime
                (AppCompatCheckedTextView) bindings[10], // startInTwoDay
                (AppCompatCheckedTextView) bindings[7], // startInTwoHour
                (LinearLayout) bindings[1]); // startRemindersHeader

        // Slot 0 is not in VIEW_IDS; the root is read from it and its plain tag is cleared, while
        // setRootTag keeps the binding under a separate keyed tag.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);

        // Root
        setRootTag(rootView);

        // Mark all bindings dirty and request a rebind
        this.invalidateAll();

    }
    static {
        // Slots follow the id names: 1 is the start header, and 2 to 10 are its nine options, from
        // in time to two days. 11 is the due header, 12 to 20 are its options in the same order,
        // and 21 to 23 are the empty-state views.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.startRemindersHeader, 1);
        VIEW_IDS.put(R.id.startInTime, 2);
        VIEW_IDS.put(R.id.startInFiveMin, 3);
        VIEW_IDS.put(R.id.startInFifteenMin, 4);
        VIEW_IDS.put(R.id.startInThirtyMin, 5);
        VIEW_IDS.put(R.id.startInOneHour, 6);
        VIEW_IDS.put(R.id.startInTwoHour, 7);
        VIEW_IDS.put(R.id.startInThreeHour, 8);
        VIEW_IDS.put(R.id.startInOneDay, 9);
        VIEW_IDS.put(R.id.startInTwoDay, 10);
        VIEW_IDS.put(R.id.dueRemindersHeader, 11);
        VIEW_IDS.put(R.id.dueInTime, 12);
        VIEW_IDS.put(R.id.dueInFiveMin, 13);
        VIEW_IDS.put(R.id.dueInFifteenMin, 14);
        VIEW_IDS.put(R.id.dueInThirtyMin, 15);
        VIEW_IDS.put(R.id.dueInOneHour, 16);
        VIEW_IDS.put(R.id.dueInTwoHour, 17);
        VIEW_IDS.put(R.id.dueInThreeHour, 18);
        VIEW_IDS.put(R.id.dueInOneDay, 19);
        VIEW_IDS.put(R.id.dueInTwoDay, 20);
        VIEW_IDS.put(R.id.emptyNotificationsView, 21);
        VIEW_IDS.put(R.id.emptyNotificationsText, 22);
        VIEW_IDS.put(R.id.emptyNotificationsButton, 23);

    }

    /**
     * Reports any variable id as accepted and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Zero local fields were passed to super, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
