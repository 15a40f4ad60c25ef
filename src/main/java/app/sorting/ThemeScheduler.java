/*
 * Switches the app between light and dark night mode at the enable and disable times in settings,
 * but only while the dark-theme switch mode is 1. scheduleThemeSwitch arms a one-shot Timer for
 * the next boundary. When it fires, switchThemeIfNeeded applies the mode for the current time and
 * calls scheduleThemeSwitch again, so the cycle repeats. All state is static: the settings from
 * AppSettings.instance and the current Timer.
 */
package app.sorting;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.settings.AppSettings;
import app.util.DateUtils;
import app.util.Logger;

public final class ThemeScheduler {
    public static final ThemeScheduler INSTANCE;
    private static final AppSettings storage;
    private static Timer timer;

    public static final void scheduleThemeSwitch() {
        cancelTimer();
        if (storage.getDarkThemeSwitchMode() == 1) {
            long afterSeconds;
            // While dark, the next boundary is the disable time, otherwise the enable time. Each
            // is added to today's start timestamp, normalized, then multiplied by 1000 to get Date
            // milliseconds.
            if (storage.isDarkTheme()) {
                afterSeconds = DateUtils.todayStartTimestamp() + (long)storage.getDarkThemeDisableTime();
            } else {
                afterSeconds = DateUtils.todayStartTimestamp() + (long)storage.getDarkThemeEnableTime();
            }

            long triggerTime = DateUtils.normalizeTimestamp(afterSeconds) * 1000L;
            Date triggerDate = new Date(triggerTime);
            Date now = new Date();
            // A boundary that has already passed today moves forward one day. Example: a disable
            // time of 07:00 checked at 22:00 fires at 07:00 tomorrow.
            if (triggerDate.compareTo(now) < 0) {
                triggerDate.setTime(triggerDate.getTime() + 86400000L);
            }

            TimerTask timerTask = new TimerTask() {
                private void switchTheme() {
                    ThemeScheduler.switchThemeIfNeeded();
                }

                @Override
                public void run() {
                    (new Handler(Looper.getMainLooper())).post(() -> switchTheme());
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, triggerDate);
        }

    }

    public static final void cancelTimer() {
        Timer current = timer;
        if (current != null) {
            current.cancel();
        }

        current = timer;
        if (current != null) {
            current.purge();
        }

        timer = null;
    }

    public static final void switchThemeIfNeeded() {
        AppSettings settings = storage;
        if (settings.getDarkThemeSwitchMode() == 1) {
            Logger.log("switchThemeIfNeeded");
            boolean isDarkThemeRecently = false;
            long startSeconds = DateUtils.todayStartTimestamp() + (long)settings.getDarkThemeEnableTime();
            Date startTime = new Date(DateUtils.normalizeTimestamp(startSeconds) * 1000L);
            long endSeconds = DateUtils.todayStartTimestamp() + (long)settings.getDarkThemeDisableTime();
            Date endTime = new Date(DateUtils.normalizeTimestamp(endSeconds) * 1000L);
            Date now = new Date();
            // A start after the end means the dark period spans midnight
            if (startSeconds > endSeconds) {
                // Example with enable at 22:00 and disable at 07:00: 23:00 and 06:00 count as
                // dark, and 12:00 as light. With equal times the else branch never matches, so the
                // theme stays light.
                if (now.compareTo(endTime) < 0 || (new Date()).compareTo(startTime) >= 0) {
                    isDarkThemeRecently = true;
                }
            } else if (now.compareTo(startTime) >= 0 && (new Date()).compareTo(endTime) < 0) {
                isDarkThemeRecently = true;
            }

            // The mode changes only when the result differs; 2 and 1 are AppCompatDelegate's
            // night-yes and night-no modes.
            if (isDarkThemeRecently != settings.isDarkTheme()) {
                settings.setDarkTheme(isDarkThemeRecently);
                AppCompatDelegate.setDefaultNightMode(isDarkThemeRecently ? 2 : 1);
            }

            scheduleThemeSwitch();
        }

    }

    public static final int getDayMode() {
        return storage.getNoActionBarThemeRes();
    }

    public static final int getNightMode() {
        return storage.getStyledThemeRes();
    }

    public static final int getAutoMode() {
        return storage.getTransparentThemeRes();
    }

    public static final int getThemeSwitchMode() {
        return storage.getDarkThemeSwitchModeThemeRes();
    }

    private ThemeScheduler() {
    }

    static {
        INSTANCE = new ThemeScheduler();
        storage = AppSettings.instance;
    }
}
