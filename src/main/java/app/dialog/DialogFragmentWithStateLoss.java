/*
 * Lets a dialog fragment be shown through a FragmentManager or through an existing transaction. It
 * commits with commitAllowingStateLoss unless a subclass overrides allowStateLoss() to return
 * false. Both show overloads and the $default helper go through showWithStateLoss, which adds the
 * fragment under the tag and returns the commit id.
 */
package app.dialog;

import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.BuildConfig;

import kotlin.jvm.internal.Intrinsics;

public class DialogFragmentWithStateLoss extends DialogFragment {
    public void show(FragmentManager manager, String tag) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        FragmentTransaction beginTransaction = manager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "manager.beginTransaction()");
        showWithStateLoss(beginTransaction, tag, allowStateLoss());
    }

    /**
     * With stateLoss true the commit goes ahead even after the host has saved its state, and the
     * dialog may then be missing after a restore. With false, commit() throws
     * IllegalStateException in that situation.
     */
    public final int showWithStateLoss(FragmentTransaction transaction, String tag, boolean stateLoss) {
        Intrinsics.checkNotNullParameter(transaction, "transaction");
        if (BuildConfig.DEBUG) {
            Log.w(getClass().getSimpleName(), "showing fragment with stateloss " + allowStateLoss());
        }
        transaction.add(this, tag);
        return stateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    public int show(FragmentTransaction transaction, String tag) {
        Intrinsics.checkNotNullParameter(transaction, "transaction");
        return showWithStateLoss(transaction, tag, allowStateLoss());
    }

    /**
     * Bit 4 of mask marks stateLoss as omitted, in which case allowStateLoss() supplies it; a
     * non-null handler throws.
     */
    public static int showWithStateLoss$default(DialogFragmentWithStateLoss dialog, FragmentTransaction transaction, String tag, boolean stateLoss, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showWithStateLoss");
        }
        return dialog.showWithStateLoss(transaction, tag, (mask & 4) != 0 ? dialog.allowStateLoss() : stateLoss);
    }

    protected boolean allowStateLoss() {
        return true;
    }
}
