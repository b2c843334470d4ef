package novi.bluebrown.library.casino.response

import kotlinx.serialization.Serializable

/**
 * One block of an offer's text.
 */
@Serializable
data class PromotionContent(
    val title: String? = null,
    val description: String? = null
)
