/*
 * Two modes, each constant given an empty body of its own.
 */
package json;

public enum ToNumberMode {
	DEFAULT {},
	STRING {}
}
