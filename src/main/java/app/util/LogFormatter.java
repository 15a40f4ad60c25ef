package app.util;

/**
 * Prefixes a log line with the name of the thread that writes it.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static String format(String message) {
        return "[" + Thread.currentThread().getName() + "] " + message;
    }
}
