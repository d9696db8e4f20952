/*
 * Checks DateFormatter's pattern-based parse and format and its whole-day difference. It also
 * checks that a formatter from FormatterFactory reads back a timestamp written with the same
 * pattern.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.util.Date;

import dateformat.FormatterFactory;
import dateformat.IsoDateFormatter;

public class DateFormatterTest {

    @Test
    public void patternRoundTripsThroughParseDate() {
        Date date = DateFormatter.parseDate("2024-03-01", "yyyy-MM-dd");
        assertEquals("2024-03-01", DateFormatter.format(date, "yyyy-MM-dd"));
    }

    @Test
    public void daysBetweenCountsWholeDaysInEitherOrder() {
        long day = 24 * 60 * 60 * 1000L;
        // 31 days minus one millisecond counts as 30, so partial days are dropped, and the larger
        // time may come first.
        assertEquals(30, DateFormatter.daysBetween(31 * day - 1, 0));
        // Exactly 31 days of milliseconds counts as 31.
        assertEquals(31, DateFormatter.daysBetween(0, 31 * day));
    }

    @Test
    public void storedFeatureTimestampParsesBackToTheSameInstant() {
        // With a +02:00 zone, the literal hyphen comes before the sign, so the text ends in
        // -+0200, and the parse must still land on the same instant.
        String pattern = "yyyy-MM-dd'T'HH:mm:ss-Z";
        DateTime written = new DateTime(2024, 3, 1, 10, 30, 0, DateTimeZone.forOffsetHours(2));
        IsoDateFormatter formatter = FormatterFactory.create(pattern);
        // Comparing millis instead of DateTime values ignores which zone the parser attaches.
        assertEquals(written.getMillis(), formatter.parse(written.toString(pattern)).getMillis());
    }
}
