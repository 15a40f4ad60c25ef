package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * The map Type getWidgetListModes reads with before the list modes are rewritten.
 */
public final class WidgetListModeMapTypeToken extends a_2<Map<Integer, ? extends Integer>> {
    WidgetListModeMapTypeToken() {}
}
