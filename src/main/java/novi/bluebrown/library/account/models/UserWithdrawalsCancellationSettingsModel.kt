package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Whether the user may cancel a requested withdrawal.
 */
@Serializable
data class UserWithdrawalsCancellationSettingsModel(
    val isAbleToCancelWithdraws: Boolean? = null
)
