/*
 * Describes one casino layout row: games of any type, counts, caption, an optional theme or
 * provider-of-the-week block, and getImageUrl, which resolves the stored path through SportsUtils.
 */
package norbevel.novi.sportsbook.models.casino.models

import novi.bluebrown.library.sportsbook.SportsUtils

data class LayoutModel(
    @JvmField val games: List<Any>? = emptyList(),
    @JvmField val rowCount: Int?,
    @JvmField val imageUrl: String?,
    @JvmField val gamesSize: String?,
    @JvmField val caption: String?,
    @JvmField val syname: String?,
    @JvmField val currentIndex: Int?,
    @JvmField val themeLayout: ThemeLayoutImage? = null,
    @JvmField val providerOfTheWeekLayout: GameModelLargeMaxWidth? = null,
    @JvmField val isEndOfGames: Boolean?
) {
    fun getImageUrl(): String {
        return SportsUtils.getImageUrl(imageUrl ?: "")
    }
}
