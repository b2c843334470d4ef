package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.R

/**
 * A pre-live row: dark text on the list background.
 */
data class PreLiveBetItemModel(
    override val betItem: BetItemsModel
) : BetItemUIModel {
    override val backgroundColor = R.color.transparent
    override val textVSColor = R.color.listGamePreLiveTextColor
}
