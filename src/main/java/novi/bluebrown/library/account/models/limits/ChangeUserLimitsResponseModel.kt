package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.Errors

/**
 * Answer to a limit change; errors holds the rejected fields on failure.
 */
@Serializable
data class ChangeUserLimitsResponseModel(
    val success: Boolean? = null,
    val messages: List<String>? = null,
    val errors: Errors? = null
)
