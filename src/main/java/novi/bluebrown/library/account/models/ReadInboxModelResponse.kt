package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Answer to marking an inbox message read.
 */
@Serializable
data class ReadInboxModelResponse(
    val success: Boolean? = null
)
