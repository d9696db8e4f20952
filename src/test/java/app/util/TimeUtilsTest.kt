package app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

/**
 * The date patterns of TimeUtils are hidden strings that this project cannot read (see README), so
 * every parse fails and parseTimeSpan works on the dates it holds, as it does after a parse error.
 */
class TimeUtilsTest {
    private val hour = 3_600_000L

    @Test
    fun spanIsSplitIntoHoursWithinADayMinutesAndSeconds() {
        TimeUtils.startDate = Date(26 * hour + 5 * 60_000 + 7_000)
        TimeUtils.endDate = Date(0)
        assertEquals(TimeSpan(2, 5, 7), TimeUtils.parseTimeSpan("start", "end"))
    }

    @Test
    fun negativeSpanGivesZeroParts() {
        TimeUtils.startDate = Date(0)
        TimeUtils.endDate = Date(hour + 60_000 + 1_000)
        assertEquals(TimeSpan(0, 0, 0), TimeUtils.parseTimeSpan("start", "end"))
    }
}
