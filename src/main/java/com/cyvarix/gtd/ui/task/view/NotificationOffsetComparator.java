/*
 * Orders notifications in ascending offset order by subtracting offsets; the single shared
 * INSTANCE is the comparator bindReminders sorts reminders with.
 */
package com.cyvarix.gtd.ui.task.view;

import com.cyvarix.gtd.data.model.GtdNotification;

import java.util.Comparator;

final class NotificationOffsetComparator implements Comparator<GtdNotification> {
    static final NotificationOffsetComparator INSTANCE = new NotificationOffsetComparator();

    @Override
    public int compare(GtdNotification lhs, GtdNotification rhs) {
        return (int) (lhs.getOffset() - rhs.getOffset());
    }
}
