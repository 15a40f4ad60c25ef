/*
 * Integer-to-String map Type for loading every widget's context at once.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetContextMapTypeToken extends TypeToken<Map<Integer, ? extends String>> {
    WidgetContextMapTypeToken() {}
}
