package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Answer to a change of the withdrawal cancellation setting; isAbleToCancelWithdraws is the value
 * now in force.
 */
@Serializable
data class UserWithdrawalsCancellationModel(
    val success: Boolean? = null,
    val isAbleToCancelWithdraws: Boolean? = null
)
