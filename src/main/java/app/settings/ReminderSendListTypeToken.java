package app.settings;

import com.cyvarix.gtd.data.model.Reminder;

import java.util.List;

import c4.a_2;

/**
 * The Reminder list Type that getRemindersToSend uses for the RemindersToSend key.
 */
public final class ReminderSendListTypeToken extends a_2<List<? extends Reminder>> {
    ReminderSendListTypeToken() {}
}
