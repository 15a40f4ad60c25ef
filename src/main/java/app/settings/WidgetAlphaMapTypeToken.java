/*
 * Integer-keyed map Type for reading the whole widget alpha map back.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetAlphaMapTypeToken extends TypeToken<Map<Integer, ? extends Integer>> {
    WidgetAlphaMapTypeToken() {}
}
