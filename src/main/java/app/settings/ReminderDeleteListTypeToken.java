/*
 * Gives the Reminder list Type that getRemindersToDelete parses its stored JSON with.
 */
package app.settings;

import com.cyvarix.gtd.data.model.Reminder;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class ReminderDeleteListTypeToken extends TypeToken<List<? extends Reminder>> {
    ReminderDeleteListTypeToken() {}
}
