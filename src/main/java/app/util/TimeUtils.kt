/*
 * Converts between time strings and Date values using SimpleDateFormat patterns taken from codec
 * calls. parseTimeSpan stores its parsed dates in the shared startDate and endDate fields before
 * subtracting them, while getCurrentTime and addHoursToTime use only local state.
 */
package app.util

import android.annotation.SuppressLint

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {
    /**
     * Shared across calls and overwritten by parseTimeSpan; until then it holds the time the
     * object was first initialised.
     */
    @JvmField
    var startDate = Date()
    @JvmField
    var endDate = Date()

    /**
     * Splits startTime minus endTime into hours (within a day), minutes and seconds.
     * Negative parts are returned as 0. On a parse error the previously parsed dates are used.
     */
    @SuppressLint("SimpleDateFormat")
    fun parseTimeSpan(startTime: String, endTime: String): TimeSpan {
        val format = SimpleDateFormat(StringCodec.decode("", 21))
        try {
            startDate = format.parse(startTime)!!
            endDate = format.parse(endTime)!!
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val diff = startDate!!.time - endDate!!.time
        // Example: a 3,725,000 ms difference gives 5 seconds, 2 minutes and 1 hour; a negative
        // difference makes each remainder negative, so the clamps below yield zero.
        val diffSeconds = diff / 1000 % 60
        val diffMinutes = diff / (60 * 1000) % 60
        val diffHours = diff / (60 * 60 * 1000) % 24
        return TimeSpan(if (diffHours < 0) 0 else diffHours, if (diffMinutes < 0) 0 else diffMinutes, if (diffSeconds < 0) 0 else diffSeconds)
    }


    @SuppressLint("SimpleDateFormat")
    fun getCurrentTime(): String {
        val dateFormat: DateFormat = SimpleDateFormat(KeyedStringCodec.decode(513, ""))
        val date = Date()
        return dateFormat.format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun addHoursToTime(hour: Int, time: String): String {
        val dateFormat: DateFormat = SimpleDateFormat(StringCodec.decode("", -101))
        // A ParseException from parse is not caught here and reaches the caller.
        val date: Date = dateFormat.parse(time)!!
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        // Calendar.add carries overflow into the day and date, and a negative hour moves the time
        // back.
        cal.add(Calendar.HOUR, hour)
        val newTime = cal.time
        return dateFormat.format(newTime)
    }


}
