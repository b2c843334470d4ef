package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * The user's responsible-gambling limits.
 */
@Serializable
data class UserLimitsResponse(
    val limitsModel: LimitsWrapperModel? = null
)
