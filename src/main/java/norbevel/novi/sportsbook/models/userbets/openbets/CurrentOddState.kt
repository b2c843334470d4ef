package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * How the current odd of an open bet compares with its placement odd; UNCONFIGURED when the
 * comparison is off or the bet is suspended.
 */
enum class CurrentOddState {
    POSITIVE,
    NEGATIVE,
    EQUAL,
    UNCONFIGURED
}
