/*
 * A set of map entries whose membership and removal are decided by subclasses: contains and remove
 * return false for anything that is not a Map.Entry, and otherwise pass the entry to acceptsEntry
 * or removeEntry.
 */
package app.entryset;

import kotlin.collections.AbstractMutableSet;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class MapEntryFilterSet extends AbstractMutableSet {
    public abstract boolean acceptsEntry(Map.Entry mutableEntry);

    public abstract boolean removeEntry(Map.Entry mutableEntry);

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Map.Entry))
            return false;
        return containsEntry((Map.Entry) element);
    }

    @Override
    public final boolean remove(Object element) {
        if (!(element instanceof Map.Entry))
            return false;
        return removeEntry((Map.Entry) element);
    }

    public final boolean containsEntry(Map.Entry element) {
        // Only direct callers can pass null here, because instanceof in contains already rejects
        // null.
        Intrinsics.checkNotNullParameter(element, "element");
        return acceptsEntry(element);
    }


}
