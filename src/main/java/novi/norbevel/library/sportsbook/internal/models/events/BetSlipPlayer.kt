package novi.norbevel.library.sportsbook.internal.models.events

/**
 * The player a slip belongs to; only an authenticated player has free bets.
 */
sealed class BetSlipPlayer {
    abstract val type: BetSlipPlayerState
    abstract val oddsChangeStrategy: OddsChangeStrategy?
}
