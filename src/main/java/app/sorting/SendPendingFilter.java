/*
 * Shared, stateless predicate that sendPendingChanges applies with CollectionsKt.removeAll to the
 * upload queue before uploading. It returns true, removing the reminder, when its object_id is
 * null or empty.
 */
package app.sorting;

import android.text.TextUtils;

import com.cyvarix.gtd.data.model.Reminder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SendPendingFilter extends Lambda implements Function1 {
    public static final SendPendingFilter INSTANCE = new SendPendingFilter();

    public final Boolean isPending(Reminder reminder) {
        Intrinsics.checkNotNullParameter(reminder, "reminder");
        return TextUtils.isEmpty((CharSequence)reminder.object_id);
    }

    SendPendingFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return this.isPending((Reminder)p1);
    }
}
