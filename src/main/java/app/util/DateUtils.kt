package app.util

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date helpers. Timestamps are epoch seconds, times of day are seconds from midnight, days are in
 * the device's time zone. Weekdays are numbered 1 (Monday) to 7 (Sunday), as in repeat periods.
 */
object DateUtils {
    const val DAY = 86400L

    @JvmField
    val instance: DateUtils = this

    private fun calendar(seconds: Long): Calendar =
        Calendar.getInstance().apply { timeInMillis = seconds * 1000L }

    @JvmStatic
    fun now(): Long = System.currentTimeMillis() / 1000L

    @JvmStatic
    fun currentTimestamp(): Long = now()

    /** Start of today, the bound the task filters compare dates with. */
    @JvmStatic
    fun currentDay(): Long = startOfToday()

    @JvmStatic
    fun currentTime(): Long = now()

    @JvmStatic
    fun startOfDay(seconds: Long): Long = calendar(seconds).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis / 1000L

    /** Last second of the day. */
    @JvmStatic
    fun endOfDay(seconds: Long): Long = nextDay(startOfDay(seconds)) - 1

    /** The same time of day on the next calendar day. */
    @JvmStatic
    fun nextDay(seconds: Long): Long = calendar(seconds).apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis / 1000L

    @JvmStatic
    fun startOfToday(): Long = startOfDay(now())

    @JvmStatic
    fun endOfToday(): Long = endOfDay(now())

    @JvmStatic
    fun getTodayStart(): Long = startOfToday()

    @JvmStatic
    fun getTodayEnd(): Long = endOfToday()

    @JvmStatic
    fun todayStartTimestamp(): Long = startOfToday()

    @JvmStatic
    fun startOfTomorrow(): Long = startOfDay(nextDay(now()))

    @JvmStatic
    fun startOfDayAfterTomorrow(): Long = startOfDay(nextDay(nextDay(now())))

    /** The day the widgets' daily-plan list shows (tomorrow), as the last second of that day. */
    @JvmStatic
    fun dailyPlanDate(): Long = endOfDay(startOfTomorrow())

    @JvmStatic
    fun startOfYesterday(): Long = startOfDay(calendar(now()).apply { add(Calendar.DAY_OF_YEAR, -1) }.timeInMillis / 1000L)

    /** Seconds from midnight of the given hour and minute. */
    @JvmStatic
    fun getTimeOfDay(hour: Int, minute: Int): Int = hour * 3600 + minute * 60

    /** Seconds from midnight of the given moment's day. */
    @JvmStatic
    fun getTimeOfDay(seconds: Long): Long = seconds - startOfDay(seconds)

    /** Start of the given day (month 0-11, as in Calendar.MONTH). */
    @JvmStatic
    fun dateToSeconds(year: Int, month: Int, day: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis / 1000L

    /** Drops the seconds, so a time built from a day start and a time of day falls on its minute. */
    @JvmStatic
    fun normalizeTimestamp(seconds: Long): Long = seconds - Math.floorMod(seconds, 60L)

    /** A moment stored as UTC wall-clock time, moved to the same wall-clock time here. */
    @JvmStatic
    fun toLocalSeconds(seconds: Long): Long =
        seconds - TimeZone.getDefault().getOffset(seconds * 1000L) / 1000L

    /** 1 (Monday) to 7 (Sunday). */
    @JvmStatic
    fun dayOfWeek(seconds: Long): Int = (calendar(seconds).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1

    @JvmStatic
    fun getDayOfWeek(seconds: Long): Int = dayOfWeek(seconds)

    /** Number of the calendar day, equal for any two moments of the same day. */
    @JvmStatic
    fun dayIndex(seconds: Long): Long {
        val c = calendar(seconds)
        return (seconds + (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 1000L).floorDiv(DAY)
    }

    @JvmStatic
    fun dayNumber(seconds: Long): Long = dayIndex(seconds)

    @JvmStatic
    fun getDayOfYear(seconds: Long): Int = calendar(seconds).get(Calendar.DAY_OF_YEAR)

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean = dayIndex(first) == dayIndex(second)

    /** A weekly repeat keeps start and due on one day. */
    @JvmStatic
    fun isInSamePeriod(startDate: Long, dueDate: Long): Boolean = isSameDay(startDate, dueDate)

    @JvmStatic
    fun isInPast(seconds: Long): Boolean = seconds < now()

    @JvmStatic
    fun isTomorrow(seconds: Long): Boolean = seconds >= startOfTomorrow() && seconds < startOfDayAfterTomorrow()

    @JvmStatic
    fun format(seconds: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(seconds * 1000L))

    @JvmStatic
    fun formatTime(seconds: Long): String =
        DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(seconds * 1000L))

    @JvmStatic
    fun formatDate(seconds: Long, context: Context?): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(seconds * 1000L))

    @JvmStatic
    fun formatDateTime(seconds: Long, context: Context?): String =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(seconds * 1000L))

