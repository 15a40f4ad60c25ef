/*
 * Integer-to-String map Type for loading every widget's project at once.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetProjectMapTypeToken extends TypeToken<Map<Integer, ? extends String>> {
    WidgetProjectMapTypeToken() {}
}
