package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel
import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * Wraps a bet item in the pre-live odd view model.
 */
internal class BetItemToOddsTransformation : (BetItem) -> PreliveOddViewModel {
    override fun invoke(betItem: BetItem): PreliveOddViewModel = PreliveOddViewModel(betItem)
}
