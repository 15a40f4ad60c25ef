/*
 * Helpers over an okio Buffer: reading one line whose newline offset the caller has already found,
 * matching the buffer's leading bytes against the trie of an okio Options set without consuming
 * them, and sharing the lowercase hex digit bytes.
 */
package bufferutil;

import java.io.EOFException;

import okio.Buffer;
import okio.Options;
import okio.Segment;
import okio._JvmPlatformKt;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class BufferExtensions {
    /**
     * Sixteen bytes indexed by nibble value, so value 10 gives the byte for 'a'.
     */
    private static final byte[] HEX_DIGITS = _JvmPlatformKt.asUtf8ToByteArray("0123456789abcdef");

    /**
     * newline is the offset of the '\n' byte; the bytes before it are decoded as UTF-8 and the
     * terminator skipped. Example: "ab\r\n" with newline 3 reads "ab" and skips 2 bytes; newline 0
     * gives "" and skips 1.
     */
    public static final String readUtf8Line(@NotNull Buffer bufferedSource, long newline) throws EOFException {
        Intrinsics.checkNotNullParameter(bufferedSource, "$this$readUtf8Line");
        String str;
        // a '\r' right before the newline is dropped together with it
        if (newline > 0L && bufferedSource.getByte(newline - 1L) == (byte) 13) {
            str = bufferedSource.readUtf8(newline - 1L);
            bufferedSource.skip(2L);
        } else {
            str = bufferedSource.readUtf8(newline);
            bufferedSource.skip(1L);
        }
        return str;
    }

    /**
     * Shim for the Kotlin default argument: bit 2 of mask means reportExhausted was omitted and
     * becomes false; marker is ignored.
     */
    public static int selectPrefix$default(Buffer bufferedSource, Options options, boolean reportExhausted, int mask, Object marker) {
        return selectPrefix(bufferedSource, options, (mask & 2) != 0 ? false : reportExhausted);
    }


    /**
     * Returns the matched option index, -1 when none matches, or -2 when reportExhausted is set
     * and the data ran out before the trie could decide, even if a shorter option already matched;
     * an empty buffer gives -2 or -1 the same way.
     */
    public static final int selectPrefix(@NotNull Buffer bufferedSource, @NotNull Options options, boolean reportExhausted) {
        Intrinsics.checkNotNullParameter(bufferedSource, "$this$selectPrefix");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = bufferedSource.head;
        if (head != null) {
            byte[] data = head.data;
            int pos = head.pos;
            int limit = head.limit;
            // Each trie node begins with an opcode and the option index that ends at this node, or
            // -1 if none.
            int[] trie = options.getTrie$okio();
            Segment segment = head;
            int trieIndex = 0;
            int matchIndex = -1;
            walk:
            while (true) {
                int scanOrSelect = trie[trieIndex++];
                int candidate = trie[trieIndex++];
                if (candidate != -1) {
                    matchIndex = candidate;
                }
                // segment is set to null once reading wraps back to head; the break comes after
                // the candidate is recorded, so an option ending exactly at the buffer's end still
                // counts.
                if (segment == null) {
                    break;
                }
                int step;
                int nextPos;
                if (scanOrSelect < 0) {
                    // negative entry: a run of bytes that all have to match in order
                    int scanEnd = trieIndex + scanOrSelect * -1;
                    while (true) {
                        nextPos = pos + 1;
                        int value = data[pos] & 0xff;
                        int nextIndex = trieIndex + 1;
                        if (value != trie[trieIndex]) {
                            return matchIndex;
                        }
                        boolean scanDone = nextIndex == scanEnd;
                        // Segments form a circular list; returning to head means every byte was
                        // read, and an unfinished run then stops the walk as exhausted.
                        if (nextPos == limit) {
                            Intrinsics.checkNotNull(segment);
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                if (!scanDone) {
                                    break walk;
                                }
                                segment = null;
                            }
                        }
                        if (scanDone) {
                            step = trie[nextIndex];
                            break;
                        }
                        pos = nextPos;
                        trieIndex = nextIndex;
                    }
                } else {
                    // non-negative entry: count of alternative bytes to choose from
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    // The candidate bytes are followed by as many step entries, so a match at
                    // trieIndex has its step at trieIndex + scanOrSelect.
                    int selectEnd = trieIndex + scanOrSelect;
                    while (true) {
                        // No candidate equals this byte, so the best match so far is the answer.
                        if (trieIndex == selectEnd) {
                            return matchIndex;
                        }
                        if (value == trie[trieIndex]) {
                            step = trie[trieIndex + scanOrSelect];
                            if (nextPos == limit) {
                                segment = segment.next;
                                Intrinsics.checkNotNull(segment);
                                nextPos = segment.pos;
                                data = segment.data;
                                limit = segment.limit;
                                if (segment == head) {
                                    segment = null;
                                }
                            }
                            break;
                        }
                        trieIndex++;
                    }
                }
                // A non-negative step is a final option index; a negative one is the negated
                // offset of the next node.
                if (step >= 0) {
                    return step;
                }
                trieIndex = -step;
                pos = nextPos;
            }
            // Reached only when the data ran out partway through the trie.
            if (reportExhausted) {
                return -2;
            } else {
                return matchIndex;
            }
        } else if (reportExhausted) {
            return -2;
        } else {
            return -1;
        }
    }

    /**
     * Returns the shared array itself, so a write by one caller would show up for every other
     * caller.
     */
    public static final byte[] getHexDigits() {
        return HEX_DIGITS;
    }
}
