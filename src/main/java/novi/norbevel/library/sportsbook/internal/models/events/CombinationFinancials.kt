/*
 * Serializable record linking a combination id and amount to its Financials; every field may be
 * null.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class CombinationFinancials(
    val combinationId: String?,
    val amount: Double?,
    val financials: Financials?
)
