package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * The figures open bets are sorted by.
 */
interface OpenBetsSortingConformer {
    val betPriceNum: Double?
    val betReturnsNum: Float?
}
