package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import novi.bluebrown.library.sportsbook.pages.EditCouponPage
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel

/**
 * The related events of the pre-live event page: every event of the loaded coupon market views,
 * in load order, without the event currently displayed (recognised by its bet context id).
 */
internal class DropdownList(
    private val isCurrentlyDisplayedCondition: (Int?) -> Boolean
) : (EditCouponPage) -> List<Any> {
    private val betItemToOddsTransformation = BetItemToOddsTransformation()

    override fun invoke(page: EditCouponPage): List<Any> =
        page.listOfData
            .filterIsInstance<CouponMarketViewModel>()
            .flatMap { marketView -> marketView.betViews.orEmpty().flatMap { it?.items.orEmpty() } }
            .filterNot { isCurrentlyDisplayedCondition(it.eventBetContextId) }
            .distinctBy { it.eventBetContextId }
            .map { PreLiveMatchModelItem(it, betItemToOddsTransformation) }
}
