package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * A deposit limit to set: its period and amount. NoLimit removes it.
 */
@Serializable
data class ChangeUserLimitRequestModel(
    val frequency: LimitFrequency? = null,
    val amount: Double? = null
)
