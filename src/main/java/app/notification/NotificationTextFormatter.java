/*
 * Turns a reminder offset and a start-or-deadline type into localized text by looking the offset
 * up in three fixed tables of string resource ids, which the static initializer fills once.
 * getReminderText joins an entry from the before-table with a lower-cased start or deadline
 * suffix. getOffsetTitle returns one title from the start or end table. An offset missing from the
 * table it needs gives null from either method, with no fallback string. The class keeps no
 * instance state, and the tables are only read after class loading.
 */
package app.notification;

import android.content.Context;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdNotification;

import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationTextFormatter {
    public static final NotificationTextFormatter INSTANCE = new NotificationTextFormatter();
    /**
     * Keys are offsets in seconds before the event. Values are string resource ids.
     */
    private static final HashMap beforeMessages;
    private static final HashMap startMessages;
    private static final HashMap endMessages;

    static {
        // Only beforeMessages gets an IN_TIME entry, so getOffsetTitle returns null for that
        // offset while getReminderText can still handle it.
        HashMap beforeMap = new HashMap();
        beforeMessages = beforeMap;
        HashMap startMap = new HashMap();
        startMessages = startMap;
        HashMap endMap = new HashMap();
        endMessages = endMap;
        beforeMap.put(GtdNotification.IN_TIME,     Integer.valueOf(R.string.notification_create_in_time));
        beforeMap.put(GtdNotification.FIVE_MIN,    Integer.valueOf(R.string.notification_create_5_min_before));
        beforeMap.put(GtdNotification.FIFTEEN_MIN, Integer.valueOf(R.string.notification_create_15_min_before));
        beforeMap.put(GtdNotification.THIRTY_MIN,  Integer.valueOf(R.string.notification_create_30_min_before));
        beforeMap.put(GtdNotification.ONE_HOUR,    Integer.valueOf(R.string.notification_create_1_hour_before));
        beforeMap.put(GtdNotification.TWO_HOUR,    Integer.valueOf(R.string.notification_create_2_hour_before));
        beforeMap.put(GtdNotification.THREE_HOUR,  Integer.valueOf(R.string.notification_create_3_hour_before));
        beforeMap.put(GtdNotification.ONE_DAY,     Integer.valueOf(R.string.notification_create_1_day_before));
        beforeMap.put(GtdNotification.TWO_DAY,     Integer.valueOf(R.string.notification_create_2_day_before));
        startMap.put(GtdNotification.FIVE_MIN,    Integer.valueOf(R.string.notification_create_5_min_before_notification_start));
        startMap.put(GtdNotification.FIFTEEN_MIN, Integer.valueOf(R.string.notification_create_15_min_before_notification_start));
        startMap.put(GtdNotification.THIRTY_MIN,  Integer.valueOf(R.string.notification_create_30_min_before_notification_start));
        startMap.put(GtdNotification.ONE_HOUR,    Integer.valueOf(R.string.notification_create_1_hour_before_notification_start));
        startMap.put(GtdNotification.TWO_HOUR,    Integer.valueOf(R.string.notification_create_2_hour_before_notification_start));
        startMap.put(GtdNotification.THREE_HOUR,  Integer.valueOf(R.string.notification_create_3_hour_before_notification_start));
        startMap.put(GtdNotification.ONE_DAY,     Integer.valueOf(R.string.notification_create_1_day_before_notification_start));
        startMap.put(GtdNotification.TWO_DAY,     Integer.valueOf(R.string.notification_create_2_day_before_notification_start));
        endMap.put(GtdNotification.FIVE_MIN,    Integer.valueOf(R.string.notification_create_5_min_before_notification_end));
        endMap.put(GtdNotification.FIFTEEN_MIN, Integer.valueOf(R.string.notification_create_15_min_before_notification_end));
        endMap.put(GtdNotification.THIRTY_MIN,  Integer.valueOf(R.string.notification_create_30_min_before_notification_end));
        endMap.put(GtdNotification.ONE_HOUR,    Integer.valueOf(R.string.notification_create_1_hour_before_notification_end));
        endMap.put(GtdNotification.TWO_HOUR,    Integer.valueOf(R.string.notification_create_2_hour_before_notification_end));
        endMap.put(GtdNotification.THREE_HOUR,  Integer.valueOf(R.string.notification_create_3_hour_before_notification_end));
        endMap.put(GtdNotification.ONE_DAY,     Integer.valueOf(R.string.notification_create_1_day_before_notification_end));
        endMap.put(GtdNotification.TWO_DAY,     Integer.valueOf(R.string.notification_create_2_day_before_notification_end));
    }

    private NotificationTextFormatter() {
    }

    /**
     * A type of 1 selects start wording and any other value selects deadline wording. An offset
     * that is not a key of beforeMessages returns null before any resource is read.
     */
    public static final String getReminderText(Context context, long offset, int type) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The offset is boxed as a Long, and Long.equals never matches an Integer, so a key only
        // matches when it was stored as a Long with the same value.
        Integer num = (Integer) beforeMessages.get(Long.valueOf(offset));
        if (num == null) {
            return null;
        }
        int intValue = num.intValue();
        // Offset zero skips the before-table text and returns a dedicated start or deadline
        // string. It must still be a key of beforeMessages to get here, because the null check
        // runs first.
        if (offset == 0) {
            return context.getString(type == 1 ? R.string.notification_create_in_time_start : R.string.notification_create_in_time_end);
        }
        String offsetText = context.getString(intValue);
        String suffix;
        if (type == 1) {
            suffix = context.getString(R.string.notification_create_before_start);
            Intrinsics.checkNotNullExpressionValue(suffix, "context.getString(R.stri\u2026tion_create_before_start)");
        } else {
            suffix = context.getString(R.string.notification_create_before_deadline);
            Intrinsics.checkNotNullExpressionValue(suffix, "context.getString(R.stri\u2026n_create_before_deadline)");
        }
        // The suffix is lower-cased in the device default locale so it reads as the tail of one
        // phrase. For example, FIVE_MIN with type 1 gives the 5-minutes-before string, a space,
        // then the before-start string in lower case.
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String lowerSuffix = suffix.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerSuffix, "this as java.lang.String).toLowerCase(locale)");
        return offsetText + " " + lowerSuffix;
    }

    public static final String getOffsetTitle(Context context, long offset, int type) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A type of 1 reads startMessages and any other value reads endMessages. The same
        // Long-boxed lookup applies, and an unmapped offset returns null.
        Number number = (Integer) (type == 1 ? startMessages : endMessages).get(Long.valueOf(offset));
        if (number == null) {
            return null;
        }
        return context.getString(number.intValue());
    }
}
