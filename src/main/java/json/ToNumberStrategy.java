package json;

import com.google.gson.stream.JsonReader;

/**
 * Reads a JSON number from a {@link JsonReader}.
 */
public interface ToNumberStrategy {
	/**
	 * Reads the next token from the {@code jsonReader} as a number and returns it.
	 *
	 * @param jsonReader The reader of the JSON stream.
	 * @return the number read
	 */
	Number readNumber(JsonReader jsonReader);
}
