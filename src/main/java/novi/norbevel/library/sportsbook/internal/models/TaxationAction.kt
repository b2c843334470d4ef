package novi.norbevel.library.sportsbook.internal.models

/**
 * Tax on bet returns, computed from tiered factors.
 */
interface TaxationAction {
    /**
     * Returns (net returns, tax bonus, tax) for a stake of betPrice that returns returns, the
     * returns being capped at maxBetReturns. Winnings tiers tax the winnings (returns minus
     * stake), returns tiers tax the whole returns, and tax bonus tiers give back part of the
     * winnings as a bonus that never passes the tax.
     */
    fun computeNetWinningsFromPriceAndReturns(
        betPrice: Double,
        returns: Double,
        winningsTierFactors: List<TierFactor>?,
        returnsTierFactors: List<TierFactor>?,
        taxBonusTierFactors: List<TierFactor>?,
        maxBetReturns: Double
    ): Triple<Double, Double, Double>

    /**
     * Progressive tax of value over the tiers; no tiers give 0.
     */
    fun computeTax(value: Double, tierFactors: List<TierFactor>?): Double
}
