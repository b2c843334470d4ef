package novi.bluebrown.library.sportsbook.internal.models.betslip2

import kotlinx.serialization.Serializable

/**
 * The stake of one combination at placement.
 */
@Serializable
data class SubmitModel(
    val combinationId: String,
    val amount: Double?
)
