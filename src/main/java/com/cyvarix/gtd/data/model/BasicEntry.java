/*
 * Base model for the app's entries: projects, tasks, folders and contexts share these fields, and
 * the numeric `type` tells them apart. Subclasses extend the Parcel layout by calling the parcel
 * constructor and `writeToParcel` first and then adding their own fields, so the base order must
 * stay fixed. Favorite handling turns `id` plus a type string into a `Favorite` key and passes it
 * to the `FavoritesManager` singleton. Equality and hashing cover every field, not just the id.
 */
package com.cyvarix.gtd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.sorting.FavoritesManager;

import java.util.List;
import java.util.UUID;

public abstract class BasicEntry implements Parcelable {

	/**
	 * Codes stored in `type`. The favorite methods map project, task and context to strings, while
	 * `TYPE_FOLDER` and any unknown code fall back to "task".
	 */
	public static final int TYPE_PROJECT = 1;
	public static final int TYPE_TASK = 2;
	public static final int TYPE_FOLDER = 3;
	public static final int TYPE_CONTEXT = 4;
	public String id;
	public int type;
	public boolean isExistsOnServerSide;
	public boolean isSynced;
	public boolean isDeleted;
	public String name;
	public String memo;
	public boolean isActive;
	public long timestamp;
	public int predefined;
	public boolean isCompleted;
	public String period;
	/**
	 * -1 is the default until a position is set; copies and parcels carry it along.
	 */
	public int index = -1;
				
	/**
	 * Reads fields in exactly the order `writeToParcel` writes them. Subclass parcel constructors
	 * keep reading after this call, so any change here shifts all their fields too.
	 */
	protected BasicEntry(Parcel in) {
		type = in.readInt();
		id = in.readString();
		// Booleans travel as single bytes, and any nonzero byte reads back as true.
		isExistsOnServerSide = in.readByte() != 0;
		isSynced = in.readByte() != 0;
		isDeleted = in.readByte() != 0;
		name = in.readString();
		memo = in.readString();
		isActive = in.readByte() != 0;
		timestamp = in.readLong();
		predefined = in.readInt();
		isCompleted = in.readByte() != 0;
		period = in.readString();
		index = in.readInt();
	}

	/**
	 * Copies each field one by one and keeps the source `id`, so the copy equals the original
	 * until one of them changes.
	 */
	public BasicEntry(final BasicEntry from) {
		type = from.type;
		id = from.id;
		isExistsOnServerSide = from.isExistsOnServerSide;
		isSynced = from.isSynced;
		isDeleted = from.isDeleted;
		name = from.name;
		memo = from.memo;
		isActive = from.isActive;
		timestamp = from.timestamp;
		predefined = from.predefined;
		isCompleted = from.isCompleted;
		period = from.period;
		index = from.index;
	}

	/**
	 * Each new entry made this way gets a random UUID string as its id.
	 */
	public BasicEntry() {
		generateId();
	}

	/**
	 * The key is matched by id and type string only, so this works even when the stored favorite
	 * carries a `last_changed` value.
	 */
	public void removeFavorite() {
		String objectType = "task";
		switch (type) {
		case TYPE_PROJECT:
			objectType = "project";
			break;
		case TYPE_TASK:
			objectType = "task";
			break;
		case TYPE_CONTEXT:
			objectType = "context";
			break;
		}
		Favorite favorite = new Favorite(id, objectType);
		FavoritesManager.INSTANCE
				.removeFavorite(favorite);
	}

	public void addFavorite() {
		String objectType = "task";
		switch (type) {
		case TYPE_PROJECT:
			objectType = "project";
			break;
		case TYPE_TASK:
			objectType = "task";
			break;
		case TYPE_CONTEXT:
			objectType = "context";
			break;
		}
		Favorite favorite = new Favorite(id, objectType);
		FavoritesManager.INSTANCE
				.addFavorite(favorite);
	}

	/**
	 * Passing false leaves `id` null. `getFavorite` then returns null and no favorite can be found
	 * for the entry.
	 */
	public BasicEntry(boolean generateId) {
		super();
		if(generateId)generateId();
		else id = null;
	}
	
	public void generateId(){
		id = UUID.randomUUID().toString();
	}
	
