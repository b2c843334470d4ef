/*
 * Holds a headline banner's image path and action, resolving the path through
 * SportsUtils.getImageUrl with null replaced by an empty string.
 */
package norbevel.novi.sportsbook.models.casino.models

import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues

data class CasinoHeadLineModel(
    @JvmField val imageUrl: String?,
    @JvmField val action: BannerActionsValues?
) {

    fun getImageUrl() : String {
        return SportsUtils.getImageUrl(imageUrl ?: "")
    }

}
