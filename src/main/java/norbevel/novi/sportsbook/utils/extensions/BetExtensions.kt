package norbevel.novi.sportsbook.utils.extensions

import android.view.View
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import norbevel.novi.sportsbook.utils.delegates.GetStringDelegate
import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail
import novi.norbevel.library.account.models.GenericUserModel

/*
 * Figures and statuses of the user's bets as the open and closed bets screens show them.
 * Settlement codes of a ticket: 0 open, 1 won, 2 lost, 3 void (stake returned), 4 cashed out,
 * 5 partly cashed out, 6 auto cash-out, 7 stop-loss cash-out, 8 cancelled.
 */

/** The stake of the ticket. */
fun OpenBetItem.getPrice(): Double = betCostDiscount ?: 0.0

/** The stake in the user's currency. */
fun OpenBetItem.getPrice(user: GenericUserModel?): String {
    val stake = getPrice()
    return user?.getPriceWithDecimal(stake) ?: stake.toString()
}

@JvmName("getPriceOn")
fun getPrice(openBetItem: OpenBetItem, user: GenericUserModel?): String = openBetItem.getPrice(user)

/** Every leg of the ticket is won (an open ticket whose legs have all been won). */
fun OpenBetItem.getIsWon(): Boolean =
    !betDefinitions.isNullOrEmpty() && betDefinitions.orEmpty().all { it.result == BetResult.Won }

fun UserBetHistoryItem.getIsWon(): Boolean = settleStatus == 1 || betDefinitions.allDefinitionsWon()

fun List<UserBetHistoryItemDetail>?.allClosedBetsAreVoid(): Boolean =
    !isNullOrEmpty() && all { it.results == BetResult.Void }

fun List<UserBetHistoryItemDetail>?.allDefinitionsWon(): Boolean =
    !isNullOrEmpty() && all { it.results == BetResult.Won }

fun List<OpenBetItemDetail>.allOpenBetsAreVoid(): Boolean =
    isNotEmpty() && all { it.result == BetResult.Void }

/**
 * The result of a ticket from its settlement code. A won or lost ticket with void legs is a half
 * result (not for bet builders, whose legs are one bet). An open ticket shows what its legs already
 * decided: all void returns the stake, all won is won.
 */
fun getBetStatus(
    settleStatus: Int?,
    isBetBuilder: Boolean,
    isAnyBetVoid: Boolean,
    allBetsAreVoid: Boolean,
    isWon: Boolean
): HistoryBetSettleStatus = when (settleStatus) {
    1 -> if (isAnyBetVoid && !allBetsAreVoid && !isBetBuilder) HistoryBetSettleStatus.HALF_WON_HALF_VOID else HistoryBetSettleStatus.WON
    2 -> if (isAnyBetVoid && !isBetBuilder) HistoryBetSettleStatus.HALF_LOST_HALF_VOID else HistoryBetSettleStatus.LOST
    3 -> HistoryBetSettleStatus.RETURN
    4 -> HistoryBetSettleStatus.CASHED_OUT
    5 -> HistoryBetSettleStatus.CASHED_OUT_PARTIAL
    6 -> HistoryBetSettleStatus.AUTO_CASH_OUT
    7 -> HistoryBetSettleStatus.STOP_LOSS_CASH_OUT
    8 -> HistoryBetSettleStatus.CANCELED
    else -> when {
        allBetsAreVoid -> HistoryBetSettleStatus.RETURN
        isWon -> HistoryBetSettleStatus.WON
        else -> HistoryBetSettleStatus.UNSETTLED
    }
}

/**
 * The status of an open ticket from its settlement code. A bet builder that contains a won leg is
 * not won until all its legs are.
 */
@JvmName("getBetStatusOn")
fun Int?.getBetStatus(
    isBetBuilder: Boolean,
    isContainsWon: Boolean,
    isVoid: Boolean,
    isWon: Boolean
): HistoryBetSettleStatus = getBetStatus(
    settleStatus = this,
    isBetBuilder = isBetBuilder,
    isAnyBetVoid = false,
    allBetsAreVoid = isVoid,
    isWon = isWon && (isContainsWon || !isBetBuilder)
)

fun OpenBetItem.getDefinitionCount(): Int = betDefinitions?.size ?: 0

/** The leg count is shown for tickets of more than one leg. */
fun Int.getDefinitionCountVisibility(): Int = if (this > 1) View.VISIBLE else View.GONE

/** The predictions of the legs, comma separated. */
fun getPredictions(predictionCaptions: List<String?>?): String =
    predictionCaptions.orEmpty().filterNotNull().filter { it.isNotBlank() }.joinToString(", ")

/** A bet builder ticket is named as such; other tickets by their type caption. */
fun String.getTypeCaption(isBetBuilder: Boolean?, getStringDelegate: GetStringDelegate): String? =
    if (isBetBuilder == true) getStringDelegate.getString(R.string.bet_builder) else this
