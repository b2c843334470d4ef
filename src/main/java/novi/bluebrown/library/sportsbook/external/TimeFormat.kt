package novi.bluebrown.library.sportsbook.external

/**
 * Regular expressions of time strings sent by the feed. HOUR_PATTERN is "H:M:S" without a
 * fraction, e.g. "01:02:03" or "0:05:00".
 */
enum class TimeFormat(val type: String) {
    HOUR_PATTERN("^\\d{1,3}:\\d{1,2}:\\d{1,2}$")
}
