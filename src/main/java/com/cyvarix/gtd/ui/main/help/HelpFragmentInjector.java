/*
 * Three static setters each copy one dependency into a field of the given HelpFragment. They
 * assign without checks and need no order, so a null argument just leaves its field null.
 */
package com.cyvarix.gtd.ui.main.help;

import analytics.Analytics;
import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of HelpFragment, as dependency injection hands them over.
 */
public abstract class HelpFragmentInjector {
    public static void injectMainActivity(HelpFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAnalytics(HelpFragment instance, Analytics analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAppSettings(HelpFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }
}
