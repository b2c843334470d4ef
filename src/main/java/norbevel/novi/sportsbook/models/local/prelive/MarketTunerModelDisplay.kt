package norbevel.novi.sportsbook.models.local.prelive

import androidx.annotation.StringRes
import novi.norbevel.library.sportsbook.internal.models.GenericEventMarketCaptionsModel

/**
 * The market tuner row above a coupon: its title, the bet view key whose markets it tunes, the
 * captions of the market columns, and whether markets were picked for it.
 */
data class MarketTunerModelDisplay(
    @StringRes val title: Int,
    val betViewKey: String?,
    val marketCaption: List<GenericEventMarketCaptionsModel>?,
    val isSpecialLeague: Boolean,
    val marketTunerEnabled: Boolean
)
