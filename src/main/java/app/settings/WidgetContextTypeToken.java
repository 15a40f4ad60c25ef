/*
 * Map Type that getWidgetContext parses with before looking up one widget id.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetContextTypeToken extends TypeToken<Map<Integer, ? extends String>> {
    WidgetContextTypeToken() {}
}
