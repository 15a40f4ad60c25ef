/*
 * Builds dependency injection for the app and tracks when it is in the foreground or background.
 * initApp is the entry point: it injects the App, then registers activity callbacks. Those
 * callbacks inject each created activity and its fragments through injectActivity. The start and
 * stop callbacks share two static fields through static accessors: a count of started activities
 * and a background flag. When the count reaches zero, widgets are refreshed and the app is marked
 * as in the background. The next start clears the flag and asks SyncManager for a sync.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import app.sync.SyncManager;
import com.cyvarix.gtd.App;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;
import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import kotlin.jvm.internal.Intrinsics;
import widget.WidgetRefresher;

public final class ApplicationLifecycleObserver {
    /**
     * Each start callback adds one and each stop callback subtracts one, so with a single visible
     * activity the count goes 0, 1, 0.
     */
    private static int activityCount;
    /**
     * Starts false, so the first activity start after launch requests no sync; it becomes true
     * when the count drops to zero.
     */
    private static boolean inBackground;
    public static final ApplicationLifecycleObserver INSTANCE = new ApplicationLifecycleObserver();

    private ApplicationLifecycleObserver() {
    }

    /**
     * Makes no request while SyncManager reports a sync is already running, so returning to the
     * foreground mid-sync adds no second request.
     */
    private final void requestSyncIfIdle(Application app) {
        SyncManager syncManager = SyncManager.INSTANCE;
        if (syncManager.isSyncing()) {
            return;
        }
        syncManager.requestSync(app);
    }

    /**
     * Activities are injected only if they implement HasAndroidInjector; the fragment hook below
     * depends only on being a FragmentActivity.
     */
    public final void injectActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity instanceof HasAndroidInjector) {
            AndroidInjection.inject(activity);
        }
        // The true argument registers the callbacks recursively, so fragments nested inside other
        // fragments are injected on creation too.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
                    Intrinsics.checkNotNullParameter(fm, "fm");
                    Intrinsics.checkNotNullParameter(fragment, "f");
                    // Fragments opt in by implementing Injectable; all others are created without
                    // injection.
                    if (fragment instanceof Injectable) {
                        AndroidSupportInjection.inject(fragment);
                    }
                }
            }, true);
        }
    }

    public static final boolean isInBackground() {
        return inBackground;
    }

    public static final void setInBackground(boolean inBackground) {
        ApplicationLifecycleObserver.inBackground = inBackground;
    }

    public static final int getActivityCount() {
        return activityCount;
    }

    public static final void setActivityCount(int activityCount) {
        ApplicationLifecycleObserver.activityCount = activityCount;
    }

    public final void initApp(final App app) {
        Intrinsics.checkNotNullParameter(app, "app");
        // Injection of the App happens before the callbacks are registered, so its fields are
        // already set when any activity callback below runs.
        DaggerAppComponent.builder().application(app).build().inject(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                ApplicationLifecycleObserver.INSTANCE.injectActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(outState, "outState");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Billing connects only when MainActivity is started while no other activity is
                // counted; the listener argument is null.
                if (ApplicationLifecycleObserver.getActivityCount() == 0 && (activity instanceof MainActivity)) {
                    BillingDataSource.INSTANCE.startConnection(activity, null);
                }
                ApplicationLifecycleObserver.setActivityCount(ApplicationLifecycleObserver.getActivityCount() + 1);
                // Coming back from the background
                if (ApplicationLifecycleObserver.isInBackground()) {
                    ApplicationLifecycleObserver.setInBackground(false);
                    ApplicationLifecycleObserver.INSTANCE.requestSyncIfIdle(app);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                ApplicationLifecycleObserver.setActivityCount(ApplicationLifecycleObserver.getActivityCount() - 1);
                // Last visible activity stopped: the app goes to the background
                if (ApplicationLifecycleObserver.getActivityCount() <= 0) {
                    // Trace with one MainActivity: start moves the count from 0 to 1 and connects
                    // billing. Stop moves it from 1 to 0, refreshes widgets, ends billing and sets
                    // the background flag. The next start then requests a sync.
                    WidgetRefresher.refreshWidgets(activity);
                    if (activity instanceof MainActivity) {
                        BillingDataSource.INSTANCE.endConnection();
                    }
                    ApplicationLifecycleObserver.setInBackground(true);
                }
            }
        });
    }
}
