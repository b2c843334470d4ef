package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * One pending withdrawal. amount is negative for money leaving the wallet; requestDateUnix is in
 * seconds.
 */
@Serializable
data class PendingWithdrawModel(
    val paymentActionLogId: Int? = null,
    val method: String = "",
    val amount: Double? = null,
    val requestDateUnix: Long? = null
)
