package json;

import com.google.gson.JsonElement;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;
import java.util.Objects;

/**
 * A class representing a Json primitive value. A primitive value
 * is either a String, a Number or a Boolean.
 */
public final class JsonPrimitive extends JsonElement {

	/**
	 * Holds the Boolean, Number or String given to a constructor; equals and hashCode also handle
	 * null.
	 */
	private final Object value;

	/**
	 * Create a primitive containing a boolean value.
	 *
	 * @param bool the value to create the primitive with.
	 */
	public JsonPrimitive(Boolean bool) {
		this.value = Objects.requireNonNull(bool);
	}

	/**
	 * Create a primitive containing a number value.
	 *
	 * @param number the value to create the primitive with.
	 */
	public JsonPrimitive(Number number) {
		this.value = Objects.requireNonNull(number);
	}

	/**
	 * Create a primitive containing a String value.
	 *
	 * @param string the value to create the primitive with.
	 */
	public JsonPrimitive(String string) {
		this.value = Objects.requireNonNull(string);
	}

	/**
	 * Check whether this primitive contains a boolean value.
	 *
	 * @return true if this primitive contains a boolean value, false otherwise.
	 */
	public boolean isBoolean() {
		return value instanceof Boolean;
	}

	/**
	 * convenience method to get this element as a boolean value.
	 *
	 * @return get this element as a primitive boolean.
	 */
	public boolean getAsBoolean() {
		if (isBoolean()) {
			return ((Boolean) value);
		}
		// Check to see if the value as a String is "true" in any case.
		return Boolean.parseBoolean(getAsString());
	}

	/**
	 * Check whether this primitive contains a Number value.
	 *
	 * @return true if this primitive contains a Number value, false otherwise.
	 */
	public boolean isNumber() {
		return value instanceof Number;
	}

	/**
	 * convenience method to get this element as a Number.
	 *
	 * @return get this element as a Number.
	 */
	public Number getAsNumber() {
		// A String is wrapped in LazyNumber rather than parsed here. A Boolean value fails the
		// Number cast with ClassCastException.
		return value instanceof String ? new LazilyParsedNumber((String) value) : ((Number) value);
	}

	/**
	 * Check whether this primitive contains a String value.
	 *
	 * @return true if this primitive contains a String value, false otherwise.
	 */
	public boolean isString() {
		return value instanceof String;
	}

	/**
	 * convenience method to get this element as a String.
	 *
	 * @return get this element as a String.
	 */
	public String getAsString() {
		// Numbers are checked first, so a number's text comes from its own toString.
		if (isNumber()) {
			return getAsNumber().toString();
		} else if (isBoolean()) {
			return ((Boolean) value).toString();
		}
		// Reached only when the value is neither Number nor Boolean.
		return ((String) value);
	}

	/**
	 * Counts BigInteger, Long, Integer, Short and Byte as integral. Float, Double, BigDecimal and
	 * LazyNumber are not integral.
	 */
	private static boolean isIntegral(JsonPrimitive primitive) {
		if (primitive.value instanceof Number) {
			Number number = (Number) primitive.value;
			return number instanceof BigInteger
			        || number instanceof Long
			        || number instanceof Integer
			        || number instanceof Short
			        || number instanceof Byte;
		}
		return false;
	}

	// Equality adheres to the following truth table:
	// this \ that| String  | Number   |  Boolean |
	// String     |   Y     |  N       |    N     |
	// Number     |   N     |  Y       |    N     |
	// Boolean    |   N     |  N       |    Y     |
	//
	// Integral numbers compare by their long value, other numbers by their double value.
	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (other == null || JsonPrimitive.class != other.getClass()) {
			return false;
		}

		JsonPrimitive otherPrimitive = (JsonPrimitive) other;
		if (this.value == null) {
			return otherPrimitive.value == null;
		}
		// Integral pairs compare by long value, so Integer 5 equals Long 5.
		if (isIntegral(this) && isIntegral(otherPrimitive)) {
			return getAsNumber().longValue() == otherPrimitive.getAsNumber().longValue();
		}
		// Other number pairs compare by double value, so Integer 1 equals Double 1.0.
		if (this.value instanceof Number && otherPrimitive.value instanceof Number) {
			double a = getAsNumber().doubleValue();
			// Two NaN values are treated as equal.
			double b = otherPrimitive.getAsNumber().doubleValue();
			return a == b || (Double.isNaN(a) && Double.isNaN(b));
		}
		// Only String with String or Boolean with Boolean can match here.
		return this.value.equals(otherPrimitive.value);
	}

	@Override
	public int hashCode() {
		if (value == null) {
			return 31;
		}
		// Integral values hash their long value, so Integer 5 and Long 5 get the same hash.
		if (isIntegral(this)) {
			long value = getAsNumber().longValue();
			// Folds the high 32 bits into the low 32 bits, as Long.hashCode does.
			return (int) (value ^ (value >>> 32));
		}
		if (this.value instanceof Number) {
			// doubleToLongBits maps every NaN to one bit pattern, so all NaN values hash alike,
			// matching equals.
			long value = Double.doubleToLongBits(getAsNumber().doubleValue());
			return (int) (value ^ (value >>> 32));
		}
		return value.hashCode();
	}

	/**
	 * A primitive is immutable, so it is its own copy.
	 */
	@Override
	public JsonPrimitive deepCopy() {
		return this;
	}

}
