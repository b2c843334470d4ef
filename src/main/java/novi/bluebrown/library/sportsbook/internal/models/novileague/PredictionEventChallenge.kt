package novi.bluebrown.library.sportsbook.internal.models.novileague

import kotlinx.serialization.Serializable

/**
 * The current prediction challenge: the event to predict and the deadline.
 */
@Serializable
data class PredictionEventChallenge(
    val challengeId: Int? = null,
    val betContextId: Int? = null,
    val caption: String? = null,
    val endDate: String? = null
)
