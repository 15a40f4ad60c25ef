package json;

import c4.TypeToken;

/**
 * Creates type adapters for {@code type}.
 */
public interface TypeAdapterFactory {
	/**
	 * Receives the Gson instance and the requested type and returns an adapter for that type.
	 */
	TypeAdapter create(Gson gson, TypeToken type);
}
