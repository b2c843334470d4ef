/*
 * Turns a bet slip response into an ordered list of message rows, with the constructor flags fixed
 * per mapper and the response passed on each call. Rows are appended in a fixed sequence: the
 * non-combinable warning, the tax-bonus cover note, the delayed-placement note, the
 * changed-selections note and last the boost prompt, and that sequence is the display order. The
 * shared factory decides whether the tax note appears and computes both the cover percentage and
 * the boost percentage.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.betslip.BetSlipBoostMessage
import norbevel.novi.sportsbook.models.betslip.BetSlipModelMessage
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipState
import novi.norbevel.library.sportsbook.internal.models.events.NotCombinedSelections

class BetSlipMessagesMapper (
    private val nonCombinedError: NotCombinedSelections?,
    private val factory: BetSlipDataFactory2,
    private val isFullScreenBetSlip: Boolean,
    private val hideMessage: Boolean
) : (BetSlipResponse) -> ArrayList<Any>  {
    override fun invoke(data: BetSlipResponse): ArrayList<Any> {

        val listMessage = ArrayList<Any>()
        // Only whether this value is present matters; nothing inside it is read.
        if (nonCombinedError != null) {
            listMessage.add(
                BetSlipModelMessage(
                    msg = R.string.not_combine_selectionError,
                    icon = R.drawable.ic_vector_non_comb
                )
            )
        }

        if (factory.shouldShowTaxBonusInfo(data.state.totals?.taxBonus)) {
            // The subject joins the cover percentage with the formatted bonus amount. For example,
            // if the factory returns 20, the subject reads "20% (" followed by the formatted tax
            // bonus and ")".
            val percentage = factory.calculateBonusCover(data.state.totals?.taxBonus, data.state.totals?.tax)
            val subject = "$percentage% (${data.state.totals?.taxBonus?.currencyFormatted()})"
            listMessage.add(BetSlipModelMessage(
                subject = subject,
                msg = R.string.tax_cover_message,
                isBold = true,
                icon = R.drawable.ic_tax_plain,
                isFullScreenBetSlip = isFullScreenBetSlip
            ))
        }

        // The delayed and changed notes are checked independently, so both can appear together.
        if (data.state.type == BetSlipState.Delayed) {
            listMessage.add(BetSlipModelMessage(
                msg = R.string.your_bets_will_be_placed,
                icon = R.drawable.ic_info_blue,
                isFullScreenBetSlip = isFullScreenBetSlip
            ))
        }
        if (data.state.changesDetected) {
            listMessage.add(BetSlipModelMessage(
                msg = R.string.selections_changed,
                icon = R.drawable.ic_info_blue,
                isFullScreenBetSlip = isFullScreenBetSlip
            ))
        }
        // Only an explicit "not authenticated" hides the boost message
        val isAuth = NoviAccountStorage.shared.userSession?.isAuthenticated ?: true

        // The boost prompt needs three conditions: the session is authenticated or unknown, the
        // caller has not asked to hide it, and the slip is not a receipt.
        if (isAuth && !hideMessage && data.state.type != BetSlipState.Receipt) {

            // Only the first combination with a next bonus is used. If none has one, the method
            // returns the messages built so far, which is the same result as falling through,
            // since nothing else follows.
            val nextBoost = data.state.combinations?.firstOrNull {
                it.financials?.nextBonus != null
            } ?: return listMessage

            val betSlipCombinationAccumulator = nextBoost.financials?.nextBonus

            listMessage.add(
                BetSlipBoostMessage(
                    icon = R.drawable.ic_promo_box,
                    textColor = R.color.red,
                    title = R.string.betslip_boost_add,
                    needed = betSlipCombinationAccumulator?.minimumPrice?.text,
                    boost = factory.getBonusPercentage(betSlipCombinationAccumulator?.bonusFactor)
                )
            )
        }
        return listMessage
    }
}
