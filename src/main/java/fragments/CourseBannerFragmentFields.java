/*
 * Static setters that assign the course banner's settings and activity fields from outside the
 * fragment. Both must run before the fragment relies on those fields.
 */
package fragments;

import com.cyvarix.gtd.ui.MainActivity;

import app.settings.AppSettings;

public abstract class CourseBannerFragmentFields {

    public static void setAppSettings(CourseBannerFragment target, AppSettings settings) {
        target.pageBinding = settings;
    }

    public static void setMainActivity(CourseBannerFragment target, MainActivity mainActivity) {
        target.mainActivity = mainActivity;
    }

}
