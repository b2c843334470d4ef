/*
 * Holds one coupon event entry with its odds. The secondary constructor maps each BetItem through
 * the given transformation in list order and sets isLiveFlag to false. equals and hashCode are
 * hand-written, so an item can equal only an item of its exact class.
 */
package norbevel.novi.sportsbook.models.local.prelive

import norbevel.novi.sportsbook.ui.views.OddViewModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel

/**
 * A single event entry of a coupon (an EVENT market view): its caption, start time and odds.
 */
open class PreLiveEventModelItem(
    val betContextId: Int?,
    val eventCaption: String?,
    val startTime: String?,
    val isLiveFlag: Boolean = false,
    val odds: List<OddViewModel> = emptyList()
) {
    /**
     * Set after construction; equals compares it but hashCode skips it, so items that differ only
     * here share a hash.
     */
    var tooltipText: List<String>? = null

    val eventBetContextId: Int? get() = betContextId

    constructor(
        model: CouponMarketViewModel,
        betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel,
        betItems: List<BetItem>
    ) : this(model.betContextId, model.caption, model.startTime, false, betItems.map(betItemToOddsTransformation))

    override fun equals(other: Any?): Boolean {
        // The class check keeps a SpecialEventModelItem from equalling a plain item with the same
        // fields.
        return other is PreLiveEventModelItem && other.javaClass == javaClass &&
                other.betContextId == betContextId && other.eventCaption == eventCaption &&
                other.startTime == startTime && other.isLiveFlag == isLiveFlag &&
                other.odds == odds && other.tooltipText == tooltipText
    }

    override fun hashCode(): Int {
        // A null context id counts as 0.
        var result = betContextId ?: 0
        result = 31 * result + (eventCaption?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + odds.hashCode()
        return result
    }
}
