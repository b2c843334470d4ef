package novi.bluebrown.library.account.responses

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.Errors
import novi.bluebrown.library.account.models.LimitsWrapperModel

/**
 * Answer to a limit change: on success the messages to show and the limits now in force, on
 * failure the rejected fields.
 */
@Serializable
data class UserAccountLimitsResponseModel(
    val success: Boolean? = null,
    val messages: List<String>? = null,
    val errors: Errors? = null,
    val limitsModel: LimitsWrapperModel? = null
)
