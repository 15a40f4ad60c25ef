package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * An Integer-to-Integer map Type that getWidgetListMode uses for single-key lookups.
 */
public final class WidgetListModeTypeToken extends a_2<Map<Integer, ? extends Integer>> {
    WidgetListModeTypeToken() {}
}
