/*
 * Sends log lines to android.util.Log under a static tag that setTag changes for every later call.
 * Each level method hands its priority to write, which splits off an optional tag and formats the
 * text. logException goes to Log.e directly so the throwable's stack trace is included.
 */
package app.util;

import android.util.Log;

/**
 * Log helpers over android.util.Log. Calls come as (format, args...) or (tag, format, args...):
 * a first string without '%' that is followed by a string is taken as the tag.
 */
public final class Logger {
    private static final String PREFIX = "GTD:";
    private static String tag = PREFIX + "App";

    private Logger() {
    }

    public static String makeLogTag(String name) {
        return PREFIX + name;
    }

    public static String createTag(String name) {
        return makeLogTag(name);
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    private static void write(int priority, String message, Object... args) {
        String logTag = tag;
        // Example: debug("Sync", "done %d", 3) logs "done 3" under the tag "Sync". debug("Saved",
        // name) logs the name's text under the tag "Saved".
        if (message != null && message.indexOf('%') < 0 && args.length > 0 && args[0] instanceof String) {
            logTag = message;
            message = (String) args[0];
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            args = rest;
        }
        String text = String.valueOf(message);
        // With no arguments left, the text is printed as is, so a '%' in it is not treated as a
        // format.
        if (args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (RuntimeException e) {
                text = text + " " + java.util.Arrays.toString(args);
            }
        }
        Log.println(priority, logTag, text);
    }

    public static void log(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void d(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void debug(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void debugFormat(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void logDebug(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void logFormat(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void logFormatted(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void verbose(String message, Object... args) {
        write(Log.VERBOSE, message, args);
    }

    public static void info(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void warn(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void logWarning(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void error(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void logError(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    /** Logs the calling method, or the given message. */
    public static void trace(String... message) {
        // stack[0] is trace itself, so stack[1] is the method that called it.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String caller = stack.length > 1 ? stack[1].getClassName() + "." + stack[1].getMethodName() : "";
        // No arguments are passed, so this text is never formatted or split for a tag.
        write(Log.VERBOSE, message.length > 0 ? caller + ": " + message[0] : caller);
    }

    public static void logEntry(String logTag) {
        // A logTag without '%' becomes the tag here, and "entry" becomes the text.
        write(Log.VERBOSE, logTag, "entry");
    }

    public static void logHeader(String logTag) {
        write(Log.INFO, logTag, "----------------------------------------");
    }

    public static void logException(Throwable e) {
        // This line always uses the shared tag, even when an earlier call passed its own tag.
        Log.e(tag, String.valueOf(e), e);
    }

    public static void exception(Throwable e) {
        logException(e);
    }
}
