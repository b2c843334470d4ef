package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The charity gala promotion page.
 */
@Keep
@Serializable
data class PromotionGala(
    val title: String? = null,
    val url: String? = null
)
