/*
 * Collects class-and-initializer pairs, then freezes them into a ViewModelFactory.
 */
package app.viewmodel;

import androidx.lifecycle.p0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import d7.b_2;
import kotlin.jvm.internal.Intrinsics;
import x6.l_2;

public final class ViewModelFactoryBuilder {
    private final List initializers = new ArrayList();

    /**
     * Entries keep insertion order, so a later entry for the same class overrides an earlier one
     * in the built factory.
     */
    public final void addInitializer(b_2 clazz, l_2 initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializers.add(new ViewModelInitializer(w6.a_2.a(clazz), initializer));
    }

    public final p0_2.b_2 build() {
        // The factory gets its own array, so adding entries after build leaves it unchanged.
        Object[] array = this.initializers.toArray(new ViewModelInitializer[0]);
        ViewModelInitializer[] viewModelInitializerArr = (ViewModelInitializer[]) array;
        return new ViewModelFactory((ViewModelInitializer[]) Arrays.copyOf(viewModelInitializerArr, viewModelInitializerArr.length));
    }
}
