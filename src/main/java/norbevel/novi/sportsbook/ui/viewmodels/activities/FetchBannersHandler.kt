package norbevel.novi.sportsbook.ui.viewmodels.activities

import norbevel.novi.sportsbook.models.BannerItemModel
import novi.bluebrown.library.sportsbook.response.models.BannersResponseModel

/**
 * Turns the navigation banners answer into the banner items of the given screen and posts them
 * on the view model. Banners without an image are left out.
 */
internal fun fetchBannersHandler(
    bannersScreen: BannersScreen,
    viewModel: HomeViewModel
): (BannersResponseModel) -> Unit = { response ->
    val items = response.banners.orEmpty()
        .filter { !it.imageUrl.isNullOrEmpty() }
        .map { banner ->
            BannerItemModel(
                title = banner.title,
                imageUrl = banner.imageUrl,
                actionButtons = banner.actionButtons,
                screen = bannersScreen
            )
        }
    viewModel.banners.postValue(items)
}
