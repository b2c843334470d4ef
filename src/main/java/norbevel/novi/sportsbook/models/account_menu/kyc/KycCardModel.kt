package norbevel.novi.sportsbook.models.account_menu.kyc

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A payment card of the KYC page: its number, its verification status (code, text and icon), its
 * id, and whether a document can still be uploaded for it.
 */
data class KycCardModel(
    val number: String,
    val status: Int?,
    @StringRes val weightTextId: Int,
    @DrawableRes val iconResId: Int,
    val cardId: Int?,
    val isEditable: Boolean
)
