package app.di;

import android.app.Application;
import android.content.Context;

/**
 * Reads the Application from its provider on every get, then asks the module for that
 * application's context.
 */
public final class ProvideContextFactory implements j6.c_2 {
    private final k6.a_2 applicationProvider;
    private final ProvidersModule module;

    /**
     * The argument order is module then provider, the same as create.
     */
    public ProvideContextFactory(ProvidersModule module, k6.a_2 applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ProvideContextFactory create(ProvidersModule module, k6.a_2 applicationProvider) {
        return new ProvideContextFactory(module, applicationProvider);
    }

    public static Context provideContext(ProvidersModule module, Application app) {
        return (Context) j6.f_2.e(module.provideContext(app));
    }

    @Override
    public Context get() {
        return provideContext(this.module, (Application) this.applicationProvider.get());
    }
}
