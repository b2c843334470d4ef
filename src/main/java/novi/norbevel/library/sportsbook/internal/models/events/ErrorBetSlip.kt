package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipErrorSerializer
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerCombination
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerSelection

/**
 * A slip whose submission failed; errors holds the slip-wide reasons, the first one being shown.
 */
@Serializable
data class ErrorBetSlip(
    override val type: BetSlipState = BetSlipState.Error,
    override val combinations: ArrayList<@Serializable(with = BetSlipSerializerCombination::class) Combination> = arrayListOf(),
    override val selections: ArrayList<@Serializable(with = BetSlipSerializerSelection::class) Selection> = arrayListOf(),
    val errors: ArrayList<@Serializable(with = BetSlipErrorSerializer::class) BetSlipErrors>? = null,
    override val changesDetected: Boolean = false,
    override var totals: Totals? = null
) : BetSlipType()
