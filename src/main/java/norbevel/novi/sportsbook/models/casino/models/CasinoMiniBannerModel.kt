package norbevel.novi.sportsbook.models.casino.models

import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues

/**
 * A small casino banner with its background icon and the action of a tap.
 */
data class CasinoMiniBannerModel(
    val title: String?,
    val backgroundIcon: String?,
    val bannerActionsValues: BannerActionsValues
)
