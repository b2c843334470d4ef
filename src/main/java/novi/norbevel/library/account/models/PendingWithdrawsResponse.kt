package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * The user's withdrawals that can still be cancelled. isCoolOffPeriod is true while cancelling is
 * blocked.
 */
@Serializable
data class PendingWithdrawsResponse(
    val isCoolOffPeriod: Boolean = false,
    val count: Int = 0,
    val pendingWithdraws: List<PendingWithdrawModel>? = null
)
