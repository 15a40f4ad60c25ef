package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Creates type adapters for {@code type}.
 */
public interface TypeAdapterFactory {
	/**
	 * Receives the Gson instance and the requested type and returns an adapter for that type.
	 */
	TypeAdapter create(Gson gson, TypeToken type);
}
