package norbevel.novi.sportsbook.ui.viewmodels

import androidx.annotation.ColorRes

/**
 * The colours a market row is drawn with.
 */
interface MarketViewModelTheme {
    @get:ColorRes
    val backgroundColor: Int

    @get:ColorRes
    val textColor: Int

    @get:ColorRes
    val icArrowColor: Int
}
