package norbevel.novi.sportsbook.models

/**
 * Which side won a set of a previous match.
 */
enum class SetWinner {
    HOME,
    AWAY,
    NONE
}
