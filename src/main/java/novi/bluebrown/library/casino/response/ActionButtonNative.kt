package novi.bluebrown.library.casino.response

import kotlinx.serialization.Serializable

/**
 * A button as the native apps show it: caption plus the action it runs.
 */
@Serializable
data class ActionButtonNative(
    val caption: String? = null,
    val actionName: String? = null,
    val actionLink: String? = null
)
