/*
 * Holds two fixed lists of product identifier strings, feature flags and subscription SKUs,
 * exposed through getters on a singleton.
 */
package app.util;

public final class SkuCatalog {

    public static final SkuCatalog instance = new SkuCatalog();

    private SkuCatalog() {
    }

    private static final String[] featureFlags = new String[] {
        "chaos_control_sync_function",
        "premium_universal_tier_a",
        "premium_universal_tier_b",
        "premium_universal_tier_c"
    };

    private static final String[] subscriptionSkus = new String[]{
        "premium_subscription_1_month",
        "premium_subscription_1_year",
        "premium_subscription_1_month_2",
        "premium_subscription_1_year_2"
    };

    /**
     * The getters return the shared arrays themselves, so a caller writing into one changes it for
     * every other caller.
     */
    public final String[] getFeatureFlags() { return featureFlags; }
    public final String[] getSubscriptionSkus() { return subscriptionSkus; }
}
