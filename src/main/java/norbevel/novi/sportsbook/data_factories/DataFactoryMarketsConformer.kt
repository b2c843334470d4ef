package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel

/**
 * An event page data factory that keeps the market view models it built last.
 */
interface DataFactoryMarketsConformer<T : MarketViewModel> {
    var markets: List<T>?

    /**
     * Stores the markets it receives and passes them on, so it can sit in a chain.
     */
    fun setMarkets(): (List<T>?) -> List<T>? = { newMarkets ->
        markets = newMarkets
        newMarkets
    }
}
