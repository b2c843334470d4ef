package novi.bluebrown.library.sportsbook.internal.models

/**
 * Sport of a live game as far as the live views tell them apart.
 */
enum class GameType {
    UNDEFINED,
    BASKETBALL
}
