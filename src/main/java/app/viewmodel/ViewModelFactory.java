/*
 * Creates an o0_2 for a requested class from an array of ViewModelInitializer entries. It matches
 * an entry's getClazz() by equality and invokes that entry with the extras.
 */
package app.viewmodel;

import androidx.lifecycle.o0_2;
import androidx.lifecycle.p0_2;
import androidx.lifecycle.q0_2;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements p0_2.b_2 {
    private final ViewModelInitializer[] initializers;

    public ViewModelFactory(ViewModelInitializer... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public o0_2 b(Class modelClass, CreationExtras extras) {
        o0_2 viewModel;
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        viewModel = null;
        // The last initializer registered for the class decides the result
        for (ViewModelInitializer viewModelInitializer : this.initializers) {
            if (Intrinsics.areEqual(viewModelInitializer.getClazz(), modelClass)) {
                // Every matching entry is invoked, and a result that is not an o0_2 becomes null.
                // Example: two entries for class X where the second returns a String leave null,
                // and the exception is thrown.
                Object invoke = viewModelInitializer.getInitializer().invoke(extras);
                viewModel = invoke instanceof o0_2 ? (o0_2) invoke : null;
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        // Reached when no entry matched the class, or when the last match gave null or a non-o0_2
        // result.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }

    @Override
    public o0_2 a(Class cls) {
        return q0_2.a(this, cls);
    }
}
