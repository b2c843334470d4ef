package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * Outcome of cancelling one pending withdrawal.
 */
@Serializable
data class UserCancelWithdrawsPostModel(
    val paymentActionLogId: Int? = null,
    val success: Boolean? = null,
    val message: String? = null
)
