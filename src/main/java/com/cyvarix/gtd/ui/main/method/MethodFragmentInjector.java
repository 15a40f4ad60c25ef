/*
 * Each static setter writes one dependency, the activity, settings or Gson, into a field of the
 * given MethodFragment. They do not check for null and do not depend on each other's order.
 */
package com.cyvarix.gtd.ui.main.method;

import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;
import com.google.gson.Gson;

/**
 * Sets the injected fields of MethodFragment, as dependency injection hands them over.
 */
public abstract class MethodFragmentInjector {
    public static void injectMainActivity(MethodFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(MethodFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectGson(MethodFragment instance, Gson gson) {
        instance.gson = gson;
    }
}
