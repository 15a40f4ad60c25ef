package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import com.google.gson.internal.bind.JsonTreeWriter;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class TypeAdapter {

	/**
	 * Writes one JSON value (an array, object, string, number, boolean or null)
	 * for {@code value}.
	 *
	 * @param out {@link JsonWriter}
	 * @param value the Java object to write.
	 */
	public abstract void write(JsonWriter out, Object value) throws IOException;

	/**
	 * Reads one JSON value (an array, object, string, number, boolean or null)
	 * and converts it to a Java object. Returns the converted object.
	 *
	 * @param in {@link JsonReader}
	 * @return the converted Java object. May be null.
	 */
	public abstract Object read(JsonReader in) throws IOException;

	/**
	 * Converts {@code value} to a JSON tree.
	 * @param value The object to convert.
	 */
	public final JsonElement toJsonTree(Object value) {
		// An IOException from write is rethrown as the unchecked JsonIOException.
		try {
			JsonTreeWriter jsonWriter = new JsonTreeWriter();
			write(jsonWriter, value);
			return jsonWriter.get();
		} catch (IOException e) {
			throw new JsonIOException(e);
		}
	}

	/**
	 * This wrapper method is used to make a type adapter null-safe
	 */
	public final TypeAdapter nullSafe() {

		// The returned adapter handles null itself and delegates every other value to this
		// adapter.
		return new TypeAdapter() {

			@Override
			public Object read(JsonReader reader) throws IOException {
				// On a NULL token the wrapped read is not called and null is returned.
				if (reader.peek() == JsonToken.NULL) {
					reader.nextNull();
					return null;
				}
				return TypeAdapter.this.read(reader);
			}

			@Override
			public void write(JsonWriter writer, Object value) throws IOException {
				// A null value does not reach the wrapped write method.
				if (value == null) {
					writer.nullValue();
					return;
				}
				TypeAdapter.this.write(writer, value);
			}
		};
	}
}
