/*
 * Describes a reminder on a task as a predefined type key plus the date it is tied to, built
 * either from raw values or from a GtdNotification. Offsets in seconds map to keys such as
 * "1hour", with "go" as the fallback. Equality and hashing consider only the id, the anchor and
 * the key, and the anchor is normalized so that "end" becomes "due" and anything else becomes
 * "start".
 */
package com.cyvarix.gtd.data.model;

import java.util.Locale;

final public class Reminder {
	public String object_id;
	public String reminder_type;
	public String predefined_type;
	public String custom_datetime;
	public String custom_offset;
	public String applied_date;
	public String last_changed;

	private Reminder(String object_id, String reminder_type, String last_changed) {
		this.object_id = object_id;
		this.reminder_type = reminder_type;
		this.last_changed = last_changed;
	}

	public Reminder(
			String id,
			String reminderType,
			long offset,
			int type,
			String lastChanged) {
		this.object_id = id;
		this.reminder_type = reminderType;
		// The offset is narrowed to int before lookup: 3600 gives "1hour", while 600, which has no
		// case, gives "go".
		this.predefined_type = Companion.getPredefinedTypeFromOffset((int) offset);
		// Type 1 anchors the reminder to the start date, and every other type value anchors it to
		// the end.
		this.applied_date = type == 1
				? "start" : "end";
		this.last_changed = lastChanged;
	}

	public Reminder(GtdNotification myGtd) {
		// A missing task id becomes an empty string, reminder_type is always "predefined" here,
		// and last_changed stays null.
		this(myGtd.getTaskId() == null ? "" : myGtd.getTaskId(), "predefined", null);

		this.predefined_type = Companion.getPredefinedTypeFromOffset(myGtd);

		this.applied_date = myGtd.getType() == 1
				? "start" : "end";

	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || Reminder.class != o.getClass()) return false;

		Reminder reminder = (Reminder) o;

		// Compares both reminders through a key such as id_due_1hour, so reminder_type, the custom
		// fields and last_changed do not affect equality.
		String f = String.format(
				Locale.getDefault(),
				"%s_%s_%s",
				object_id,
				"end".equals(applied_date) ? "due" : "start",
				predefined_type);
		String s = String.format(
				Locale.getDefault(),
				"%s_%s_%s",
				reminder.object_id,
				"end".equals(reminder.applied_date) ? "due" : "start",
				reminder.predefined_type);

		return f.equals(s);
	}

	@Override
	public int hashCode() {
		int result = object_id.hashCode();
		result = 31 * result + ("end".equals(applied_date) ? "due" : "start").hashCode();
		result = 31 * result + (predefined_type == null ? 0 : predefined_type.hashCode());
		return result;
	}

	public static final Companion Companion = new Companion();

	public static final class Companion {
		// Maps a reminder offset in seconds to its predefined type key
		private String getPredefinedTypeFromOffset(int offset) {
			var predefinedType = "go";
			switch (offset) {
				case 300:
					predefinedType = "5min";
					break;
				case 900:
					predefinedType = "15min";
					break;
				case 1800:
					predefinedType = "30min";
					break;
				case 3600:
					predefinedType = "1hour";
					break;
				case 7200:
					predefinedType = "2hours";
					break;
				case 10800:
					predefinedType = "3hours";
					break;
				case 86400:
					predefinedType = "1day";
					break;
				case 172800:
					predefinedType = "2days";
					break;
			}
			return predefinedType;
		}

		private Companion() {
		}

		public final String getPredefinedTypeFromOffset(GtdNotification notification) {
			return getPredefinedTypeFromOffset((int) notification.getOffset());
		}
	}
}
