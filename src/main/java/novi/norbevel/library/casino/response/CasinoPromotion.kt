package novi.norbevel.library.casino.response

import kotlinx.serialization.Serializable

/**
 * One casino promotion: texts, image, its main action and its terms link.
 */
@Serializable
data class CasinoPromotion(
    val sysname: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val imageUrl: String? = null,
    val content: String? = null,
    val actionName: String? = null,
    val actionLink: String? = null,
    val tncActionName: String? = null,
    val tncActionLink: String? = null
)
