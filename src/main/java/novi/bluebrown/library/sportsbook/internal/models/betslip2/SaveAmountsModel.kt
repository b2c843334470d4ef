package novi.bluebrown.library.sportsbook.internal.models.betslip2

import kotlinx.serialization.Serializable

/**
 * The stake typed for one combination.
 */
@Serializable
data class SaveAmountsModel(
    val combinationId: String,
    val amount: Double
)
