package novi.bluebrown.library.sportsbook.response

import kotlinx.serialization.Serializable

/**
 * Answer to accepting or postponing the move to the new platform.
 */
@Serializable
data class TransitionResponse(
    val status: String? = null
)
