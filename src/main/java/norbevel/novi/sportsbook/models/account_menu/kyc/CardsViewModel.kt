package norbevel.novi.sportsbook.models.account_menu.kyc

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The payment cards section of the KYC page: its title and icon, and the cards, or the text shown
 * when there are none.
 */
data class CardsViewModel(
    val cards: List<KycCardModel> = emptyList(),
    @StringRes val showNoItemInList: Int? = null,
    @StringRes val titleTextId: Int? = null,
    @DrawableRes val icon: Int? = null
)
