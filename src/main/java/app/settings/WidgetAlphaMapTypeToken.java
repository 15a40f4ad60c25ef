package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * The map Type getWidgetAlphas reads with before setWidgetAlpha or removeWidgetAlpha rewrite it.
 */
public final class WidgetAlphaMapTypeToken extends a_2<Map<Integer, ? extends Integer>> {
    WidgetAlphaMapTypeToken() {}
}
