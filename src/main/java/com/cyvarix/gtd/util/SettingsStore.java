package com.cyvarix.gtd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The watch's own settings: how many created-task notices were shown, whether the daily request
 * was set up once, and whether it shows notifications (on unless turned off).
 */
public final class SettingsStore {
    private SettingsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("watch_settings", Context.MODE_PRIVATE);
    }

    public static int getCreatedTaskCount(Context context) {
        return prefs(context).getInt("created_task_count", 0);
    }

    public static void setCreatedTaskCount(Context context, int count) {
        prefs(context).edit().putInt("created_task_count", count).apply();
    }

    public static boolean isInitialized(Context context) {
        return prefs(context).getBoolean("initialized", false);
    }

    public static void setInitialized(Context context, boolean initialized) {
        prefs(context).edit().putBoolean("initialized", initialized).apply();
    }

    public static boolean isNotificationsEnabled(Context context) {
        return prefs(context).getBoolean("notifications_enabled", true);
    }
}
