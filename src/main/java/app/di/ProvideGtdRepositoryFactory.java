/*
 * Supplies GtdRepository by calling ProvidersModule.provideGtdRepository each time get runs.
 */
package app.di;

import app.database.GtdRepository;

public final class ProvideGtdRepositoryFactory implements dagger.internal.Factory {
    private final ProvidersModule module;

    public ProvideGtdRepositoryFactory(ProvidersModule module) {
        this.module = module;
    }

    public static ProvideGtdRepositoryFactory create(ProvidersModule module) {
        return new ProvideGtdRepositoryFactory(module);
    }

    /**
     * Dagger's precondition rejects a null result; the module returns GtdRepository.INSTANCE, so
     * every caller receives one shared repository.
     */
    public static GtdRepository provideGtdRepository(ProvidersModule module) {
        return (GtdRepository) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideGtdRepository());
    }

    @Override
    public GtdRepository get() {
        return provideGtdRepository(this.module);
    }
}
