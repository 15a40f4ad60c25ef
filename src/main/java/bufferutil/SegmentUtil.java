package bufferutil;

import t7.x_2;

import org.jetbrains.annotations.NotNull;

import app.kotlin.m_2;

public abstract class SegmentUtil {
    /**
     * Searches the half-open range [fromIndex, toIndex) of an ascending array. It returns the
     * match index, or -(insertion point) - 1 when the value is absent. The unsigned shift keeps
     * the midpoint correct even if the sum overflows.
     */
    public static final int binarySearch(@NotNull int[] array, int value, int fromIndex, int toIndex) {
        m_2.f(array, "$this$binarySearch");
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

    public static final int segmentIndex(@NotNull x_2 segmentedByteString, int pos) {
        m_2.f(segmentedByteString, "$this$segment");
        // Searching pos + 1 picks the first entry greater than pos. With entries [3, 7], pos 2
        // gives 0 and pos 3 gives 1.
        int found = binarySearch(segmentedByteString.v(), pos + 1, 0, segmentedByteString.w().length);
        return found < 0 ? ~found : found;
    }
}
