/*
 * Integer-to-Integer map Type that getWidgetAlpha parses with before looking up a widget.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetAlphaTypeToken extends TypeToken<Map<Integer, ? extends Integer>> {
    WidgetAlphaTypeToken() {}
}
