package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * The map Type getWidgetContexts reads with before the contexts are rewritten.
 */
public final class WidgetContextMapTypeToken extends a_2<Map<Integer, ? extends String>> {
    WidgetContextMapTypeToken() {}
}