	/**
	 * Returns the manager's stored instance when an equal key exists, which keeps its
	 * `last_changed`. Otherwise it returns a fresh key that is not in the list, and it returns
	 * null when `id` is null.
	 */
	public Favorite getFavorite(){
		Favorite favorite = null;
		if(id == null)return favorite;
		String objectType = "task";
		switch (type) {
		case TYPE_PROJECT:
			objectType = "project";
			break;
		case TYPE_TASK:
			objectType = "task";
			break;
		case TYPE_CONTEXT:
			objectType = "context";
			break;
		}
		List<Favorite> favorites = FavoritesManager.INSTANCE
				.getFavorites();
		favorite = new Favorite(id, objectType);
		int i = favorites.indexOf(favorite);
		if(i!=-1){
			favorite = favorites.get(i);
		}
		return favorite;
	}
	
	/**
	 * True only when the manager's list holds a favorite whose id and type string match this
	 * entry's.
	 */
	public boolean isFavorite(){
		Favorite favorite = getFavorite();
		List<Favorite> favorites = FavoritesManager.INSTANCE.getFavorites();
		return favorites.contains(favorite);
	}
	
	/**
	 * A project counts as a folder only through the `GtdProject.isFolder` flag. If a project-typed
	 * entry is not a `GtdProject`, the cast fails and the catch block returns false for it;
	 * `TYPE_FOLDER` always returns true.
	 */
	public boolean isFolder(){
		boolean ret = false;
		try {
			switch (type) {
				case TYPE_PROJECT:
					return ((GtdProject)this).isFolder;
				case TYPE_FOLDER:
					return true;
			}
		} catch (Exception e) {
			switch (type) {
				case TYPE_FOLDER:
					return true;
			}
		}
		return ret;
	}

	/**
	 * Two entries with the same id but different timestamps or sync flags are not equal. The
	 * `getClass` check keeps different subclasses apart even when all base fields match.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o)return true;
		if(o == null)return false;
		if(getClass() != o.getClass())return false;
		BasicEntry other = (BasicEntry) o;
		if(id == null){
			if(other.id != null)return false;
		}else if(!id.equals(other.id))return false;
		if(index != other.index)return false;
		if(isActive != other.isActive)return false;
		if(isCompleted != other.isCompleted)return false;
		if(isDeleted != other.isDeleted)return false;
		if(isExistsOnServerSide != other.isExistsOnServerSide)return false;
		if(isSynced != other.isSynced)return false;
		if(memo == null){
			if(other.memo != null)return false;
		}else if(!memo.equals(other.memo))return false;
		if(name == null){
			if(other.name != null)return false;
		}else if(!name.equals(other.name))return false;
		if(period == null){
			if(other.period != null)return false;
		}else if(!period.equals(other.period))return false;
		if(predefined != other.predefined)return false;
		if(timestamp != other.timestamp)return false;
		if(type != other.type)return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(id);
		dest.writeByte((byte) (isExistsOnServerSide ? 1 : 0));
		dest.writeByte((byte) (isSynced ? 1 : 0));
		dest.writeByte((byte) (isDeleted ? 1 : 0));
		dest.writeString(name);
		dest.writeString(memo);
		dest.writeByte((byte) (isActive ? 1 : 0));
		dest.writeLong(timestamp);
		dest.writeInt(predefined);
		dest.writeByte((byte) (isCompleted ? 1 : 0));
		dest.writeString(period);
		dest.writeInt(index);
	}

	/**
	 * Built from the same fields as `equals`, so equal entries hash alike. Booleans add 1231 or
	 * 1237, and the timestamp folds its high 32 bits into its low 32 bits.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + index;
		result = prime * result + (isActive ? 1231 : 1237);
		result = prime * result + (isCompleted ? 1231 : 1237);
		result = prime * result + (isDeleted ? 1231 : 1237);
		result = prime * result + (isExistsOnServerSide ? 1231 : 1237);
		result = prime * result + (isSynced ? 1231 : 1237);
		result = prime * result + ((memo == null) ? 0 : memo.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((period == null) ? 0 : period.hashCode());
		result = prime * result + predefined;
		result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
		result = prime * result + type;
		return result;
	}
}
