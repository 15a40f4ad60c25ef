/*
 * Static setters that put an AccountFragment's collaborators into its fields: settings storage,
 * billing data source, repository, main activity and sync manager. Each method assigns one field
 * with no checks, so a null argument leaves that field null.
 */
package account;

import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.main.account.AccountFragment;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sync.SyncManager;

public abstract class AccountFragmentInjector {
    public static void injectAppStorage(AccountFragment fragment, AppSettings appStorage) {
        fragment.appStorage = appStorage;
    }

    public static void injectBillingDataSource(AccountFragment fragment, BillingDataSource billingDataSource) {
        fragment.billingDataSource = billingDataSource;
    }

    /**
     * The repository is stored in the fragment's field named databaseManager.
     */
    public static void injectGtdRepository(AccountFragment fragment, GtdRepository databaseManager) {
        fragment.databaseManager = databaseManager;
    }

    public static void injectMainActivity(AccountFragment fragment, MainActivity mainActivity) {
        fragment.mainActivity = mainActivity;
    }

    public static void injectSyncManager(AccountFragment fragment, SyncManager syncManager) {
        fragment.syncManager = syncManager;
    }
}
