package com.cyvarix.gtd.ui.browser;

import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of BrowserFragment, as dependency injection hands them over.
 */
public abstract class BrowserFragmentInjector {
    public static void injectMainActivity(BrowserFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(BrowserFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }
}
