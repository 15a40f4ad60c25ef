/*
 * Supplies NotificationHelper by calling ProvidersModule.provideNotificationHelper each time get
 * runs.
 */
package app.di;

import com.cyvarix.gtd.notification.NotificationHelper;

public final class ProvideNotificationHelperFactory implements dagger.internal.Factory {
    private final ProvidersModule module;

    public ProvideNotificationHelperFactory(ProvidersModule module) {
        this.module = module;
    }

    public static ProvideNotificationHelperFactory create(ProvidersModule module) {
        return new ProvideNotificationHelperFactory(module);
    }

    /**
     * A null result is rejected by Dagger's precondition check; the module returns
     * NotificationHelper.INSTANCE, so every get yields that same helper.
     */
    public static NotificationHelper provideNotificationHelper(ProvidersModule module) {
        return (NotificationHelper) dagger.internal.Preconditions.checkNotNullFromProvides(module.provideNotificationHelper());
    }

    @Override
    public NotificationHelper get() {
        return provideNotificationHelper(this.module);
    }
}
