/*
 * Three static setters for WelcomeSecondFragment, each assigning one dependency straight to a
 * field of the given fragment with no checks.
 */
package com.cyvarix.gtd.ui.welcome;

import app.settings.AppSettings;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of WelcomeSecondFragment, as dependency injection hands them over.
 */
public abstract class WelcomeSecondFragmentInjector {
    public static void injectMainActivity(WelcomeSecondFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(WelcomeSecondFragment instance, AppSettings tutorialHelper) {
        // The AppSettings is stored in the field tutorialHelper.
        instance.tutorialHelper = tutorialHelper;
    }

    public static void injectBillingDataSource(WelcomeSecondFragment instance, BillingDataSource billingDataSource) {
        // Null is stored as given; a later call replaces it.
        instance.billingDataSource = billingDataSource;
    }
}
