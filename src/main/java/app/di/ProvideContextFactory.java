/*
 * Supplies a Context by reading the Application from the provider on each get and passing it to
 * ProvidersModule.provideContext.
 */
package app.di;

import android.app.Application;
import android.content.Context;

public final class ProvideContextFactory implements dagger.internal.Factory {
    /**
     * Queried on every get, so the factory never holds an Application of its own.
     */
    private final javax.inject.Provider applicationProvider;
    private final ProvidersModule module;

    public ProvideContextFactory(ProvidersModule module, javax.inject.Provider applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ProvideContextFactory create(ProvidersModule module, javax.inject.Provider applicationProvider) {
        return new ProvideContextFactory(module, applicationProvider);
    }

    /**
     * Dagger's precondition rejects a null result; the module returns the application context of
     * the given app, not the app object itself.
     */
    public static Context provideContext(ProvidersModule module, Application app) {
        return (Context) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideContext(app));
    }

    @Override
    public Context get() {
        return provideContext(this.module, (Application) this.applicationProvider.get());
    }
}
