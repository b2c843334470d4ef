package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.PriceChangeStatus
import novi.norbevel.library.sportsbook.internal.models.TierFactor

/**
 * One bet of a slip with its stake, odds and the tax tiers that apply to its returns.
 */
@Serializable
data class BetSlipItem(
    val amount: Double? = null,
    val price: Double? = null,
    val priceText: String? = null,
    val priceChange: PriceChangeStatus? = null,
    val isSelected: Boolean? = null,
    val freeBetAmount: Double? = null,
    val maxBetReturns: Double? = null,
    val isFakeTier: Boolean? = null,
    val winningsTaxTiers: List<TierFactor>? = null,
    val returnsTaxTiers: List<TierFactor>? = null,
    val taxBonusTiers: List<TierFactor>? = null,
    val rejection: BetPlacementRejection? = null
)
