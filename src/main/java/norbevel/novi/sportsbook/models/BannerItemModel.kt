package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.ui.viewmodels.activities.BannersScreen
import novi.bluebrown.library.sportsbook.response.models.BannerActionsNative

/**
 * A banner of the given screen: its title, image and the actions of its buttons.
 */
data class BannerItemModel(
    val title: String?,
    val imageUrl: String?,
    val actionButtons: BannerActionsNative?,
    val screen: BannersScreen
)
