/*
 * Finds which segment of an okio SegmentedByteString holds a byte position by binary searching its
 * directory of cumulative segment end offsets.
 */
package bufferutil;

import okio.SegmentedByteString;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class SegmentUtil {
    /**
     * Returns the index of value, or -(insertion point) - 1 when absent, over the half-open range
     * fromIndex to toIndex.
     */
    public static final int binarySearch(@NotNull int[] array, int value, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "$this$binarySearch");
        int high = toIndex - 1;
        while (fromIndex <= high) {
            int mid = (high + fromIndex) >>> 1;
            int cmp = (array[mid] < value ? -1 : (array[mid] == value ? 0 : 1));
            if (cmp < 0) {
                fromIndex = mid + 1;
            } else if (cmp <= 0) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return -fromIndex - 1;
    }

    public static final int segmentIndex(@NotNull SegmentedByteString segmentedByteString, int pos) {
        Intrinsics.checkNotNullParameter(segmentedByteString, "$this$segment");
        // Searching pos + 1 settles boundaries: with ends [3, 7], pos 2 finds 3 at index 0, while
        // pos 3 misses 4, gets -2, and ~(-2) gives segment 1.
        int found = binarySearch(segmentedByteString.getDirectory$okio(), pos + 1, 0, segmentedByteString.getSegments$okio().length);
        return found < 0 ? ~found : found;
    }
}
