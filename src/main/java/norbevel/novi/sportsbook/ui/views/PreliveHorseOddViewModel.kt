/*
 * Uses the light background and live odd-text colors of PreliveOddViewModel but sets hideCaption,
 * so the caption stays GONE even when betItem has one.
 */
package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R

import novi.bluebrown.library.sportsbook.internal.models.BetItem

data class PreliveHorseOddViewModel(
    override val betItem: BetItem?
) : OddViewModel {
    override val backgroundColor = R.color.selector_odd_view_light
    override val captionColor = R.color.selector_odd_text_light
    override val oddColor = R.color.selector_odd_view_text_live
    override val hideCaption = true
    override val hasAlpha = false
}
