package novi.bluebrown.library.sportsbook.response.models

import kotlinx.serialization.Serializable

/**
 * What a banner does when tapped: the action name and its value (a link, a page).
 */
@Serializable
data class BannerActionsValues(
    val action: String?,
    val actionValue: String?
)
