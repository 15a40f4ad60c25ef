package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * The map Type getWidgetProjects reads with before the projects are rewritten.
 */
public final class WidgetProjectMapTypeToken extends a_2<Map<Integer, ? extends String>> {
    WidgetProjectMapTypeToken() {}
}
