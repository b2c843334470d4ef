package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.internal.models.TierFactor

/**
 * A multiple of a slip: caption names the group, multiplier counts its bets and bonusFactor
 * boosts its returns up to maxBonus.
 */
@Serializable
data class BetSlipMultiplesItem(
    val caption: String? = null,
    val amount: Double? = null,
    val price: Double? = null,
    val priceText: String? = null,
    val multiplier: Int? = null,
    val freeBetAmount: Double? = null,
    val bonusFactor: Double? = null,
    val bonusPercent: String? = null,
    val maxBonus: Double? = null,
    val maxBetReturns: Double? = null,
    val isFakeTier: Boolean? = null,
    val winningsTaxTiers: List<TierFactor>? = null,
    val returnsTaxTiers: List<TierFactor>? = null,
    val taxBonusTiers: List<TierFactor>? = null
)
