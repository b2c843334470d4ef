package novi.bluebrown.library.sportsbook.internal.models.novileague

import kotlinx.serialization.Serializable

/**
 * Answer to a submitted prediction.
 */
@Serializable
data class PredictionResponseModel(
    val predictionId: Int? = null,
    val isSubmitted: Boolean? = null
)
