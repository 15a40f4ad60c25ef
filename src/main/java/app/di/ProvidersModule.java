/*
 * Hands the app's shared singletons to the injection factories. Every provider except
 * provideContext returns a static INSTANCE field, so repeated calls never create new objects.
 * provideContext instead derives its value from the Application it is given.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import analytics.Analytics;
import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sync.SyncManager;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.notification.NotificationHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ProvidersModule {
    /**
     * Fails fast on a null app. It returns app.getApplicationContext(), checked to be non-null, so
     * injected code holds the application-wide context.
     */
    public final Context provideContext(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        Context applicationContext = app.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "app.applicationContext");
        return applicationContext;
    }

    public final Analytics provideAnalytics() {
        return Analytics.INSTANCE;
    }

    public final AppSettings provideAppSettings() {
        return AppSettings.INSTANCE;
    }

    public final BillingDataSource provideBillingDataSource() {
        return BillingDataSource.INSTANCE;
    }

    public final GtdRepository provideGtdRepository() {
        return GtdRepository.INSTANCE;
    }

    public final NotificationHelper provideNotificationHelper() {
        return NotificationHelper.INSTANCE;
    }

    public final SyncManager provideSyncManager() {
        return SyncManager.INSTANCE;
    }
}
