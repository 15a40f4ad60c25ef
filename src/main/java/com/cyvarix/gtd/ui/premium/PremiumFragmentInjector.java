/*
 * Static setters for PremiumFragment, each assigning one argument to a field of the given fragment
 * without checks or side effects. The four calls are independent and may come in any order.
 */
package com.cyvarix.gtd.ui.premium;

import app.settings.AppSettings;
import com.cyvarix.gtd.app.AppExecutors;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of PremiumFragment, as dependency injection hands them over.
 */
public abstract class PremiumFragmentInjector {
    public static void injectMainActivity(PremiumFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppExecutors(PremiumFragment instance, AppExecutors appExecutors) {
        instance.appExecutors = appExecutors;
    }

    public static void injectAppSettings(PremiumFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectBillingDataSource(PremiumFragment instance, BillingDataSource billingDataSource) {
        // The billing source is stored as passed, null included.
        instance.billingDataSource = billingDataSource;
    }
}
