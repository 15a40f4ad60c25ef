/*
 * Provides the one-argument predicate that queueSend passes to a Kotlin removeAll, so that pending
 * deletions for a list being uploaded again are dropped.
 */
package app.sorting;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Matches a queued deletion entry by its list id.
final class ListIdMatcher extends Lambda implements Function1 {
    final String listId;

    /**
     * Compares by value, so a deletion whose "list_id" is missing matches only when this matcher's
     * id is also null.
     */
    public final Boolean matchesListId(Map map) {
        return Objects.equals(map.get("list_id"), this.listId);
    }

    ListIdMatcher(String listId) {
        super(1);
        this.listId = listId;
    }

    @Override
    public Object invoke(Object obj) {
        return matchesListId((Map) obj);
    }
}
