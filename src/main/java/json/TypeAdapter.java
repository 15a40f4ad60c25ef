package json;

import com.google.gson.JsonIOException;

import d4.JsonReader;
import d4.JsonToken;
import d4.JsonWriter;

import java.io.IOException;

import y3.JsonTreeWriter;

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
	public abstract void write(JsonWriter out, Object value);

	/**
	 * Reads one JSON value (an array, object, string, number, boolean or null)
	 * and converts it to a Java object. Returns the converted object.
	 *
	 * @param in {@link JsonReader}
	 * @return the converted Java object. May be null.
	 */
	public abstract Object read(JsonReader in);

	/**
	 * Converts {@code value} to a JSON tree.
	 * @param value The object to convert.
	 */
	public final JsonElement toJsonTree(Object value) {
		// An IOException from write is rethrown as the unchecked JsonIOException.
		try {
			// write may throw an IOException without declaring it
			if (false) {
				throw (IOException) null;
			}
			JsonTreeWriter jsonWriter = new JsonTreeWriter();
			write(jsonWriter, value);
			return jsonWriter.H0();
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
			public Object read(JsonReader reader) {
				// On a NULL token the wrapped read is not called and null is returned.
				if (reader.C0() == JsonToken.NULL) {
					reader.y0();
					return null;
				}
				return TypeAdapter.this.read(reader);
			}

			@Override
			public void write(JsonWriter writer, Object value) {
				// A null value does not reach the wrapped write method.
				if (value == null) {
					writer.r0();
					return;
				}
				TypeAdapter.this.write(writer, value);
			}
		};
	}
}
