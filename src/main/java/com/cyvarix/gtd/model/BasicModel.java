/*
 * Shared base for parcelable items. Each item has identity, flags, text fields, priority,
 * timestamp and version. Each new instance gets a random UUID. equals and hashCode compare every
 * field. writeToParcel and readFromParcel move all fields except position, in a fixed order.
 */
package com.cyvarix.gtd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvarix.gtd.util.ParcelUtils;

import java.util.UUID;

public abstract class BasicModel implements Parcelable {
	public int version;
	public String uuid;
	/**
	 * Defaults to -1. It counts in equals and hashCode but is never parcelled, so an item at
	 * position 3 that is rebuilt through readFromParcel on a new instance keeps -1 and is no
	 * longer equal to the original.
	 */
	public int position = -1;

	public boolean done;
	public boolean deleted;
	public boolean starred;
	public boolean active;
	public boolean archived;

	public String note;
	public String title;
	public String category;
	public int priority;

	public long timestamp;

	public BasicModel() {
		// readFromParcel overwrites this random value with the parcelled one, so a rebuilt copy
		// keeps the original identity.
		uuid = UUID.randomUUID().toString();
	}

	@Override
	public int hashCode() {
		// Folds every field that equals compares, using multiplier 31. Booleans add 1231 for true
		// and 1237 for false, and the long timestamp is reduced to an int by XOR-ing its high and
		// low halves.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		result = prime * result + position;
		result = prime * result + (done ? 1231 : 1237);
		result = prime * result + (deleted ? 1231 : 1237);
		result = prime * result + (starred ? 1231 : 1237);
		result = prime * result + (active ? 1231 : 1237);
		result = prime * result + (archived ? 1231 : 1237);
		result = prime * result + ((note == null) ? 0 : note.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result
				+ ((category == null) ? 0 : category.hashCode());
		result = prime * result + priority;
		result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
		result = prime * result + version;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means two different subclasses are never equal, even with
		// identical fields.
		if (getClass() != obj.getClass())
			return false;
		BasicModel other = (BasicModel) obj;
		// Each string field counts as equal when both are null or both are equal by String.equals.
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		if (position != other.position)
			return false;
		if (done != other.done)
			return false;
		if (deleted != other.deleted)
			return false;
		if (starred != other.starred)
			return false;
		if (active != other.active)
			return false;
		if (archived != other.archived)
			return false;
		if (note == null) {
			if (other.note != null)
				return false;
		} else if (!note.equals(other.note))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (category == null) {
			if (other.category != null)
				return false;
		} else if (!category.equals(other.category))
			return false;
		if (priority != other.priority)
			return false;
        if (timestamp != other.timestamp)
            return false;
		if (version != other.version)
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// readFromParcel must read the fields in exactly this order and with the same types;
		// position is not written.
		out.writeInt(version);
		out.writeString(uuid);
		ParcelUtils.writeBoolean(out, active);
		ParcelUtils.writeBoolean(out, archived);
		ParcelUtils.writeBoolean(out, starred);
		out.writeString(title);
		out.writeString(note);
		ParcelUtils.writeBoolean(out, done);
		out.writeLong(timestamp);
		out.writeInt(priority);
		ParcelUtils.writeBoolean(out, deleted);
		out.writeString(category);
	}

	/**
	 * If a subclass writes more fields after this class's fields, it has to read them after
	 * calling this, in the same order.
	 */
	protected void readFromParcel(Parcel in) {
		version = in.readInt();
		uuid = in.readString();
		active = ParcelUtils.readBoolean(in);
		archived = ParcelUtils.readBoolean(in);
		starred = ParcelUtils.readBoolean(in);
		title = in.readString();
		note = in.readString();
		done = ParcelUtils.readBoolean(in);
		timestamp = in.readLong();
		priority = in.readInt();
		deleted = ParcelUtils.readBoolean(in);
		category = in.readString();
	}
}
