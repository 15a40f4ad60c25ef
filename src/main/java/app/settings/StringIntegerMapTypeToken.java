package app.settings;

import java.util.Map;

import c4.a_2;

/**
 * Its d() gives the String-to-Integer map Type for getIntMap.
 */
public final class StringIntegerMapTypeToken extends a_2<Map<String, ? extends Integer>> {
    StringIntegerMapTypeToken() {}
}
