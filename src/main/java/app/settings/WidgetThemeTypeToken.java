/*
 * Map Type that getWidgetTheme parses with to find one widget's stored theme.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetThemeTypeToken extends TypeToken<Map<Integer, ? extends Integer>> {
    WidgetThemeTypeToken() {}
}
