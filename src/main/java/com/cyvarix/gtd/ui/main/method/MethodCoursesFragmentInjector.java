/*
 * Three static setters fill the activity, settings and Gson fields of the given
 * MethodCoursesFragment. Each assigns directly without a null check, and no setter depends on
 * another, so their order is free.
 */
package com.cyvarix.gtd.ui.main.method;

import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;
import com.google.gson.Gson;

/**
 * Sets the injected fields of MethodCoursesFragment, as dependency injection hands them over.
 */
public abstract class MethodCoursesFragmentInjector {
    public static void injectMainActivity(MethodCoursesFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }

    public static void injectAppSettings(MethodCoursesFragment instance, AppSettings appStorage) {
        instance.appStorage = appStorage;
    }

    public static void injectGson(MethodCoursesFragment instance, Gson gson) {
        instance.gson = gson;
    }
}
