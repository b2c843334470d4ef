package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.limits.LimitFrequency

/**
 * Post-registration form: the deposit limit the new user chose.
 */
@Serializable
data class RegisterStepFiveRequestData(
    val depositLimitFrequency: LimitFrequency? = null,
    val depositLimitAmount: Double? = null
)
