/*
 * Holds a JSON object as an insertion-ordered map from property names to elements. add stores
 * JsonNull in place of null, so stored values are never null, and a repeated name replaces the
 * earlier value. deepCopy rebuilds the map through add, copying each value recursively. Equality
 * and hashing both delegate to the map.
 */
package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {

	private final LinkedTreeMap members = new LinkedTreeMap();

	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof JsonObject && ((JsonObject) o).members.equals(members);
	}

	@Override
	public int hashCode() {
		return members.hashCode();
	}

	public void add(final String property, JsonElement value) {
		members.put(property, value == null ? JsonNull.INSTANCE : value);
	}

	public Set entrySet() {
		return members.entrySet();
	}

	@Override
	public JsonObject deepCopy() {
		JsonObject result = new JsonObject();
		for (Object entry : members.entrySet()) {
			result.add((String) ((Map.Entry) entry).getKey(), ((JsonElement) ((Map.Entry) entry).getValue()).deepCopy());
		}
		return result;
	}
}
