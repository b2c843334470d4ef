/*
 * Every field defaults to null, so a banner list or banner field missing from the JSON decodes as
 * null.
 */
package novi.bluebrown.library.sportsbook.response.models

import kotlinx.serialization.Serializable

/**
 * The banners of a screen.
 */
@Serializable
data class BannersResponseModel(
    val banners: List<Banner>? = null
) {
    @Serializable
    data class Banner(
        val title: String? = null,
        val imageUrl: String? = null,
        val actionButtons: BannerActionsNative? = null
    )
}
