package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * A security question the user can choose.
 */
@Serializable
data class UserSecurityQuestionModel(
    val id: Int? = null,
    val question: String? = null
)
