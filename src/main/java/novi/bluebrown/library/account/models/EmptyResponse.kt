package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Stands for a reply that carries no data, such as an empty body. message holds the server text
 * when one was sent.
 */
@Serializable
data class EmptyResponse(
    val message: String? = null
)
