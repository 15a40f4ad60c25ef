package app.data;

import java.util.LinkedHashMap;

/**
 * The form fields of one upload, in the order they were put.
 */
public final class ValueMap extends LinkedHashMap<String, String> {
}
