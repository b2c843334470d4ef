package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerCombination
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerSelection

/**
 * A slip that accepts stakes and changes; every field has a default, so absent keys decode.
 */
@Serializable
data class InputBetSlip(
    override val type: BetSlipState = BetSlipState.Input,
    override val combinations: ArrayList<@Serializable(with = BetSlipSerializerCombination::class) Combination> = arrayListOf(),
    override val selections: ArrayList<@Serializable(with = BetSlipSerializerSelection::class) Selection> = arrayListOf(),
    override val changesDetected: Boolean = false,
    override var totals: Totals? = null
) : BetSlipType()
