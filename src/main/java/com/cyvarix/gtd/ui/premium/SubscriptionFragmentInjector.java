/*
 * Static setters for SubscriptionFragment that take the same four dependency types as
 * PremiumFragmentInjector. Like those, they write each one directly into a field of the given
 * fragment.
 */
package com.cyvarix.gtd.ui.premium;

import app.settings.AppSettings;
import com.cyvarix.gtd.app.AppExecutors;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of SubscriptionFragment, as dependency injection hands them over.
 */
public abstract class SubscriptionFragmentInjector {
    /**
     * A null instance makes each of these methods throw NullPointerException.
     */
    public static void injectMainActivity(SubscriptionFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppExecutors(SubscriptionFragment instance, AppExecutors appExecutors) {
        instance.appExecutors = appExecutors;
    }

    public static void injectAppSettings(SubscriptionFragment instance, AppSettings appStorage) {
        // The AppSettings goes into the field appStorage; a second call overwrites it.
        instance.appStorage = appStorage;
    }

    public static void injectBillingDataSource(SubscriptionFragment instance, BillingDataSource billingDataSource) {
        instance.billingDataSource = billingDataSource;
    }
}
