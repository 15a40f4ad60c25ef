/*
 * Predicate over queued deletion maps that is true when an entry's "object_id" equals the given
 * id; queueUpdate passes it to removeAll to drop deletions of an object being updated.
 */
package app.sorting;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ObjectIdMatcher extends Lambda<Boolean> implements Function1<Map<String, String>, Boolean> {

    final String objectId;

    public final Boolean matchesObjectId(Map<String, String> deletion) {
        return Intrinsics.areEqual(deletion.get("object_id"), objectId);
    }

    ObjectIdMatcher(String str) {
        super(1);
        this.objectId = str;
    }

    @Override
    public Boolean invoke(Map<String, String> deletion) {
        return matchesObjectId(deletion);
    }

}
