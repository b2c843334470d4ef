/*
 * Holds a casino category's name, caption, game count and two image paths; both getters pass each
 * path, or an empty string when it is null, to SportsUtils.getImageUrl.
 */
package norbevel.novi.sportsbook.models.casino.models

import novi.bluebrown.library.sportsbook.SportsUtils

data class OtherCategoryModel(
    @JvmField val sysname: String?,
    @JvmField val caption: String?,
    @JvmField val totalGames: String?,
    @JvmField val imageUrl: String?,
    @JvmField val otherCategoriesImage: String?
) {
    fun getImageUrl(): String {
        return SportsUtils.getImageUrl(imageUrl ?: "")
    }
    fun getOtherCategoriesImage(): String {
        return SportsUtils.getImageUrl(otherCategoriesImage ?: "")
    }
}
