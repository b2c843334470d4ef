package novi.bluebrown.library.sportsbook.response.models

import kotlinx.serialization.Serializable

/**
 * The actions of a banner for the native apps.
 */
@Serializable
data class BannerActionsNative(
    val native: Action? = null
) {
    @Serializable
    data class Action(
        val actionName: String? = null,
        val actionLink: String? = null
    )
}
