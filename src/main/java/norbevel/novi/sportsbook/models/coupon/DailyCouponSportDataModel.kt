package norbevel.novi.sportsbook.models.coupon

import norbevel.novi.sportsbook.models.LocalDailyCouponItem
import novi.norbevel.library.sportsbook.internal.models.GenericEventMarketCaptionsModel

/**
 * The daily coupon of one sport: its events, the captions of its market columns and the bet view
 * key that names its markets for the market tuner.
 */
data class DailyCouponSportDataModel(
    val events: List<LocalDailyCouponItem>,
    val marketCaptions: List<GenericEventMarketCaptionsModel>?,
    val betViewKey: String?
)
