/*
 * Singleton that sends UI events and screen names to Firebase Analytics. init stores the enabled
 * flag and the Firebase instance in static fields. trackScreen and enabled events dereference that
 * instance, so init must run first. While disabled, events and screens are dropped, but
 * onActivityEnd still writes to the local log.
 */
package analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvarix.gtd.App;

import kotlin.text.StringsKt;
import app.util.Logger;
import app.util.TagNames;

public final class Analytics {
    private static boolean enabled;
    private static FirebaseAnalytics firebaseAnalytics;
    public static final Analytics INSTANCE = new Analytics();
    private static final String TAG = TagNames.getAnalyticsTag();

    private final void initFirebase(App app) {
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(app);
        firebaseAnalytics = instance;
    }

    public final void init(App app, boolean enabled) {
        Analytics.enabled = enabled;
        initFirebase(app);
    }

    private final void sendEvent(String event) {
        if (enabled) {
            Logger.log(TAG, "Analytics event [%s]", event);
            // Event ids use underscores in place of spaces
            String eventId = StringsKt.replace(event, " ", "_", false);
            // For "Add task", the event is logged under "Add_task", with item_id "Add_task",
            // item_name "Add task" and the fixed category ui_action.
            Bundle bundle = new Bundle();
            bundle.putString("item_id", eventId);
            bundle.putString("item_name", event);
            bundle.putString("item_category", "ui_action");
            firebaseAnalytics.logEvent(eventId, bundle);
        }
    }

    public final void onActivityEnd(Activity activity) {
        Logger.log(TAG, "Analytics event onActivityEnd: [%s]", getScreenName(activity));
    }

    public final void trackScreen(Activity activity) {
        if (enabled) {
            firebaseAnalytics.setCurrentScreen(activity, getScreenName(activity), null);
        }
    }

    public final void logEvent(String event) {
        sendEvent(event);
    }

    /**
     * A null format is dropped silently. Otherwise the formatted text goes through the same
     * enabled check as logEvent. A format that doesn't match params throws from String.format.
     */
    public final void logFormatted(String format, Object... params) {
        if (format != null) {
            String formatted = String.format(format, params);
            INSTANCE.logEvent(formatted);
        }
    }

    private Analytics() {}

    /**
     * getCanonicalName returns null for anonymous or local activity classes.
     */
    private final String getScreenName(Activity activity) {
        return activity.getClass().getCanonicalName();
    }
}
