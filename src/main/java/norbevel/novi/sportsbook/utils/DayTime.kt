package norbevel.novi.sportsbook.utils

import java.util.Calendar
import java.util.concurrent.TimeUnit

/*
 * Day bounds on the device's time zone, for feed queries by day.
 */

/** Midnight at the start of the day of [millis]. */
fun getStartOfDay(millis: Long): Long = Calendar.getInstance().apply {
    timeInMillis = millis
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/** The last millisecond of the day of [millis]. */
fun getEndOfDay(millis: Long): Long = Calendar.getInstance().apply {
    timeInMillis = millis
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}.timeInMillis

fun millisToSeconds(millis: Long): Long = TimeUnit.MILLISECONDS.toSeconds(millis)
