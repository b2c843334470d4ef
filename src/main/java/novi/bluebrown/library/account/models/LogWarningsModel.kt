package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * A warning shown to the user, reported to the backend: its kind and text.
 */
@Serializable
data class LogWarningsModel(
    val warningType: String? = null,
    val message: String? = null
)
