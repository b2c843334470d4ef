package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerCombination
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerSelection

/**
 * A slip sent to a trader for approval; referral holds the offer and its countdown.
 */
@Serializable
data class Referral(
    override val type: BetSlipState = BetSlipState.Referral,
    override val combinations: ArrayList<@Serializable(with = BetSlipSerializerCombination::class) Combination> = arrayListOf(),
    override val selections: ArrayList<@Serializable(with = BetSlipSerializerSelection::class) Selection> = arrayListOf(),
    val referral: TicketReferral? = null,
    override var totals: Totals? = null
) : BetSlipType()
