package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * An Integer-to-Integer map Type that getWidgetTheme uses for single-key lookups.
 */
public final class WidgetThemeTypeToken extends a_2<Map<Integer, ? extends Integer>> {
    WidgetThemeTypeToken() {}
}
