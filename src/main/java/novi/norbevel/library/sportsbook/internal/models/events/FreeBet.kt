/*
 * Serializable pair of an amount and a string id; unlike Financials, neither field accepts null.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class FreeBet(
    val amount: Double,
    val id: String
)
