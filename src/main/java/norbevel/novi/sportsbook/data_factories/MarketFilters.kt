package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.BetBuilderModeState
import norbevel.novi.sportsbook.ui.viewmodels.MarketFilterViewModel
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel

/**
 * The market filter tabs of a pre-live event: the event's market categories for the current bet
 * builder mode, then a bet request tab, which special matches and the bet builder mode do not
 * offer.
 */
internal class MarketFilters(
    private val isBetBuilderActive: Boolean,
    private val isSpecialMatch: Boolean
) : (EventMarketViewModel) -> List<MarketFilterViewModel> {
    override fun invoke(event: EventMarketViewModel): List<MarketFilterViewModel> {
        val mode = if (isBetBuilderActive) BetBuilderModeState.BET_BUILDER_ON else BetBuilderModeState.BET_BUILDER_OFF
        val filters = MarketFilterViewModel.createFilters(event, null, mode).orEmpty()
        return if (isSpecialMatch || isBetBuilderActive) filters
        else filters + MarketFilterViewModel(
            PreliveEventDataFactory.BET_REQUEST,
            "",
            description = R.string.bet_request_title
        )
    }
}
