package app.sorting;

import java.util.Map;
import java.util.Objects;

import x6.l_2;
import app.kotlin.n_2;

// Matches a queued deletion entry by its list id.
final class ListIdMatcher extends n_2 implements l_2 {
    final String listId;

    public final Boolean matchesListId(Map map) {
        return Objects.equals(map.get("list_id"), this.listId);
    }

    ListIdMatcher(String listId) {
        super(1);
        this.listId = listId;
    }

    /**
     * Receives each queue entry as a raw Map. An entry without "list_id" matches only a null
     * listId.
     */
    @Override
    public Object invoke(Object obj) {
        return matchesListId((Map) obj);
    }
}
