/*
 * Supplies AppSettings by calling ProvidersModule.provideAppSettings on each get.
 */
package app.di;

import app.settings.AppSettings;

public final class ProvideAppSettingsFactory implements dagger.internal.Factory {
    private final ProvidersModule module;

    public ProvideAppSettingsFactory(ProvidersModule module) {
        this.module = module;
    }

    public static ProvideAppSettingsFactory create(ProvidersModule module) {
        return new ProvideAppSettingsFactory(module);
    }

    /**
     * Dagger's precondition rejects a null result; the module returns AppSettings.INSTANCE, so
     * every get returns that same object.
     */
    public static AppSettings provideAppSettings(ProvidersModule module) {
        return (AppSettings) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAppSettings());
    }

    @Override
    public AppSettings get() {
        return provideAppSettings(this.module);
    }
}
