package norbevel.novi.sportsbook.models.account_menu

import androidx.annotation.DrawableRes

/**
 * The illustration at the top of a KYC step.
 */
data class KycGrImageModel(@DrawableRes val image: Int)
