/*
 * Map Type that getWidgetProject parses with before looking up one widget id.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetProjectTypeToken extends TypeToken<Map<Integer, ? extends String>> {
    WidgetProjectTypeToken() {}
}
