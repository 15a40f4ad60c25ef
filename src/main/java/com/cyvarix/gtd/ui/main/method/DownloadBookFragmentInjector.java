package com.cyvarix.gtd.ui.main.method;

import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of DownloadBookFragment, as dependency injection hands them over.
 */
public abstract class DownloadBookFragmentInjector {
    public static void injectMainActivity(DownloadBookFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(DownloadBookFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }
}
