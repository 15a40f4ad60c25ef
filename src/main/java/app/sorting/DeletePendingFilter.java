/*
 * Shared, stateless predicate that sendPendingChanges applies with CollectionsKt.removeAll to the
 * deletion queue before sending. It returns true, so the entry is dropped from the queue itself,
 * when the reminder's object_id is null or empty.
 */
package app.sorting;

import android.text.TextUtils;

import com.cyvarix.gtd.data.model.Reminder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeletePendingFilter extends Lambda implements Function1 {
    public static final DeletePendingFilter INSTANCE = new DeletePendingFilter();

    public final Boolean isPending(Reminder reminder) {
        Intrinsics.checkNotNullParameter(reminder, "reminder");
        return TextUtils.isEmpty((CharSequence)reminder.object_id);
    }

    DeletePendingFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return this.isPending((Reminder)p1);
    }
}
