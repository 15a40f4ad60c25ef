package com.cyvarix.gtd.ui;

import com.cyvarix.gtd.inapp.BillingDataSource;

/**
 * Sets the injected fields of MainActivity, as dependency injection hands them over.
 */
public abstract class MainActivityInjector {
    public static void injectBillingDataSource(MainActivity instance, BillingDataSource billingDataSource) {
        instance.billingDataSource = billingDataSource;
    }
}
