package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipCominationErrorSerializer

/**
 * A single bet on one selection, referred to by selectionId.
 */
@Serializable
data class BetSlipCombinationSingle(
    override val type: BetSlipCombinationState = BetSlipCombinationState.Single,
    val selectionId: String? = null,
    override val id: String = "",
    override var financials: Financials? = null,
    override val errors: ArrayList<@Serializable(with = BetSlipCominationErrorSerializer::class) BetSlipCombinationError>? = null,
    override val prices: Prices? = null,
    override var amount: Double? = null,
    override val freeBet: FreeBet? = null
) : Combination()
