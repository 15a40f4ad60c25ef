package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * An Integer-to-Integer map Type that getWidgetAlpha uses for single-key lookups.
 */
public final class WidgetAlphaTypeToken extends a_2<Map<Integer, ? extends Integer>> {
    WidgetAlphaTypeToken() {}
}
