package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.models.local.prelive.OddRepresentationConformer

/**
 * A row of odds as shown in a market, with the colours of its row.
 */
interface BetItemUIModel : OddRepresentationConformer {
    val betItem: BetItemsModel
    val backgroundColor: Int
    val textVSColor: Int

    companion object {
        /**
         * Live rows get the live colours, every other row the pre-live ones.
         */
        operator fun invoke(betItem: BetItemsModel): BetItemUIModel =
            if (betItem.isLive) LiveBetItemModel(betItem) else PreLiveBetItemModel(betItem)
    }
}