    /** Date and time, or the date alone when withTime is false. */
    @JvmStatic
    fun formatDateTime(seconds: Long, withTime: Boolean, context: Context?): String =
        if (withTime) formatDateTime(seconds, context) else formatDate(seconds, context)

    /** The date alone; the same as formatDate(seconds, null). */
    @JvmStatic
    fun formatDate(seconds: Long): String = formatDate(seconds, null)

    /** The given seconds as a Date. */
    @JvmStatic
    fun toDate(seconds: Long): Date = Date(seconds * 1000L)

    /** The date alone, like formatDate(seconds, context). */
    @JvmStatic
    fun formatDate(date: Date, context: Context?): String = formatDate(date.time / 1000L, context)

    /** The date in the long form with the weekday, e.g. "Monday, 3 March 2025". */
    @JvmStatic
    fun formatDateLong(seconds: Long, context: Context?): String =
        DateFormat.getDateInstance(DateFormat.FULL).format(Date(seconds * 1000L))

    /**
     * The daily plan keeps a day as its last second (23:59:59 in the device's zone, as task dates
     * are). This gives the start (local midnight) of that day, to format or pick.
     */
    @JvmStatic
    fun dayOfDate(seconds: Long): Long = startOfDay(seconds)

    /** The first second (local midnight) of the day that holds the timestamp. */
    @JvmStatic
    fun dayStart(seconds: Long): Long = startOfDay(seconds)

    /** The timestamp as a Time in the device's zone. */
    @JvmStatic
    fun toTime(seconds: Long): android.text.format.Time =
        android.text.format.Time(android.text.format.Time.getCurrentTimezone()).apply { set(seconds * 1000L) }

    /**
     * The same wall-clock time counted as UTC: the inverse of toLocalSeconds. The date and time
     * pickers work on this scale with GMT calendars.
     */
    @JvmStatic
    fun getDateSeconds(seconds: Long): Long =
        seconds + TimeZone.getDefault().getOffset(seconds * 1000L) / 1000L

    /** The same moment as a Time in the device's zone. */
    @JvmStatic
    fun convertToLocal(time: android.text.format.Time): android.text.format.Time =
        android.text.format.Time(time).apply { switchTimezone(android.text.format.Time.getCurrentTimezone()) }

    @JvmStatic
    fun isYesterday(seconds: Long): Boolean = seconds >= startOfYesterday() && seconds < startOfToday()

    /** The start of the date's day; 0 (no date) stays 0. */
    @JvmStatic
    fun datePart(seconds: Long): Long = if (seconds == 0L) 0L else startOfDay(seconds)

    /** A time of day given as seconds from midnight, in the short time format. */
    @JvmStatic
    fun formatTimeOfDay(secondsOfDay: Long): String =
        DateFormat.getTimeInstance(DateFormat.SHORT).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(secondsOfDay * 1000L))

    /** Date and time when withDate is true, otherwise the time alone. */
    @JvmStatic
    fun formatDateText(seconds: Long, withDate: Boolean, context: Context?): String =
        if (withDate) formatDateTime(seconds, context) else formatTime(seconds)

    /** The user's first day of the week, as a Calendar day constant (Sunday = 1). */
    @JvmStatic
    val firstDayOfWeek: Int
        get() = app.settings.AppSettings.instance.getFirstDayOfWeek()
}
