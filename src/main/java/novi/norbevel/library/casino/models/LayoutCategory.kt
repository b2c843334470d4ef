package novi.norbevel.library.casino.models

import kotlinx.serialization.Serializable

/**
 * A lobby layout (category): its games and how it is drawn. template names the layout style;
 * the theme fields are used by the theme template and providerOfTheWeekCaption by the provider of
 * the week template. totalGames counts all games of the category, not only those sent.
 */
@Serializable
data class LayoutCategory(
    val sysname: String? = null,
    val caption: String? = null,
    val categoryIconUrl: String? = null,
    val template: String? = null,
    val totalGames: Int? = null,
    val games: List<CasinoGames>? = null,
    val themeLayoutBackground: String? = null,
    val themeLayoutMainImage: String? = null,
    val themeLayoutIcon: String? = null,
    val themeLayoutCaption: String? = null,
    val providerOfTheWeekCaption: String? = null
)
