/*
 * Converts between Date and ISO 8601 text whose zone offset contains a colon, such as +03:00. It
 * relies on SimpleDateFormat's Z pattern, which writes and reads the offset without a colon.
 * format inserts the colon. parse turns Z into +00:00, strips the colon, and tries both patterns,
 * with and without milliseconds.
 */
package app.util;

import kotlin.text.StringsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class IsoDates {
    public static final IsoDates INSTANCE = new IsoDates();
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"};

    private IsoDates() {

    }

    public final String format(final Date date, TimeZone timeZone) {
        if (date == null) {
            return null;
        }

        final SimpleDateFormat sdf = new SimpleDateFormat(FORMATS[0], Locale.US);
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        String text = sdf.format(date);
        // The 19 characters before the offset, plus its sign and two hour digits, make 22, so
        // +0300 becomes +03:00.
        if (text.length() > 22)
            text = text.substring(0, 22) + ":" + text.substring(22);
        return text;
    }

    public final Date parse(String text) {
        // Epoch zero is returned for null text and for text that no pattern accepts; when both
        // patterns succeed, the later one wins.
        Date date = new Date(0);
        if (text == null)
            return date;

        text = StringsKt.replace(text, "Z", "+00:00",
                false);
        for (final String format: FORMATS) {
            // position of the colon inside the zone offset, which 'Z' cannot parse
            int colonIndex = StringsKt.indexOf(format, 'Z', 0, false)-2 + 3;
            String colonText = text;
            if (colonText.length() > colonIndex)
                colonText = colonText.substring(0, colonIndex) + colonText.substring(colonIndex+1);
            try {
                Date result = new SimpleDateFormat(format, Locale.US).parse(colonText);
                if (result != null)
                    date = result;
            } catch (ParseException ignored) {
            }
        }
        return date;
    }
}
