package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Answer of the password recovery steps: the user's security question, or the result text.
 */
@Serializable
data class RecoverQuestionModel(
    val success: Boolean? = null,
    val question: String? = null,
    val message: String? = null
)
