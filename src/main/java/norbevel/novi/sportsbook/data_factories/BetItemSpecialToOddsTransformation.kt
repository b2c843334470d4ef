package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.ui.views.SpecialLiveOddViewModel
import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * Wraps a bet item in the odd view model of special matches.
 */
internal class BetItemSpecialToOddsTransformation : (BetItem) -> SpecialLiveOddViewModel {
    override fun invoke(betItem: BetItem): SpecialLiveOddViewModel = SpecialLiveOddViewModel(betItem)
}
