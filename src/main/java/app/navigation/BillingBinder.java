/*
 * Stores the given billing data source in the activity's billingDataSource field, replacing any
 * earlier value.
 */
package app.navigation;

import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

public abstract class BillingBinder {
    public static void setBillingDataSource(MainActivity activity, BillingDataSource billingItems) {
        activity.billingDataSource = billingItems;
    }
}
