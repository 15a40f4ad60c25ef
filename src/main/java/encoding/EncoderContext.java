/*
 * Fluent sink for named fields: each add method records a value under a FieldDescriptor and
 * returns a context for chaining, and may throw IOException.
 */
package encoding;

import java.io.IOException;

public interface EncoderContext {
    EncoderContext add(FieldDescriptor name, Object value) throws IOException;

    EncoderContext addBoolean(FieldDescriptor name, boolean value) throws IOException;

    EncoderContext addInt(FieldDescriptor name, int value) throws IOException;

    EncoderContext addLong(FieldDescriptor name, long value) throws IOException;
}
