package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * What a tap on a bet of an open bet opens, from the sysname of its bet context type: the event
 * page, the competition (outrights) page, or nothing.
 */
enum class OpenBetType(val sysname: String) {
    EVENT("EVENT"),
    COMPETITION("COMPETITION"),
    NONE("");

    companion object {
        fun from(sysname: String): OpenBetType =
            values().firstOrNull { it != NONE && it.sysname.equals(sysname, ignoreCase = true) } ?: NONE
    }
}
