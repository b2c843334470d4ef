package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**Totals of a betslip.*/
@Serializable
data class Totals (
    @JvmField val cost: Double?,
    @JvmField val payout: Double?,
    @JvmField val tax: Double?,
    @JvmField val taxBonus: Double?,
    @JvmField val bonus: Double?,
    @JvmField val costDiscount: Double?
)
