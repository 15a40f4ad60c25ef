/*
 * Runs a login request on the IntentService worker thread. onHandleIntent accepts only the LOGIN
 * action, reads the email and password extras and passes them to login, which calls AuthApi
 * synchronously. Only a successful response changes any state: the email goes to AppSettings and
 * Crashlytics, the account is saved in TaskRepository, the logged-in flag is set, and then a sync
 * starts.
 */
package com.cyvarix.gtd.service;

import android.app.IntentService;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.cyvarix.gtd.data.TaskRepository;
import com.cyvarix.gtd.network.AuthApi;
import com.cyvarix.gtd.sync.SyncManager;
import com.cyvarix.gtd.utils.AppSettings;

/**
 * Performs login requests in the background.
 */
public class NetworkIntentService extends IntentService {

    public NetworkIntentService() {
        super("NetworkIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, an intent with no action or one with any other action is ignored without
        // reporting back.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.example.gtd.service.action.LOGIN".equals(action)) {
                final String email = intent.getStringExtra("com.example.gtd.service.extra.EMAIL");
                // Missing extras come back as null and are passed to AuthApi.login unchanged.
                final String password = intent.getStringExtra("com.example.gtd.service.extra.PASSWORD");
                login(email, password);
            }
        }
    }

    private void login(final String email, final String password) {
        // A failed login leaves settings, repository and sync untouched, and nothing tells the
        // caller it failed.
        if (AuthApi.login(email, password).isSuccessful()) {
            AppSettings.getInstance().setUserEmail(email);
            Crashlytics.setUserIdentifier(email);
            TaskRepository.getInstance(this)
                    .saveAccount(email, password);
            // The logged-in flag is set only after the account is stored, and the sync is started
            // last, once both are in place.
            AppSettings.getInstance().setLoggedIn(true);
            SyncManager.getInstance(this)
                    .sync(this, false);
        }
    }
}
