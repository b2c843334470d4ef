package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.R

/**
 * A row of odds of a special match, drawn on the dark special page.
 */
data class SpecialBetItemModel(
    override val betItem: BetItemsModel
) : BetItemUIModel {
    override val backgroundColor = R.color.transparent
    override val textVSColor = R.color.white
}
