/*
 * Serializable record of cost, payout, tax, bonus and discount figures; every field is nullable,
 * so any may be null.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class Financials(
    val cost:Double?,
    val payout: Double?,
    val bonus: Bonus?,
    val tax: Double?,
    val taxBonus: Double?,
    val nextBonus: BonusProjectionModel?,
    val costDiscount: Double?
)
