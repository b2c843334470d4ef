package norbevel.novi.sportsbook.utils.delegates

import norbevel.novi.sportsbook.models.BannerItemModel

/** What a tap on a promotion banner of the sportsbook pages does. */
interface BannerConformer {
    fun showBannerAction(): (BannerItemModel) -> Unit
}
