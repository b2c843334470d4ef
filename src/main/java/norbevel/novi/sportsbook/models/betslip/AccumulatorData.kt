package norbevel.novi.sportsbook.models.betslip

/**
 * The bonus of an accumulator: its factor (boost) and percent text, the most it can pay
 * (boostMaxPrice), whether the tier is only shown as a teaser, the bonus for the stake and the
 * formatted total returns.
 */
data class AccumulatorData(
    val bonusFactor: Double,
    val bonusPercent: String,
    val maxBonus: Double,
    val isFakeTier: Boolean?,
    val bonusPrice: Double,
    val summary: String
) {
    val boost: Double get() = bonusFactor
    val boostMaxPrice: Double get() = maxBonus
}
