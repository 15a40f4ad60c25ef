/*
 * Same shape as ObjectEncoder: it encodes a value into a context and may throw IOException.
 */
package encoding;

import java.io.IOException;

public interface ObjectEncoderCopy {
    public void encode(Object value, Object context) throws IOException;
}
