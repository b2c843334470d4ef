/*
 * Builds GameModel tiles for casino search. checkSize decides whether typed text is long enough to
 * search. createModels maps search results and colours the first match of the query inside each
 * caption. createInitModels maps the games shown before any search. All tiles share one square
 * width.
 */
package norbevel.novi.sportsbook.data_factories.casino

import norbevel.novi.sportsbook.data_factories.ifElse
import norbevel.novi.sportsbook.data_factories.mySelf
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import norbevel.novi.sportsbook.models.casino.models.GameModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoSearchViewModel
import norbevel.novi.sportsbook.utils.extensions.indexOfFirstInPattern
import novi.norbevel.library.casino.models.CasinoGames
import novi.norbevel.library.casino.models.CasinoSearchModel

class CasinoSearchDataFactory {

    /**
     * Minimum query length; at 3 or more characters checkSize reports MoreThanThreeLetters.
     */
    private val textSizeForStartSearch = 3

    /**
     * A null text counts as length 0 and is returned alongside the state, so "ab" gives
     * LessThanThreeLetters and "abc" gives MoreThanThreeLetters.
     */
    val checkSize = { textLength: String? ->
        if ((textLength?.length ?: 0) >= textSizeForStartSearch)
            Pair(CasinoSearchViewModel.DataSourceState.MoreThanThreeLetters, textLength)
        else Pair(CasinoSearchViewModel.DataSourceState.LessThanThreeLetters, textLength)
    }

    fun createModels(
        data: List<CasinoSearchModel>,
        textSearched: String,
        textColor: Int,
        widthHeight: Pair<Float, Float>,

        ): MutableList<GameModel> {

        // Example: a second size value of 1080 gives 352, so each tile is 352 by 352.
        val gameContainerWidth = widthHeight.second / 3 - 8
        val lengthOfCapturedText = textSearched.length
        return mutableListOf<GameModel>().apply {
            data.forEach {
                val gameCaption = it.caption
                val spannedGameCaption = SpannableString(gameCaption)
                // Highlighting is tried only when the caption is at least as long as the query; a
                // null index from indexOfFirstInPattern leaves the caption uncoloured.
                if (spannedGameCaption.length >= lengthOfCapturedText) {
                    gameCaption.indexOfFirstInPattern(textSearched)?.let { startIndex ->

                        spannedGameCaption.setSpan(
                            ForegroundColorSpan(textColor),
                            startIndex,
                            startIndex + lengthOfCapturedText,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // The plain caption is left null and the coloured SpannableString carries the text
                // instead.
                add(
                    GameModel(
                        gameSysname = it.sysname,
                        gameCaption = null,
                        manufacturer = it.manufacturer,
                        gameImg = it.imageurl,
                        gameImgSize = Pair(gameContainerWidth.toInt(), gameContainerWidth.toInt()),
                        spannableGameCaption = spannedGameCaption,
                        exclusiveProperties = handleExclusiveLayout(gameContainerWidth)(it.isexclusive),
                        demoPlayAllowed = it.demoplayallowed
                    )
                )
            }
        }
    }

    fun createInitModels(
        data: List<CasinoGames>?,
        widthHeight: Pair<Float, Float>
    ): List<GameModel>? {
        val gameContainerWidth = widthHeight.second / 3 - 8

        // A null list yields null rather than an empty list; unlike handleLayouts, providerCaption
        // is passed without capitalizing and no favourite flag is set.
        return data?.map {
            GameModel(
                gameCaption = it.caption,
                manufacturer = it.providerCaption,
                gameSysname = it.sysname,
                gameImg = it.bannerUrl,
                gameImgSize = Pair(gameContainerWidth.toInt(), gameContainerWidth.toInt()),
                exclusiveProperties = handleExclusiveLayout(gameContainerWidth)(it.isExclusive),
                demoPlayAllowed = it.demoPlayAllowed
            )
        }
    }

    // For exclusive games yields (true, container wider than 135)
    private fun handleExclusiveLayout(gameContainerWidth: Float) =
        { isExclusive: Boolean? ->
            ifElse(mySelf(isExclusive == true) to { true to (gameContainerWidth > 135) })(Unit)
        }
}
