/*
 * Integer-keyed map Type for loading the whole widget theme map back.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetThemeMapTypeToken extends TypeToken<Map<Integer, ? extends Integer>> {
    WidgetThemeMapTypeToken() {}
}
