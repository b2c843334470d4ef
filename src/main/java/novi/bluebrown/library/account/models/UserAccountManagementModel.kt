package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Summary of the account: who the user is and the state of the account.
 */
@Serializable
data class UserAccountManagementModel(
    val username: String? = null,
    val email: String? = null,
    val accountStatus: String? = null
)
