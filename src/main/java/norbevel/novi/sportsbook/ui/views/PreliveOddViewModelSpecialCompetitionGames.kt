package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R

import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * Win odd of a team in a special competition stage table. The team is named by its row, so only
 * the price shows.
 */
data class PreliveOddViewModelSpecialCompetitionGames(
    override val betItem: BetItem?
) : OddViewModel {
    override val backgroundColor = R.color.selector_odd_view_light
    override val captionColor = R.color.selector_odd_text_light
    override val oddColor = R.color.selector_odd_view_text_live
    override val hideCaption = true
    override val hasAlpha = false
}
