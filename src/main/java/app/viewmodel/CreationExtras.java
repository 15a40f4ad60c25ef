/*
 * Holds creation extras as a map keyed by Key. Subclasses decide how get resolves a key.
 */
package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class CreationExtras {
    /**
     * LinkedHashMap keeps keys in insertion order; getMap exposes this same map to callers.
     */
    private final Map map = new LinkedHashMap();

    public static final class EmptyCreationExtras extends CreationExtras {
        public static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();

        private EmptyCreationExtras() {
        }

        @Override
        public Object get(Key key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }
    }

    public final Map getMap() {
        return this.map;
    }

    public abstract Object get(Key key);

    public interface Key {
    }
}
