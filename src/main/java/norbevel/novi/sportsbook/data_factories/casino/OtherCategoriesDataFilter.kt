/*
 * Predicate that keeps an "other category" filter only when it is absent from the given sysname
 * list and is not favourites.
 */
package norbevel.novi.sportsbook.data_factories.casino

import novi.bluebrown.library.casino.models.LayoutFilters

internal class OtherCategoriesDataFilter(
    private val sysnameCategories: List<String>?
) : (LayoutFilters) -> Boolean {
    override fun invoke(layoutFilters: LayoutFilters): Boolean {
        // A null list rejects every filter.
        val filterByCategories =
            sysnameCategories != null && !sysnameCategories.contains(layoutFilters.sysname)
        val filterBySysName =
            layoutFilters.sysname != CasinoDataFactory.FAVOURITES_SYSNAME
        return filterByCategories && filterBySysName
    }
}
