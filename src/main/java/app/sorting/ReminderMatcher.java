/*
 * Predicate used by addReminder to clear queued deletions. invoke casts its argument to Reminder
 * and returns true when it equals the captured reminder by Intrinsics.areEqual, so every equal
 * entry is removed.
 */
package app.sorting;

import com.cyvarix.gtd.data.model.Reminder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReminderMatcher extends Lambda implements Function1 {
    final Reminder reminder;

    public final Boolean matches(Reminder it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it, this.reminder);
    }

    ReminderMatcher(Reminder reminder) {
        super(1);
        this.reminder = reminder;
    }

    @Override
    public Object invoke(Object p1) {
        return this.matches((Reminder)p1);
    }
}
