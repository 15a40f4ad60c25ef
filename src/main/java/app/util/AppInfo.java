package app.util;

import android.content.Context;

import com.cyvarix.gtd.inapp.BillingDataSource;

/**
 * Facts about this build: its version and the store it is built for.
 */
public final class AppInfo {
    private static final String VERSION = "1.35.6";

    private AppInfo() {
    }

    public static String getAppVersion() {
        return VERSION;
    }

    public static String getVersionName() {
        return VERSION;
    }

    /** This build is the Google Play one. */
    public static boolean isGooglePlay() {
        return true;
    }

    public static boolean isGooglePlayBuild() {
        return isGooglePlay();
    }

    public static boolean isPlayStore() {
        return isGooglePlay();
    }

    public static boolean isPremium(Context context) {
        return BillingDataSource.INSTANCE.hasPremium();
    }
}
