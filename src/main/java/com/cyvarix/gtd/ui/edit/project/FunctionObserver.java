/*
 * Wraps a Kotlin one-argument function as a LiveData Observer. Each value passed to onChanged goes
 * straight to the function, and two such wrappers are equal, with the same hash code, when their
 * functions are equal.
 */
package com.cyvarix.gtd.ui.edit.project;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    public final Function getFunctionDelegate() {
        return this.function;
    }

    public final void onChanged(Object o) {
        this.function.invoke(o);
    }

    public final boolean equals(Object o) {
        // Only another observer that is also a FunctionAdapter can match.
        if (!(o instanceof Observer && o instanceof FunctionAdapter)) {
            return false;
        }
        return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)o).getFunctionDelegate());
    }

    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }
}
