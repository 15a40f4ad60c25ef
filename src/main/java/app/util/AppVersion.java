/*
 * Holds a dotted numeric version string, checked against a digits-and-dots pattern when built, and
 * orders versions part by part as integers. compareTo and equals both go through compareVersions,
 * and hashCode normalises the text so that versions equal by comparison, such as 1.2 and 1.02.0,
 * hash alike.
 */
package app.util;

import kotlin.text.Regex;

public final class AppVersion implements Comparable<AppVersion> {

    public AppVersion(String version) {
        super();

        if (version == null) {
            throw new IllegalArgumentException("Version can not be null".toString());
        }
        // The whole string must match, so empty text, a leading or trailing dot, or two dots in a
        // row are rejected, while 1, 1.0 and 10.2.3 pass.
        if (!new Regex("[0-9]+(\\.[0-9]+)*").matches(version)) {
            throw new IllegalArgumentException("Invalid version format".toString());
        }
        this.version = version;
    }

    public int compareVersions(AppVersion other) {

        // A null other sorts before any version.
        if (other == null) return 1;

        int comparisonResult = 0;

        final String[] versionParts = (String[]) new Regex("\\.").split(getVersion(), 0).toArray(new String[0]);
        final String[] otherParts = (String[]) new Regex("\\.").split(other.getVersion(), 0).toArray(new String[0]);

        // missing parts count as 0
        int length = Math.max(versionParts.length, otherParts.length);
        // Parts are compared as integers, not text: 1.10 against 1.9 stops at index 1 with 10 > 9
        // and gives 1.
        for (int i = 0; i < length; i++) {
            int thisPart = (i < versionParts.length) ? Integer.parseInt(versionParts[i]) : 0;
            int thatPart = (i < otherParts.length) ? Integer.parseInt(otherParts[i]) : 0;
            if (thisPart < thatPart) {
                comparisonResult = -1;
                break;
            }
            if (thisPart > thatPart) {
                comparisonResult = 1;
                break;
            }
        }

        return comparisonResult;
    }

    private final String version;

    public final String getVersion() {
        return version;
    }

    @Override
    public int compareTo(AppVersion other) {
        return compareVersions(other);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!AppVersion.class.equals(other.getClass())) return false;

        return compareVersions((AppVersion)other) == 0;
    }

    @Override
    public int hashCode() {
        String[] parts = version.split("\\.");
        int end = parts.length;
        while (end > 0 && parts[end - 1].matches("0+")) end--;
        int result = 1;
        for (int i = 0; i < end; i++) {
            // The lookahead keeps the last digit, so 00 becomes 0 rather than empty.
            result = 31 * result + parts[i].replaceFirst("^0+(?=.)", "").hashCode();
        }
        return result;
    }
}
