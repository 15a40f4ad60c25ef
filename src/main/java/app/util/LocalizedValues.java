/*
 * Chooses a string from a map keyed by language code. It tries the device language first, then
 * "en", then the first key in the map's key set.
 */
package app.util;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public final class LocalizedValues {

    public static final LocalizedValues INSTANCE = new LocalizedValues();

    private LocalizedValues() {

    }

    public static final String getLocalizedValue(Map stringMap) {
        Object value;
        if (stringMap != null && !stringMap.isEmpty()) {
            String currentLocale = Locale.getDefault().getLanguage();
            if (stringMap.containsKey(currentLocale)) {
                value = stringMap.get(currentLocale);
            } else {
                // The last fallback follows the map's iteration order. With only "de" and "fr"
                // keys on a Spanish device, the result depends on the map type.
                value = stringMap.containsKey(INSTANCE.getFallbackLanguage()) ? stringMap.get(INSTANCE.getFallbackLanguage()) : stringMap.get(new ArrayList(stringMap.keySet()).get(0));
            }
        } else {
            value = null;
        }

        // Values must be String or null; any other type makes the cast throw ClassCastException.
        return (String) value;
    }

    public static final boolean isCyrillicLocale() {
        return StringsKt.equals(Locale.getDefault().getLanguage(), "ru", true) || StringsKt.equals(Locale.getDefault().getLanguage(), "uk", true) || StringsKt.equals(Locale.getDefault().getLanguage(), "be", true);
    }

    private final String getFallbackLanguage() {
        return "en";
    }
}
