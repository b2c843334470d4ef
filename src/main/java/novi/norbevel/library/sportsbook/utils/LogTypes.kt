package novi.norbevel.library.sportsbook.utils

/**
 * Severity of a tracked message; value is the android.util.Log priority.
 */
enum class LogTypes(val value: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7)
}
