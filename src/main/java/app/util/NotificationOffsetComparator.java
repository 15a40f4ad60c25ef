/*
 * Sorts reminders by ascending offset as a Kotlin two-argument function, for use with
 * CollectionsKt.sortWith in HtmlRenderer.
 */
package app.util;

import com.cyvarix.gtd.data.model.GtdNotification;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

/**
 * Orders reminders by their offsets.
 */
final class NotificationOffsetComparator extends Lambda implements Function2 {

    public static final NotificationOffsetComparator INSTANCE = new NotificationOffsetComparator();

    public final Integer compare(GtdNotification lhs, GtdNotification rhs) {
        // Negative when lhs has the smaller offset, so smaller offsets sort first.
        return (int)(lhs.getOffset() - rhs.getOffset());
    }

    NotificationOffsetComparator() {
        super(2);
    }

    @Override
    public Object invoke(Object lhs, Object rhs) {
        return compare((GtdNotification) lhs, (GtdNotification) rhs);
    }
}
