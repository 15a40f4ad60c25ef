/*
 * Three static setters copy the activity, settings and Gson instance into fields of the given
 * MethodItemsFragment. Each assigns as given, null included, and none relies on another having run
 * first.
 */
package com.cyvarix.gtd.ui.main.method;

import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;
import com.google.gson.Gson;

/**
 * Sets the injected fields of MethodItemsFragment, as dependency injection hands them over.
 */
public abstract class MethodItemsFragmentInjector {
    public static void injectMainActivity(MethodItemsFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(MethodItemsFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectGson(MethodItemsFragment instance, Gson gson) {
        instance.gson = gson;
    }
}
