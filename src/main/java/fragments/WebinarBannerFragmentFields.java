/*
 * Static setter that assigns the webinar banner's activity field from outside the fragment.
 */
package fragments;

import com.cyvarix.gtd.ui.MainActivity;

public abstract class WebinarBannerFragmentFields {
    public static void setMainActivity(WebinarBannerFragment target, MainActivity mainActivity) {
        target.mainActivity = mainActivity;
    }
}
