package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.limits.SingleLimit

/**
 * The user's deposit limits per period.
 */
@Serializable
data class UserDepositLimitModel(
    val dailyLimit: SingleLimit? = null,
    val weeklyLimit: SingleLimit? = null,
    val monthlyLimit: SingleLimit? = null
)
