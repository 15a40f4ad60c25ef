package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * An Integer-to-String map Type that getWidgetProject uses for single-key lookups.
 */
public final class WidgetProjectTypeToken extends a_2<Map<Integer, ? extends String>> {
    WidgetProjectTypeToken() {}
}
