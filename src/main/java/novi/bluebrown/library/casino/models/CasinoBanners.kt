package novi.bluebrown.library.casino.models

import kotlinx.serialization.Serializable

/**
 * A lobby banner: its image and the action (name and link) a tap runs.
 */
@Serializable
data class CasinoBanners(
    val bannerUrl: String? = null,
    val actionName: String? = null,
    val actionLink: String? = null
)
