package norbevel.novi.sportsbook.models.casino.models

/**
 * The provider of the week card: the first game of the row shown large under the row's caption.
 */
data class GameModelLargeMaxWidth(
    val id: String?,
    val caption: String?,
    val subTitle: String?,
    val asset: String?,
    val size: Pair<Int, Int>?,
    val hasPlayIcon: Boolean = false,
    val categorySysname: String? = null,
    val isFavourite: Boolean = false,
    val exclusiveLayout: Pair<Boolean, Boolean>? = null,
    val demoPlayAllowed: Boolean? = null,
    val isExclusive: Boolean? = null,
    val analytics: Map<String, String>? = null,
    val optiXLogs: Map<String, String>? = null,
    val ribbonTitle: String? = null,
    val bgImage: String? = null,
    val providerLogo: String? = null
) : CasinoGameModel {
    val gameImage: String? get() = asset
    val isInFavourites: Boolean get() = isFavourite

    /** The exclusive frame shows for an exclusive game whose card is large enough for it. */
    fun exclusiveContainerVisibility(): Boolean = exclusiveLayout?.first == true && exclusiveLayout.second

    /** The exclusive tag shows for every exclusive game. */
    fun exclusiveTextTagVisibility(): Boolean = exclusiveLayout?.first == true
}
