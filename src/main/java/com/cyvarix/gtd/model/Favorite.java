/*
 * Key for a favorited object, made of the object's id and a type string.
 */
package com.cyvarix.gtd.model;

public class Favorite {
	public String object_id;
	public String object_type;
	public String last_changed;

	public Favorite(String object_id, String object_type) {
		this(object_id, object_type, null);
	}

	public Favorite(String object_id, String object_type, String last_changed) {
		super();
		this.object_id = object_id;
		this.object_type = object_type;
		this.last_changed = last_changed;
	}

	/**
	 * Equality and hashing ignore `last_changed`, so a new key matches a stored favorite. Both
	 * fields must be non-null, since both methods call methods on them.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (Favorite.class != o.getClass())
			return false;
		Favorite fav = (Favorite) o;
		if (!this.object_id.equals(fav.object_id))
			return false;
		if (!this.object_type.equals(fav.object_type))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		return object_id.hashCode() * prime + object_type.hashCode();
	}
}
