package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerCombination
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerSelection

/**
 * A slip waiting for the player to pick how a failed placement is handled.
 */
@Serializable
data class ErrorHandling(
    override val type: BetSlipState = BetSlipState.ErrorHandling,
    override val combinations: ArrayList<@Serializable(with = BetSlipSerializerCombination::class) Combination> = arrayListOf(),
    override val selections: ArrayList<@Serializable(with = BetSlipSerializerSelection::class) Selection> = arrayListOf(),
    override var totals: Totals? = null
) : BetSlipType()
