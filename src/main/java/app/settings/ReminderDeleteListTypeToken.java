package app.settings;

import com.cyvarix.gtd.data.model.Reminder;

import java.util.List;

import c4.a_2;

/**
 * The Reminder list Type that getRemindersToDelete uses for the RemindersToDelete key.
 */
public final class ReminderDeleteListTypeToken extends a_2<List<? extends Reminder>> {
    ReminderDeleteListTypeToken() {}
}
