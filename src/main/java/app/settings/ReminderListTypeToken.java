/*
 * Gives the Reminder list Type that getRemindersList parses stored JSON with.
 */
package app.settings;

import com.cyvarix.gtd.data.model.Reminder;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class ReminderListTypeToken extends TypeToken<List<Reminder>> {
    ReminderListTypeToken() {}
}
