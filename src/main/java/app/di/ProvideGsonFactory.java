/*
 * Supplies Gson by calling NetworkModule.provideGson on each get.
 */
package app.di;

import com.google.gson.Gson;

public final class ProvideGsonFactory implements dagger.internal.Factory {
    private final NetworkModule module;

    public ProvideGsonFactory(NetworkModule module) {
        this.module = module;
    }

    public static ProvideGsonFactory create(NetworkModule module) {
        return new ProvideGsonFactory(module);
    }

    /**
     * A null result is rejected by Dagger's precondition; the module builds a new Gson each time,
     * so instances are not shared.
     */
    public static Gson provideGson(NetworkModule module) {
        return (Gson) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideGson());
    }

    @Override
    public Gson get() {
        return provideGson(this.module);
    }
}
