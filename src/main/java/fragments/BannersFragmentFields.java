/*
 * Lets code outside the banners fragment assign its mainActivity field directly, through a static
 * setter.
 */
package fragments;

import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.banners.BannersFragment;

public abstract class BannersFragmentFields {

    public static void setMainActivity(BannersFragment target, MainActivity mainActivity) {
        target.mainActivity = mainActivity;
    }

}
