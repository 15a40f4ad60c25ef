/*
 * Predicate used by deleteReminder to clear queued uploads. invoke casts its argument to Reminder
 * and returns true when it equals the captured reminder by Intrinsics.areEqual, so every equal
 * entry is removed.
 */
package app.sorting;

import com.cyvarix.gtd.data.model.Reminder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SendMatcher extends Lambda implements Function1 {
    final Reminder reminder;

    public final Boolean matchesSent(Reminder it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it, this.reminder);
    }

    SendMatcher(Reminder reminder) {
        super(1);
        this.reminder = reminder;
    }

    @Override
    public Object invoke(Object p1) {
        return this.matchesSent((Reminder)p1);
    }
}
