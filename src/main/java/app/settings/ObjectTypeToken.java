package app.settings;

import c4.a_2;

/**
 * Its d() gives the Type that getObject reads stored JSON with.
 */
public final class ObjectTypeToken extends a_2<Object> {
    ObjectTypeToken() {
    }
}
