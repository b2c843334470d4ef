package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipCominationErrorSerializer

/**
 * One bet over all selectionIds together.
 */
@Serializable
data class BetSlipCombinationAccumulator(
    override val type: BetSlipCombinationState = BetSlipCombinationState.Accumulator,
    val selectionIds: ArrayList<String>? = arrayListOf(),
    override val id: String = "",
    override var financials: Financials? = null,
    override val errors: ArrayList<@Serializable(with = BetSlipCominationErrorSerializer::class) BetSlipCombinationError>? = null,
    override val prices: Prices? = null,
    override var amount: Double? = null,
    override val freeBet: FreeBet? = null
) : Combination()
