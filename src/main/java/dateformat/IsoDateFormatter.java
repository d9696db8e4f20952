package dateformat;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Parses and prints timestamps in one fixed pattern (Joda-Time, so it is thread-safe).
 */
public final class IsoDateFormatter {

    private final DateTimeFormatter formatter;

    IsoDateFormatter(String pattern) {
        this.formatter = DateTimeFormat.forPattern(pattern).withOffsetParsed();
    }

    public DateTime parse(String text) {
        return formatter.parseDateTime(text);
    }
}
