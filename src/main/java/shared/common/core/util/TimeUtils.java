/*
 * Classifies a millisecond timestamp by how many calendar days ago it was, in the device's time
 * zone. It formats clock, weekday-plus-clock and full date text using the Chinese locale.
 */
package shared.common.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of chat messages, as the chat shows them.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * Cuts the time back to midnight of its local day.
     */
    private static Calendar day(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static long daysAgo(long time) {
        // Counts whole days between the two midnights. Yesterday 23:59 against today 00:01 gives
        // 1, not 0.
        return (day(System.currentTimeMillis()).getTimeInMillis() - day(time).getTimeInMillis()) / 86400000L;
    }

    public static boolean isToday(long time) {
        return daysAgo(time) == 0;
    }

    public static boolean isYesterday(long time) {
        return daysAgo(time) == 1;
    }

    /** Within the last seven days. */
    public static boolean isThisWeek(long time) {
        long days = daysAgo(time);
        // Today and the six days before count. A future time gives a negative count and is left
        // out; 6 days ago is in, and 7 days ago is out.
        return days >= 0 && days < 7;
    }

    public static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Compares only the year field, so a time from the last day of last year is false here
        // even though daysAgo is 1.
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String formatClock(long time) {
        // A new SimpleDateFormat on each call, since instances of that class are not thread-safe.
        // HH is the 24-hour clock.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String formatWeekday(long time) {
        // EEEE is the full weekday name in the Chinese locale, followed by the 24-hour time.
        return new SimpleDateFormat("EEEE HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
