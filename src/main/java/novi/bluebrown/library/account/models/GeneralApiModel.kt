package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Plain answer of an account action: whether it succeeded and the text to show.
 */
@Serializable
data class GeneralApiModel(
    val success: Boolean? = null,
    val message: String? = null,
    val errors: Errors? = null
)
