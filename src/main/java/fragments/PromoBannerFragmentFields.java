/*
 * Static setter that assigns the promo banner's activity field from outside the fragment.
 */
package fragments;

import com.cyvarix.gtd.ui.MainActivity;

public abstract class PromoBannerFragmentFields {
    public static void setMainActivity(PromoBannerFragment target, MainActivity mainActivity) {
        target.mainActivity = mainActivity;
    }
}
