/*
 * Holds a favorited object's id, type and change time. Equality and hashing use only id and type,
 * null-safe, so the same object with a different last_changed counts as one entry in sets or maps.
 */
package com.cyvarix.gtd.data.model;

public final class Favorite {
	public String object_id;
	public String object_type;
	public String last_changed;

	/**
	 * Every shorter constructor chains to the three-argument one and leaves the omitted fields
	 * null.
	 */
	public Favorite() {
		this(null, null);
	}

	public Favorite(String id) {
		this(id, null);
	}

	public Favorite(String object_id, String object_type) {
		this(object_id, object_type, null);
	}

	public Favorite(String object_id, String object_type, String last_changed) {
		this.object_id = object_id;
		this.object_type = object_type;
		this.last_changed = last_changed;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || Favorite.class != o.getClass()) return false;

		Favorite favorite = (Favorite) o;
		return (object_id == null ? favorite.object_id == null : object_id.equals(favorite.object_id))
				&& (object_type == null ? favorite.object_type == null : object_type.equals(favorite.object_type));
	}

	@Override
	public int hashCode() {
		int result = object_id != null ? object_id.hashCode() : 0;
		result = 31 * result + (object_type != null ? object_type.hashCode() : 0);
		return result;
	}
}
