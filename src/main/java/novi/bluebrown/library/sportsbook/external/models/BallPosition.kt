package novi.bluebrown.library.sportsbook.external.models

/**
 * Which team has the ball in a live game; UNDEFINED when the feed does not say.
 */
enum class BallPosition {
    HOME,
    AWAY,
    UNDEFINED
}
