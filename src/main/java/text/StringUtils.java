package text;

/** Null-safe text checks. */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** A time (milliseconds) in the pattern, in the named time zone. */
    public static String formatDateTime(long time, String pattern, String timeZone) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone(timeZone));
        return format.format(new java.util.Date(time));
    }
}
