package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R

import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * Odd of a live market row (live event page and live special leagues). Suspended odds keep their
 * slot but fade, as a live market reopens often.
 */
data class LiveOddViewModel(
    override val betItem: BetItem?
) : OddViewModel {
    override val backgroundColor = R.color.selector_odd_view_light
    override val captionColor = R.color.selector_odd_text_light
    override val oddColor = R.color.selector_odd_view_text_live
    override val hideCaption = false
    override val hasAlpha = true
}
