/*
 * Gives the LicenseInfo list Type that getLicenseInfo parses stored JSON with.
 */
package app.settings;

import com.cyvarix.gtd.data.model.LicenseInfo;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class LicenseInfoListTypeToken extends TypeToken<List<? extends LicenseInfo>> {
    LicenseInfoListTypeToken() {}
}
