/*
 * Holds one system-type bet slip combination as a serializable Combination, with its selection
 * ids, fold and multiplier next to the shared financials, errors, prices and amount.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipCominationErrorSerializer

/**
 * Only fold and multiplier lack defaults, so every constructor call must pass them; each element
 * of errors is read and written with BetSlipCominationErrorSerializer.
 */
@Serializable
data class BetSlipCombinationSystem(
    override val type: BetSlipCombinationState = BetSlipCombinationState.System,
    @JvmField val selectionIds: ArrayList<String>? = arrayListOf(),
    override val id: String = "",
    override var financials: Financials? = null,
    override val errors: ArrayList<@Serializable(with = BetSlipCominationErrorSerializer::class) BetSlipCombinationError>? = null,
    override val prices: Prices? = null,
    override var amount: Double? = null,
    @JvmField val fold: Int?,
    @JvmField val multiplier: Int?
) : Combination()
