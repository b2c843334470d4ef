/*
 * Maps a layout filter to an OtherCategoryModel, copying its fields one to one.
 */
package norbevel.novi.sportsbook.data_factories.casino

import norbevel.novi.sportsbook.models.casino.models.OtherCategoryModel
import novi.bluebrown.library.casino.models.LayoutFilters

internal object OtherCategoriesDataMapper : (LayoutFilters) -> OtherCategoryModel {
    override fun invoke(layoutFilters: LayoutFilters): OtherCategoryModel {
        return OtherCategoryModel(
            sysname = layoutFilters.sysname,
            caption = layoutFilters.caption,
            totalGames = layoutFilters.totalGames?.toString(),
            imageUrl = layoutFilters.imageUrl,
            otherCategoriesImage = layoutFilters.otherCategoriesImage
        )
    }
}
