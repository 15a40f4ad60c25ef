package app.settings;

import c4.a_2;

/**
 * The Type setObject passes when writing; getObject reads with ObjectTypeToken instead.
 */
public final class ObjectSetTypeToken extends a_2<Object> {
    ObjectSetTypeToken() {
    }
}
