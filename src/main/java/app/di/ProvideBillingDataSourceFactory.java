/*
 * Supplies BillingDataSource by calling ProvidersModule.provideBillingDataSource each time get
 * runs.
 */
package app.di;

import com.cyvarix.gtd.inapp.BillingDataSource;

public final class ProvideBillingDataSourceFactory implements dagger.internal.Factory {
    private final ProvidersModule module;

    public ProvideBillingDataSourceFactory(ProvidersModule module) {
        this.module = module;
    }

    public static ProvideBillingDataSourceFactory create(ProvidersModule module) {
        return new ProvideBillingDataSourceFactory(module);
    }

    /**
     * A null result is rejected by Dagger's precondition check; the module hands back
     * BillingDataSource.INSTANCE, the same object that ApplicationLifecycleObserver connects and
     * disconnects.
     */
    public static BillingDataSource provideBillingDataSource(ProvidersModule module) {
        return (BillingDataSource) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideBillingDataSource());
    }

    @Override
    public BillingDataSource get() {
        return provideBillingDataSource(this.module);
    }
}
