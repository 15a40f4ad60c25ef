package app.settings;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * Its getType() gives the String-to-Integer map Type for getIntMap.
 */
public final class StringIntegerMapTypeToken extends TypeToken<Map<String, ? extends Integer>> {
    StringIntegerMapTypeToken() {}
}
