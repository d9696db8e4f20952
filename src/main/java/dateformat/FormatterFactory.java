package dateformat;

/**
 * Creates the date formatters the app keeps for stored timestamps.
 */
public final class FormatterFactory {

    private FormatterFactory() {
    }

    public static IsoDateFormatter create(String pattern) {
        return new IsoDateFormatter(pattern);
    }
}
