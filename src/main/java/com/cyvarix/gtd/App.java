package com.cyvarix.gtd;

import android.app.Application;

import com.cyvarix.gtd.app.AppExecutors;
import com.cyvarix.gtd.notification.NotificationHelper;

import app.api.ApiClient;
import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sorting.FavoritesManager;
import app.sorting.MetaSync;
import app.sorting.ReminderManager;
import app.sorting.SortedListManager;

/**
 * The application: sets up settings, the database, the server client and the managers that sync
 * favourites, reminders, list orders and icons, before any screen starts.
 */
public class App extends Application {
    private final AppExecutors executors = new AppExecutors();

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings settings = AppSettings.instance;
        settings.init(this);
        NotificationHelper notifications = NotificationHelper.INSTANCE;
        notifications.init(this);
        GtdRepository repository = GtdRepository.INSTANCE;
        repository.init(this, notifications);
        ApiClient api = ApiClient.INSTANCE;
        api.initialize(this, settings, repository);
        FavoritesManager.INSTANCE.initialize(api, executors, settings, repository);
        ReminderManager.INSTANCE.initialize(api, executors, settings, repository, notifications);
        SortedListManager.INSTANCE.init(api, executors, settings);
        MetaSync.instance.init(api, this, executors, settings, repository);
    }
}
