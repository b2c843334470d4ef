/*
 * Pairs a list of per-combination financial entries with totals that may be null.
 */
package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.internal.models.events.CombinationFinancials
import novi.norbevel.library.sportsbook.internal.models.events.Totals

/**
 * Code reading totals must handle null.
 */
@Serializable
data class BetSlipSaveAmountsResponse(
    val combinationFinancials: ArrayList<CombinationFinancials>,
    val totals: Totals?
)
