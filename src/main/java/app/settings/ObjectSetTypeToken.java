/*
 * Gives the Object Type that setObject passes to Gson when serializing.
 */
package app.settings;

import com.google.gson.reflect.TypeToken;

public final class ObjectSetTypeToken extends TypeToken<Object> {
    ObjectSetTypeToken() {
    }
}
