package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.BetItemsModel
import norbevel.novi.sportsbook.models.SpecialBetItemModel

/**
 * Wraps a row of odds in the list item model of special matches.
 */
internal class BetItemToSpecialOddTransformation : (BetItemsModel) -> SpecialBetItemModel {
    override fun invoke(betItems: BetItemsModel): SpecialBetItemModel = SpecialBetItemModel(betItems)
}
