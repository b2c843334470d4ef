package novi.bluebrown.library.sportsbook.response

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.response.PromotionMenuImg
import novi.norbevel.library.sportsbook.response.PromotionMenuKind
import novi.norbevel.library.sportsbook.response.PromotionMenuNavigation

/**
 * An entry of the promotions menu: what it is, its badge, and how it opens its url.
 */
@Serializable
data class PromotionMenuItem(
    val caption: String? = null,
    val kind: PromotionMenuKind? = null,
    val img: PromotionMenuImg? = null,
    val navigation: PromotionMenuNavigation? = null,
    val url: String? = null
)
