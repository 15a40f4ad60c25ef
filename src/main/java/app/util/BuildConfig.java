package app.util;

/**
 * Build flags of the app (no build variant generates them here): a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
