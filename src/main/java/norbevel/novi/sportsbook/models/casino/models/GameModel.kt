package norbevel.novi.sportsbook.models.casino.models

import android.text.Spannable

/**
 * A game tile: the game (id = its sysname), its provider (subTitle), its banner (asset), the tile
 * size in dp (width, height), whether it shows the play icon, whether it is a favourite, whether it
 * is exclusive (and whether the tile is wide enough to show it) and the analytics of a tap.
 */
data class GameModel(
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
    val analytics: Map<String, String>? = null,
    val optiXLogs: Map<String, String>? = null,
    val spannableGameCaption: Spannable? = null,
    val isExclusive: Boolean? = null
) : CasinoGameModel {

    /**
     * A game of the games list or the search results, sized to its container; the caption may
     * come highlighted with the searched text.
     */
    constructor(
        gameSysname: String?,
        gameCaption: String?,
        manufacturer: String?,
        gameImg: String?,
        gameImgSize: Pair<Int, Int>,
        isFavourite: Boolean = false,
        spannableGameCaption: Spannable? = null,
        exclusiveProperties: Pair<Boolean, Boolean>?,
        demoPlayAllowed: Boolean?
    ) : this(
        id = gameSysname,
        caption = gameCaption,
        subTitle = manufacturer,
        asset = gameImg,
        size = gameImgSize,
        isFavourite = isFavourite,
        exclusiveLayout = exclusiveProperties,
        demoPlayAllowed = demoPlayAllowed,
        spannableGameCaption = spannableGameCaption
    )
}
