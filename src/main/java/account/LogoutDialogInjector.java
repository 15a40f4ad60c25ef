/*
 * Static setters that put settings storage, main activity and sync manager into
 * LogoutDialogFragment's public fields with no checks. Settings must be set before onResume, and
 * the others before a button is clicked.
 */
package account;

import com.cyvarix.gtd.ui.MainActivity;

import app.settings.AppSettings;
import app.sync.SyncManager;

public abstract class LogoutDialogInjector {
    public static void injectAppStorage(LogoutDialogFragment fragment, AppSettings appStorage) {
        fragment.appStorage = appStorage;
    }

    public static void injectMainActivity(LogoutDialogFragment fragment, MainActivity mainActivity) {
        fragment.mainActivity = mainActivity;
    }

    public static void injectSyncManager(LogoutDialogFragment fragment, SyncManager syncManager) {
        fragment.syncManager = syncManager;
    }
}
