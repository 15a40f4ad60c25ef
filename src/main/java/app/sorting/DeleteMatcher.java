/*
 * Predicate that deleteReminder passes to CollectionsKt.removeAll. invoke casts its argument to
 * Reminder and returns true when it equals the captured reminder, using the null-safe
 * Intrinsics.areEqual.
 */
package app.sorting;

import com.cyvarix.gtd.data.model.Reminder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteMatcher extends Lambda implements Function1 {
    final Reminder reminder;

    public final Boolean matchesDeleted(Reminder it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it, this.reminder);
    }

    DeleteMatcher(Reminder reminder) {
        super(1);
        this.reminder = reminder;
    }

    @Override
    public Object invoke(Object p1) {
        return this.matchesDeleted((Reminder)p1);
    }
}
