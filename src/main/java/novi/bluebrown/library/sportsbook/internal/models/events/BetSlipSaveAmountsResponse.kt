package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * totals may arrive as null; combinationFinancials must not be null.
 */
@Serializable
internal data class BetSlipSaveAmountsResponse(
    val combinationFinancials: ArrayList<CombinationFinancials>,
    val totals: Totals?
)
