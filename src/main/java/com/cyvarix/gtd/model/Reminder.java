/*
 * A reminder record with all-String fields, built from an object id alone or from a
 * GtdNotification. The notification constructor turns the numeric offset into a label and the
 * notification type into "start" or "end". Equality uses object_id, applied_date and
 * predefined_type, and hashCode uses a subset of these, so equal reminders hash alike.
 */
package com.cyvarix.gtd.model;

public class Reminder {
    public String object_id;
    public String reminder_type;
    public String custom_offset;
    public String predefined_type;
    public String custom_datetime;
    public String last_changed;
    public String applied_date;

    public Reminder(String objectId) {
        this(objectId, "predefined", null);
    }

    /**
     * Example: a TYPE_TASK_NOTIFICATION_END notification with offset 3600 gives predefined_type
     * "1hour" and applied_date "end"; project types also get "end", and last_changed stays null.
     */
    public Reminder(GtdNotification notification) {
        this(notification.getTaskId(), "predefined", null);
        predefined_type = getPredefinedTypeFromOffset(notification);
        applied_date = notification.getType() == GtdNotification.TYPE_TASK_NOTIFICATION_START ?
                "start" :
                "end";
    }

    public Reminder(String objectId, String reminderType, String lastChanged) {
        this.object_id = objectId;
        this.reminder_type = reminderType;
        this.last_changed = lastChanged;
    }

    /**
     * The long offset is cast to int before the switch, and every constant fits in an int. Zero
     * (IN_TIME) and any value not listed return "go".
     */
    public static String getPredefinedTypeFromOffset(GtdNotification notification) {
        int offset = (int) notification.getOffset();
        switch (offset) {
            case (int) GtdNotification.FIVE_MIN:
                return "5min";
            case (int) GtdNotification.FIFTEEN_MIN:
                return "15min";
            case (int) GtdNotification.THIRTY_MIN:
                return "30min";
            case (int) GtdNotification.ONE_HOUR:
                return "1hour";
            case (int) GtdNotification.TWO_HOUR:
                return "2hours";
            case (int) GtdNotification.THREE_HOUR:
                return "3hours";
            case (int) GtdNotification.ONE_DAY:
                return "1day";
            case (int) GtdNotification.TWO_DAY:
                return "2days";
        }
        return "go";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Reminder.class != o.getClass()) return false;

        Reminder reminder = (Reminder) o;

        if (!object_id.equals(reminder.object_id)) return false;
        if (!applied_date.equals(reminder.applied_date)) return false;
        return predefined_type.equals(reminder.predefined_type);

    }

    @Override
    public int hashCode() {
        int result = object_id.hashCode();
        result = 31 * result + predefined_type.hashCode();
        return result;
    }
}
