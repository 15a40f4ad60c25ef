package app.di;

import com.cyvarix.gtd.inapp.BillingDataSource;

/**
 * The module returns BillingDataSource.INSTANCE, the same object ApplicationLifecycleObserver
 * connects and disconnects directly.
 */
public final class ProvideBillingDataSourceFactory implements j6.c_2 {
    private final ProvidersModule module;

    public ProvideBillingDataSourceFactory(ProvidersModule module) {
        this.module = module;
    }

    public static ProvideBillingDataSourceFactory create(ProvidersModule module) {
        return new ProvideBillingDataSourceFactory(module);
    }

    public static BillingDataSource provideBillingDataSource(ProvidersModule module) {
        return (BillingDataSource) j6.f_2.e(module.provideBillingDataSource());
    }

    @Override
    public BillingDataSource get() {
        return provideBillingDataSource(this.module);
    }
}
