package novi.bluebrown.library.marketing.models

import kotlinx.serialization.Serializable

/**
 * The loyalty page's button: caption plus the action it runs.
 */
@Serializable
data class ActionButtonsNativeInfo(
    val caption: String? = null,
    val actionName: String? = null,
    val actionLink: String? = null
)
