package app.settings;

import com.google.gson.reflect.TypeToken;

/**
 * Its getType() gives the Type that getObject reads stored JSON with.
 */
public final class ObjectTypeToken extends TypeToken<Object> {
    ObjectTypeToken() {
    }
}
