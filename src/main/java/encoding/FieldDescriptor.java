/*
 * Immutable field key made of a name plus annotations indexed by annotation type. of() gives a
 * descriptor with no properties. The Builder collects annotations and copies them into an
 * unmodifiable map on build. Equality and hashing use both name and properties, so equal names
 * with different annotations make distinct keys.
 */
package encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map<Class<?>, Annotation> properties;

    private FieldDescriptor(String name, Map<Class<?>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public static Builder builder(String key) {
        return new Builder(key);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null when no annotation of that type was added.
     */
    public Annotation getProperty(Class<?> clazz) {
        return this.properties.get(clazz);
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor)obj;
        return this.name.equals(other.name) && this.properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    public static final class Builder {
        private final String key;
        private Map<Class<?>, Annotation> map = null;

        Builder(String key) {
            this.key = key;
        }

        public Builder addProperty(Annotation annotation) {
            if (this.map == null) {
                this.map = new HashMap<>();
            }
            // The map is keyed by annotationType, so a second annotation of the same type replaces
            // the first.
            this.map.put(annotation.annotationType(), annotation);
            return this;
        }

        public FieldDescriptor build() {
            // Copying the map means later addProperty calls on this builder never change
            // descriptors already built. A builder with no properties yields the empty map.
            return new FieldDescriptor(this.key, this.map == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(this.map)));
        }
    }

}
