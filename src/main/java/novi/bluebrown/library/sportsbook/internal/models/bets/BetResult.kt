package novi.bluebrown.library.sportsbook.internal.models.bets

/**
 * Outcome of one bet of a ticket; Open while the bet is not settled.
 */
enum class BetResult {
    Open,
    Won,
    Lost,
    Void
}
