package app.settings;

import com.cyvarix.gtd.data.model.Reminder;

import java.util.List;

import c4.a_2;

/**
 * The Reminder list Type that getRemindersList uses for the RemindersList key.
 */
public final class ReminderListTypeToken extends a_2<List<Reminder>> {
    ReminderListTypeToken() {}
}
