/*
 * Builds a MessageDigestSink backed by a java.security MessageDigest for the named algorithm,
 * forwarding each update range to it and returning its hash.
 */
package bufferutil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class MessageDigests {
    public static final MessageDigestSink newMessageDigest(@NotNull String algorithm) throws NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(algorithm, "algorithm");
        return new MessageDigestSink() {
            private final MessageDigest digest;

            {
                // getInstance throws NoSuchAlgorithmException for an unknown name, so that failure
                // surfaces from newMessageDigest, before any update.
                digest = MessageDigest.getInstance(algorithm);
            }

            @Override
            public void update(@NotNull byte[] input, int offset, int byteCount) {
                Intrinsics.checkNotNullParameter(input, "input");
                this.digest.update(input, offset, byteCount);
            }

            @Override
            public @NotNull byte[] digest() {
                // MessageDigest.digest also resets the state, so later updates start a fresh hash.
                return this.digest.digest();
            }
        };
    }

}
