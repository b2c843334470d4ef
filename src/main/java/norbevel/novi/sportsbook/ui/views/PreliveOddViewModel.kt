/*
 * Light-styled odd model that keeps the caption, so captionVisibility depends only on betItem
 * having a non-empty caption.
 */
package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R

import novi.bluebrown.library.sportsbook.internal.models.BetItem

data class PreliveOddViewModel(
    override val betItem: BetItem?
) : OddViewModel {
    override val backgroundColor = R.color.selector_odd_view_light
    override val captionColor = R.color.selector_odd_text_light
    override val oddColor = R.color.selector_odd_view_text_live
    override val hideCaption = false
    override val hasAlpha = false
}
