package app.util;

import android.os.Build;

import g7.b0_2;

import java.util.Locale;

public final class UserAgentInterceptor implements g7.v_2 {

    public UserAgentInterceptor(
        String versionName,
        String versionCode
    ) {
        this(buildUserAgent(versionName, versionCode));
    }

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        super();

        this.userAgent = userAgent;
    }

    /**
     * Sets User-Agent on every outgoing request, replacing any value already set.
     */
    @Override
    public b0_2 a(g7.v_2.a_2 chain) {
        g7.z_2 request = chain.b();
        g7.z_2 requestWithUserAgent = request.h().d("User-Agent", userAgent).b();
        return chain.a(requestWithUserAgent);
    }

    private static String buildUserAgent(
        String versionName,
        String versionCode) {
        // Locale.US keeps the digits ASCII. Result reads like "1.2/57 (com.example.gtd; build:464;
        // Android <release>; <manufacturer> <model>)"; build is always 464.
        return String.format(Locale.US, "%s/%s (%s; build:%s; Android %s; %s)", new Object[]{
             versionName,
             versionCode,
             "com.example.gtd",
             464,
             Build.VERSION.RELEASE,
             Build.MANUFACTURER + " " + Build.MODEL
        });
    }
}
