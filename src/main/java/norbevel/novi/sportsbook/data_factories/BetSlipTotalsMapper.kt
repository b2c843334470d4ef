/*
 * Builds the bet slip totals model from a BetSlipResponse and ignores the list it receives. Cost
 * and payout default to 0.0 when totals are absent, while the tax, bonus and discount fields stay
 * null. The whole response and bbEventId are passed through unchanged.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.betslip.BetSlipTotalsModel

import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse

class BetSlipTotalsMapper(
    private val data: BetSlipResponse,
    private val bbEventId: String
) : Function1<ArrayList<Any>, BetSlipTotalsModel> {

    override fun invoke(list: ArrayList<Any>): BetSlipTotalsModel {
        val cost = data.state.totals?.cost ?: 0.0
        val payout = data.state.totals?.payout ?: 0.0
        val bonus = data.state.totals?.taxBonus
        val costDiscount = data.state.totals?.costDiscount
        val taxBonus = data.state.totals?.bonus
        val tax = data.state.totals?.tax
        val betContextModes = data.betContextModes
        // The maximum number of bet builder items comes from the response settings, not from the
        // totals.
        val maxBetBuilderItem = data.settings.betBuilderMaxItems

        return BetSlipTotalsModel(
            cost = cost,
            payout = payout,
            tax = tax,
            taxBonus = taxBonus,
            costDiscount = costDiscount,
            bonus = bonus,
            betSlipResponse = data,
            bbEventId = bbEventId,
            betContextModes = betContextModes,
            maxBetBuilderItem = maxBetBuilderItem,
        )
    }
}
