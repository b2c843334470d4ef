/*
 * Styles a live bet item with a faint transparent background and white versus text.
 */
package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.R

data class LiveBetItemModel(
    override val betItem : BetItemsModel
) : BetItemUIModel {
    override val backgroundColor = R.color.transparentWith8Alpha
    override val textVSColor = R.color.white

}
