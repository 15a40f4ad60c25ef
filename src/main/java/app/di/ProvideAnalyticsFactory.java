/*
 * Supplies Analytics by calling ProvidersModule.provideAnalytics on each get.
 */
package app.di;

import analytics.Analytics;

public final class ProvideAnalyticsFactory implements dagger.internal.Factory {
    private final ProvidersModule module;

    public ProvideAnalyticsFactory(ProvidersModule module) {
        this.module = module;
    }

    public static ProvideAnalyticsFactory create(ProvidersModule module) {
        return new ProvideAnalyticsFactory(module);
    }

    /**
     * Dagger's precondition rejects a null result; the module returns Analytics.INSTANCE, so each
     * call yields that same object.
     */
    public static Analytics provideAnalytics(ProvidersModule module) {
        return (Analytics) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAnalytics());
    }

    @Override
    public Analytics get() {
        return provideAnalytics(this.module);
    }
}
