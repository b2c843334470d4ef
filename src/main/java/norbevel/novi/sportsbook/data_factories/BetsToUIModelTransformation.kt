package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.BetItemUIModel
import norbevel.novi.sportsbook.models.BetItemsModel

/**
 * Wraps a row of odds in its list item model.
 */
internal class BetsToUIModelTransformation : (BetItemsModel) -> BetItemUIModel {
    override fun invoke(betItems: BetItemsModel): BetItemUIModel = BetItemUIModel(betItems)
}
