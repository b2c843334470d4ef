package novi.bluebrown.library.account.response

import kotlinx.serialization.Serializable

/**
 * Plain answer: whether the action succeeded and the server text.
 */
@Serializable
data class GenericApiResponse(
    val success: Boolean? = null,
    val message: String? = null
)
