/*
 * Handles broadcasts carrying a "referrer" extra. A campaign id is read from that extra and stored
 * in AppSettings, and the same intent is then passed unchanged to three other receivers in a fixed
 * order. The referrer is parsed as a query string: "utm_campaign" is tried first and "c" second.
 * "ORGANIC" is used when neither gives a non-empty value.
 */
package com.cyvarix.gtd.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import install.referrer.ReferrerReceiver;

import com.appsflyer.d_2;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.cyvarix.gtd.utils.AppSettings;
import com.cyvarix.gtd.utils.Constants;
import com.cyvarix.gtd.utils.Logger;
import com.cyvarix.gtd.utils.PasswordHasher;

import java.util.HashMap;

public class InstallationReceiver extends BroadcastReceiver {

    private String extractCampaign(final Intent intent) {
        final Bundle bundle = intent.getExtras();

        String campaignId = findReferrerParam(bundle, "referrer", "utm_campaign", "Google Analytics");
        if (TextUtils.isEmpty(campaignId)) {
            // Falls back to the "c" parameter from the same "referrer" extra; only the parameter
            // name and log label differ.
            campaignId = findReferrerParam(bundle, "referrer", "c", "AppsFlyer");
        }

        if (TextUtils.isEmpty(campaignId)) {
            // Missing and empty values are both recorded as "ORGANIC", so the stored id is never
            // null or empty.
            campaignId = "ORGANIC";
        }

        Logger.d(Constants.LOG_TAG, "Campaign id: [%s]", campaignId);
        return campaignId;
    }

    private String findReferrerParam(final Bundle bundle, final String referrerKey,
                                     final String paramName, final String logTag) {
        // Null is returned when the bundle is missing or lacks the key, when the value is empty,
        // or when the parameter is absent. Callers treat null and empty alike through
        // TextUtils.isEmpty.
        if (bundle != null && bundle.containsKey(referrerKey)) {
            final String referrer = bundle.getString(referrerKey);
            Logger.log(Constants.LOG_TAG, "%s referrer: %s", logTag, referrer);
            if (!TextUtils.isEmpty(referrer)) {
                final int indexOfParams = referrer.indexOf("?");
                // Only the text after the first '?' is parsed, so "app?utm_campaign=x" becomes
                // "utm_campaign=x"; a referrer without '?' is parsed whole.
                final String paramString = indexOfParams >= 0 ? referrer.substring(indexOfParams + 1) : referrer;
                final HashMap<String, String> referrerKeyValues = PasswordHasher.parseQuery(paramString);
                Logger.log(Constants.LOG_TAG, "%s params: %s", logTag, referrerKeyValues);
                if (referrerKeyValues.containsKey(paramName)) {
                    // A present key with an empty value returns empty, which extractCampaign then
                    // treats as missing.
                    return referrerKeyValues.get(paramName);
                }
            }
        }
        return null;
    }

    private void forwardToReceivers(final Context context, final Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
        d_2.h().onReceive(context, intent);
        new ReferrerReceiver().onReceive(context, intent);
    }

    @Override public void onReceive(final Context context, final Intent intent) {
        Logger.logEntry();

        final String campaignId = extractCampaign(intent);
        AppSettings.getInstance().setCampaignId(campaignId);

        // Each receiver gets the original intent. An exception thrown by one receiver stops the
        // ones after it from running.
        forwardToReceivers(context, intent);
    }
}
