/*
 * Computes bet tax by capping returns, deriving winnings, then summing banded taxes from
 * computeTax.
 */
package novi.norbevel.library.sportsbook.internal.models

import kotlin.math.max
import kotlin.math.min

/**
 * The default tiered tax computation.
 */
class TaxationActions : TaxationAction {

    override fun computeNetWinningsFromPriceAndReturns(
        betPrice: Double,
        returns: Double,
        winningsTierFactors: List<TierFactor>?,
        returnsTierFactors: List<TierFactor>?,
        taxBonusTierFactors: List<TierFactor>?,
        maxBetReturns: Double
    ): Triple<Double, Double, Double> {
        // Example: returns 1200, cap 1000, stake 100 give capped returns 1000 and winnings 900.
        val cappedReturns = min(returns, maxBetReturns)
        val winnings = max(cappedReturns - betPrice, 0.0)
        val tax = computeTax(winnings, winningsTierFactors) + computeTax(cappedReturns, returnsTierFactors)
        // The bonus is limited to the tax, so net returns plus bonus never exceed the capped
        // returns.
        val taxBonus = min(computeTax(winnings, taxBonusTierFactors), tax)
        return Triple(cappedReturns - tax, taxBonus, tax)
    }

    override fun computeTax(value: Double, tierFactors: List<TierFactor>?): Double {
        if (tierFactors.isNullOrEmpty() || value <= 0.0) return 0.0
        // Each band taxes only the part of the value that falls inside it.
        return tierFactors.sumOf { tier ->
            val from = tier.from ?: 0.0
            val to = tier.to ?: Double.MAX_VALUE
            // Example: value 300 with a 100..200 band at 0.1 taxes 100 for 10; a band starting
            // above 300 gives a negative part and adds 0.
            val taxed = min(value, to) - from
            if (taxed > 0.0) taxed * (tier.factor ?: 0.0) else 0.0
        }
    }
}
