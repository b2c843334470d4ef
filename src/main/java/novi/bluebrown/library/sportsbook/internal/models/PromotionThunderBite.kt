package novi.bluebrown.library.sportsbook.internal.models

import kotlinx.serialization.Serializable
import novi.bluebrown.library.casino.response.OptIn

/**
 * A ThunderBite promotion game: optIn is the offer's opt-in, which must be accepted first;
 * iframeUrl is the game address with {{username}} and {{profileId}} placeholders.
 */
@Serializable
data class PromotionThunderBite(
    val optIn: OptIn? = null,
    val iframeUrl: String? = null
)
