package novi.norbevel.library.sportsbook.internal.models.events

/**
 * How the bets of a market are laid out.
 */
enum class MarketDisplayFormat {
    default,
    vertical1X2,
    verticalOne,
    verticalTwo,
    verticalThree,
    multiInstanceTwo,
    versus,
    table,
    tableFooter
}
