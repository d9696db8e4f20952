package app.util

/** A span of time split into hours (within a day), minutes and seconds. */
data class TimeSpan(val hours: Long, val minutes: Long, val seconds: Long)
