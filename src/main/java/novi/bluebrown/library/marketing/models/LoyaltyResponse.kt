package novi.bluebrown.library.marketing.models

import kotlinx.serialization.Serializable
import novi.bluebrown.library.casino.response.OptIn

/**
 * The loyalty programme of one lobby game: its texts, the button and the user's opt-in.
 */
@Serializable
data class LoyaltyResponse(
    val title: String? = null,
    val content: String? = null,
    val backgroundImage: String? = null,
    val actionButtons: ActionButtonsLoyaltyInfo? = null,
    val optIn: OptIn? = null
)
