package app.settings;

import com.cyvarix.gtd.data.model.LicenseInfo;

import java.util.List;

import c4.a_2;

/**
 * The LicenseInfo list Type that getLicenseInfo reads stored JSON with.
 */
public final class LicenseInfoListTypeToken extends a_2<List<? extends LicenseInfo>> {
    LicenseInfoListTypeToken() {}
}
