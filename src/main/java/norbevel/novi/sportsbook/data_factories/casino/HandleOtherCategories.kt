package norbevel.novi.sportsbook.data_factories.casino

import norbevel.novi.sportsbook.models.casino.models.OtherCategoriesModel
import novi.bluebrown.library.casino.response.CasinoInitialResponse
import novi.bluebrown.library.casino.response.CasinoLayoutGamesResponse

/**
 * The "other categories" row of the casino lobby: every layout filter of the initial response
 * that the lobby does not already show as a layout, favourites excepted, in response order.
 * Without layouts no category is offered.
 */
internal class HandleOtherCategories(
    private val casinoLayoutGamesResponse: CasinoLayoutGamesResponse?
) : (CasinoInitialResponse) -> OtherCategoriesModel {
    override fun invoke(initialResponse: CasinoInitialResponse): OtherCategoriesModel {
        val shownCategories = casinoLayoutGamesResponse?.layouts?.mapNotNull { it.sysname }
        return OtherCategoriesModel(
            categories = initialResponse.layoutFilters.orEmpty()
                .filter(OtherCategoriesDataFilter(shownCategories))
                .map(OtherCategoriesDataMapper)
        )
    }
}
