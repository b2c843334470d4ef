package norbevel.novi.sportsbook.models.local.prelive

import norbevel.novi.sportsbook.ui.views.LiveOddViewModel
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel

/**
 * A single event entry of a special league coupon, with the odds drawn in the special style.
 */
class SpecialEventModelItem(
    model: CouponMarketViewModel,
    betItemToOddsTransformation: (BetItem) -> LiveOddViewModel,
    betItems: List<BetItem>
) : PreLiveEventModelItem(model.betContextId, model.caption, model.startTime, false, betItems.map(betItemToOddsTransformation))
