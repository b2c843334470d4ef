package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Notice managed in the CMS and shown to the user in a top pop-up while enabled.
 */
@Serializable
data class CmsWarningModel(
    val isEnabled: Boolean? = null,
    val title: String? = null,
    val message: String? = null
)
