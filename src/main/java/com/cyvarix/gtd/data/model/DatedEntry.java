/*
 * Adds a start and a due timestamp to a BasicEntry, where zero means the date is unset, and
 * carries both through copying and Parcel round trips.
 */
package com.cyvarix.gtd.data.model;

import android.os.Parcel;

public abstract class DatedEntry extends BasicEntry {
	public DatedEntry() {
		super();
	}

	public DatedEntry(DatedEntry other) {
		super(other);
		startDate = other.startDate;
		dueDate = other.dueDate;
	}

	protected DatedEntry(Parcel input) {
		super(input);
		// Read order must match writeToParcel: superclass fields first, then the start date, then
		// the due date.
		startDate = input.readLong();
		dueDate = input.readLong();
	}

	public long startDate;
	public long dueDate;

	public final boolean hasStartDate() {
		return startDate != 0;
	}

	public final boolean hasDueDate() {
		return dueDate != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(startDate);
		dest.writeLong(dueDate);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
