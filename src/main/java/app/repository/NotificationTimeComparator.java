/*
 * Orders GtdNotification values by ascending trigger timestamp through compareValues, which places
 * null elements before any notification.
 */
package app.repository;

import com.cyvarix.gtd.data.model.GtdNotification;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NotificationTimeComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(first != null ? ((GtdNotification) first).getTriggerTimestamp() : null, second != null ? (Long) ((GtdNotification) second).getTriggerTimestamp() : null);
    }
}
