/*
 * Splits a dash-separated date and parses one field: leading zeros are accepted, a null string
 * throws NullPointerException, too few fields throw ArrayIndexOutOfBoundsException and non-digits
 * throw NumberFormatException.
 */
package app.client.core.foundation.time;

/** Parts of a "yyyy-MM-dd" date. */
public final class DateUtil {
    private DateUtil() {
    }

    public static int getYear(String date) {
        return Integer.parseInt(date.split("-")[0]);
    }

    public static int getMonth(String date) {
        return Integer.parseInt(date.split("-")[1]);
    }

    public static int getDay(String date) {
        return Integer.parseInt(date.split("-")[2]);
    }
}
