package com.cyvarix.gtd;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import com.cyvarix.gtd.app.AppExecutors;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.notification.NotificationHelper;

import analytics.Analytics;
import app.api.ApiClient;
import app.database.GtdRepository;
import app.di.ApplicationLifecycleObserver;
import app.settings.AppSettings;
import app.sorting.FavoritesManager;
import app.sorting.MetaSync;
import app.sorting.ReminderManager;
import app.sorting.SortedListManager;
import app.sorting.ThemeScheduler;
import app.sync.SyncManager;
import app.util.BuildConfig;
import app.util.VibrationHelper;
import base.PinProtectedActivity;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The application: sets up settings, the database, the server client and the managers that sync
 * favourites, reminders, list orders and icons, before any screen starts.
 */
public class App extends Application implements HasAndroidInjector, Configuration.Provider {
    private final AppExecutors executors = new AppExecutors();

    /**
     * The injector of the activities, set by AppInjector when the Dagger component injects the app.
     */
    public DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Id of the last activity that was paused while no other activity of the app was resumed
     * after it, or -1. When that same activity resumes, the user left the app and came back.
     */
    private int lastPausedActivityId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings settings = AppSettings.instance;
        settings.init(this);
        // the stored theme: system mode follows the device, the others the stored choice
        AppCompatDelegate.setDefaultNightMode(settings.getDarkThemeSwitchMode() == 2 ? -1 : settings.isDarkTheme() ? 2 : 1);
        ThemeScheduler.switchThemeIfNeeded();
        VibrationHelper.init(this);
        NotificationHelper notifications = NotificationHelper.INSTANCE;
        notifications.init(this);
        GtdRepository repository = GtdRepository.INSTANCE;
        repository.init(this, notifications);
        ApiClient api = ApiClient.INSTANCE;
        api.initialize(this, settings, repository);
        BillingDataSource.INSTANCE.initialize(this, api, settings, CoroutineScopeKt.MainScope());
        FavoritesManager.INSTANCE.initialize(api, executors, settings, repository);
        ReminderManager.INSTANCE.initialize(api, executors, settings, repository, notifications);
        SortedListManager.INSTANCE.init(api, executors, settings);
        MetaSync.instance.init(api, this, executors, settings, repository);
        SyncManager.INSTANCE.init(this, notifications);
        Analytics.INSTANCE.init(this, !BuildConfig.DEBUG);
        ApplicationLifecycleObserver.INSTANCE.initApp(this);
    }

    /** WorkManager (periodic sync) starts on first use with the default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public void onActivityPaused(PinProtectedActivity activity) {
        lastPausedActivityId = activity.getActivityId();
    }

    public void onActivityResumed(PinProtectedActivity activity) {
        lastPausedActivityId = -1;
    }

    /**
     * True when the activity resumes right after its own pause, with no other activity of the app
     * shown in between: the app comes back from the background and the PIN is asked again.
     */
    public boolean isLockRequired(PinProtectedActivity activity) {
        return lastPausedActivityId != -1 && lastPausedActivityId == activity.getActivityId();
    }

    /**
     * An activity recreated from saved state (the app was killed in the background) counts as
     * paused last, so its next resume asks for the PIN.
     */
    public void restoreActivityState(int activityId) {
        lastPausedActivityId = activityId;
    }
}
