/*
 * Each static setter copies one dependency, the activity, the settings or the Gson instance, into
 * a field of the given MethodArticlesFragment. None checks for null or reads another field, so
 * they may run in any order.
 */
package com.cyvarix.gtd.ui.main.method;

import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;
import com.google.gson.Gson;

/**
 * Sets the injected fields of MethodArticlesFragment, as dependency injection hands them over.
 */
public abstract class MethodArticlesFragmentInjector {
    public static void injectMainActivity(MethodArticlesFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(MethodArticlesFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectGson(MethodArticlesFragment instance, Gson gson) {
        instance.gson = gson;
    }
}
