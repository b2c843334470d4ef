package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R

import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * Odd of a match row in the live in-play list. The row header names the market, so the caption is
 * hidden.
 */
data class LiveInPlayOddViewModel(
    override val betItem: BetItem?
) : OddViewModel {
    override val backgroundColor = R.color.selector_odd_view_light
    override val captionColor = R.color.selector_odd_text_light
    override val oddColor = R.color.selector_odd_view_text_live
    override val hideCaption = true
    override val hasAlpha = true
}
