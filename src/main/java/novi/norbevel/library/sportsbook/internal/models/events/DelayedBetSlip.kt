/*
 * Holds a bet slip in the delayed state; the Gson JsonObject field needs a contextual serializer
 * registered in the serializers module, or encoding fails.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import com.google.gson.JsonObject
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerCombination
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerSelection

/**
 * All fields have defaults, so keys missing from the input decode to empty lists or null.
 */
@Serializable
data class DelayedBetSlip(
    override val type: BetSlipState = BetSlipState.Delayed,
    override val combinations: ArrayList<@Serializable(with = BetSlipSerializerCombination::class) Combination> = arrayListOf(),
    override val selections: ArrayList<@Serializable(with = BetSlipSerializerSelection::class) Selection> = arrayListOf(),
    @JvmField val timeLeft: String? = null,
    @Contextual val itemKeyTicketIdMap: JsonObject? = null,
    override var totals: Totals? = null) : BetSlipType()
