/*
 * Integer-keyed map Type for loading the full widget list-mode map.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetListModeMapTypeToken extends TypeToken<Map<Integer, ? extends Integer>> {
    WidgetListModeMapTypeToken() {}
}
