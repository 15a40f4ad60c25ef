package json;

import x3.ObjectMap;

import java.util.Set;

public final class JsonObject extends JsonElement {

	private final ObjectMap members = new ObjectMap();

	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof JsonObject && ((JsonObject) o).members.equals(members);
	}

	@Override
	public int hashCode() {
		return members.hashCode();
	}

	/**
	 * A null value is stored as JsonNull.INSTANCE, so the map holds no null values.
	 */
	public void add(final String property, JsonElement value) {
		members.put(property, value == null ? JsonNull.INSTANCE : value);
	}

	public Set entrySet() {
		return members.entrySet();
	}
}
