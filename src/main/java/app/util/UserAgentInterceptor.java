/*
 * An OkHttp interceptor that stamps every outgoing request with one fixed User-Agent string,
 * either given directly or built from a version name and code plus the device's Android release,
 * manufacturer and model.
 */
package app.util;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.util.Locale;

public final class UserAgentInterceptor implements Interceptor {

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

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        // header() replaces any User-Agent already on the request rather than adding a second one;
        // the incoming request object is left unchanged.
        Request requestWithUserAgent = request.newBuilder().header("User-Agent", userAgent).build();
        return chain.proceed(requestWithUserAgent);
    }

    private static String buildUserAgent(
        String versionName,
        String versionCode) {
        // Locale.US keeps the formatting independent of the device locale.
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
