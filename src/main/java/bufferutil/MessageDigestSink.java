/*
 * Receives byte ranges through update and yields their hash from digest.
 */
package bufferutil;

import org.jetbrains.annotations.NotNull;

public interface MessageDigestSink {
    @NotNull
    byte[] digest();

    void update(@NotNull byte[] input, int offset, int byteCount);
}
