/*
 * Map Type that getWidgetListMode uses to read one widget's stored mode.
 */
package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class WidgetListModeTypeToken extends TypeToken<Map<Integer, ? extends Integer>> {
    WidgetListModeTypeToken() {}
}
