/*
 * Holds a single static method whose body does nothing; the class is abstract.
 */
package app.util;

public abstract class ApiGuard {
    public static void noop() {
    }
}
