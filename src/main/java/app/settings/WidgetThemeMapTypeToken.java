package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * The map Type getWidgetThemes reads with before the themes are rewritten.
 */
public final class WidgetThemeMapTypeToken extends a_2<Map<Integer, ? extends Integer>> {
    WidgetThemeMapTypeToken() {}
}
