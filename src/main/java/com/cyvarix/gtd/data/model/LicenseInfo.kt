/*
 * Plain data holder for license and subscription fields; every property is nullable, so absent
 * values stay null.
 */
package com.cyvarix.gtd.data.model

data class LicenseInfo(
        var license_type: String?,
        var platform: String?,
        var subscription_type: String?,
        var subscription_billing_provider: String?,
        var expiration_datetime: String?,
        var subscription_auto_renew_status: Boolean?,
        var user: String?
)
