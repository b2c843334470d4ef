package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Whether the slip belongs to a logged-in player.
 */
enum class BetSlipPlayerState {
    Anonym,
    Auth
}
