/*
 * Appends receipt rows for placed bets to a list passed in and returns it. Combinations are split
 * by type and handed to the factory in a fixed order: singles, then accumulators, then systems, so
 * rows are grouped in that order. One totals row and one notification row close the list.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.betslip.BetSlipReceiptNotificationModel
import norbevel.novi.sportsbook.models.betslip.BetSlipTotalsModelReceipt

import java.util.ArrayList

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.norbevel.library.sportsbook.internal.models.events.ReceiptBetSlip

class BetSlipReceiptMapper (
    private val data: ReceiptBetSlip,
    private val factory: BetSlipDataFactory2,
    private val expandReceiptList: Set<String>,
    private val isFullScreenBetSlip: Boolean,
    private val betSlipSubscriberSwitchValue: Boolean
) : (ArrayList<Any>) -> ArrayList<Any> {

    override fun invoke(list: ArrayList<Any>): ArrayList<Any> {

        val singles = data.combinations.filterIsInstance<BetSlipCombinationSingle>()
        // The factory returns a function that is applied to the list, and its return value is
        // discarded, so only rows added to this list itself reach the result.
        factory.handleCombinationsReceipt(singles, data, expandReceiptList, isFullScreenBetSlip)(list)

        val acca = data.combinations.filterIsInstance<BetSlipCombinationAccumulator>()
        factory.handleCombinationsReceipt(acca, data, expandReceiptList, isFullScreenBetSlip)(list)

        val systems = data.combinations.filterIsInstance<BetSlipCombinationSystem>()
        factory.handleCombinationsReceipt(systems, data, expandReceiptList, isFullScreenBetSlip)(list)

        // Missing totals fall back to 0.0 for the amount fields, while the two tax fields stay
        // null.
        list.add(
            BetSlipTotalsModelReceipt(
                totalPrice = data.totals?.cost ?: 0.0,
                bonus = data.totals?.bonus ?: 0.0,
                costDiscount = data.totals?.costDiscount ?: 0.0,
                payOut = data.totals?.payout ?: 0.0,
                totalReturnsTax = data.totals?.tax,
                bonusTax = data.totals?.taxBonus,
                percentageBoost = factory.getBonusPercentage(
                    data.combinations.firstOrNull {
                        // The boost percentage comes from the first accumulator's bonus factor;
                        // with no accumulator, the factory receives null.
                        it is BetSlipCombinationAccumulator
                    }?.financials?.bonus?.factor
                )
            )
        )

        list.add(
            BetSlipReceiptNotificationModel(
                notificationIds = factory.handleSubscribedIds(data.placedTickets ?: arrayListOf()),
                betSlipSwitchSubscriber = betSlipSubscriberSwitchValue,
                isFullScreenBetSlip = isFullScreenBetSlip
            )
        )
        return list
    }
}
