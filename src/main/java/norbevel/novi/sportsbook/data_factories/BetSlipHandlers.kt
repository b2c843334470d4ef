package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.betslip.BetSlipAccumulatorActions
import norbevel.novi.sportsbook.models.betslip.BetSlipAccumulatorConformer
import norbevel.novi.sportsbook.models.betslip.BetSlipActionsConformer
import norbevel.novi.sportsbook.models.betslip.BetSlipModelMessage
import norbevel.novi.sportsbook.models.betslip.BetSlipTotalsModel
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationError
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.Combination
import novi.norbevel.library.sportsbook.internal.models.events.ErrorHandling
import novi.norbevel.library.sportsbook.internal.models.events.NotCombinedSelections
import novi.norbevel.library.sportsbook.internal.models.events.ReceiptBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.Referral
import novi.norbevel.library.sportsbook.internal.models.events.Selection
import java.util.Locale

/*
 * The row builders BetSlipDataFactory2 composes a slip from. Each one appends to the list it is
 * given and returns that same list.
 */

/**
 * Runs [block] on this list as an ArrayList. A list of another kind is worked on through a copy
 * that is written back, so the rows still land in the caller's list.
 */
private fun <R> MutableList<Any>.onArrayList(block: (ArrayList<Any>) -> R): R {
    if (this is ArrayList<Any>) return block(this)
    val copy = ArrayList(this)
    val result = block(copy)
    clear()
    addAll(copy)
    return result
}

internal fun createBetSlipActionsConformer(): BetSlipActionsConformer = BetSlipActionsConformer()

internal fun createBetSlipAccumulatorConformer(): BetSlipAccumulatorActions = BetSlipAccumulatorConformer()

/** The free bet picker; gives the id of the free bet already applied, if any. */
internal fun freeBetsHandler(
    isFullScreenBetSlip: Boolean,
    data: BetSlipResponse,
    factory: BetSlipDataFactory2
): (MutableList<Any>) -> String? = { list ->
    list.onArrayList(BetSlipFreeBetsLambda(isFullScreenBetSlip, data, factory))
}

/** The rows of every selection of the slip. */
internal fun betsHandler(
    data: BetSlipResponse,
    nonCombinedError: NotCombinedSelections?,
    factory: BetSlipDataFactory2,
    expandedKeyboardItem: String?,
    freeBetSelected: String?,
    isFullScreenBetSlip: Boolean,
    expandBBOptions: Set<String>
): MutableList<Any>.() -> MutableList<Any> = {
    onArrayList(
        BetSlipListBuilder(data, nonCombinedError, factory, expandedKeyboardItem, freeBetSelected, isFullScreenBetSlip, expandBBOptions)
    )
    this
}

/** The accumulator row. */
internal fun accumulatorHandler(
    nonCombinedError: BetSlipCombinationError?,
    data: BetSlipResponse,
    factory: BetSlipDataFactory2,
    expandedKeyboardItem: String?,
    freeBetSelected: String?
): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.onArrayList(BetSlipAccumulatorAdder(nonCombinedError, data, factory, expandedKeyboardItem, freeBetSelected))
    list
}

/** The multiples (system) rows. */
internal fun multiplesHandler(
    nonCombinedError: BetSlipCombinationError?,
    data: BetSlipResponse,
    expandSystems: Boolean,
    factory: BetSlipDataFactory2,
    expandedKeyboardItem: String?,
    freeBetSelected: String?
): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.onArrayList(BetSlipMultiplesMapper(nonCombinedError, data, expandSystems, factory, expandedKeyboardItem, freeBetSelected))
    list
}

/** Runs [bets] and then [accumulator] on the same list, so the accumulator row follows the bets. */
internal fun accumulatorThenBets(
    accumulator: (MutableList<Any>) -> MutableList<Any>,
    bets: MutableList<Any>.() -> MutableList<Any>
): (MutableList<Any>) -> MutableList<Any> = { list -> accumulator(list.bets()) }

/** Runs [accumulated] and then [multiples] on the same list, so the multiples come last. */
internal fun multiplesThenAccumulated(
    multiples: (MutableList<Any>) -> MutableList<Any>,
    accumulated: (MutableList<Any>) -> MutableList<Any>
): (MutableList<Any>) -> MutableList<Any> = { list -> multiples(accumulated(list)) }

/** The totals of the slip; a missing bet builder event id is passed on as "". */
internal fun totalsHandler(data: BetSlipResponse, bbEventId: String?): (ArrayList<Any>) -> BetSlipTotalsModel =
    BetSlipTotalsMapper(data, bbEventId.orEmpty())

/** The error and info messages of the slip. */
internal fun messagesHandler(
    nonCombinedError: NotCombinedSelections?,
    factory: BetSlipDataFactory2,
    isFullScreenBetSlip: Boolean,
    hideMessage: Boolean
): (BetSlipResponse) -> MutableList<Any> = BetSlipMessagesMapper(nonCombinedError, factory, isFullScreenBetSlip, hideMessage)

/** The receipt of a placed slip. */
internal fun receiptHandler(
    data: ReceiptBetSlip,
    factory: BetSlipDataFactory2,
    expandReceiptList: Set<String>,
    isFullScreenBetSlip: Boolean,
    betSlipSubscriberSwitchValue: Boolean
): MutableList<Any>.() -> MutableList<Any> = {
    onArrayList(BetSlipReceiptMapper(data, factory, expandReceiptList, isFullScreenBetSlip, betSlipSubscriberSwitchValue))
    this
}

/** The receipt rows of one group of combinations; nothing without combinations or receipt. */
internal fun combinationsReceiptHandler(
    combinationList: List<Combination>?,
    data: ReceiptBetSlip?,
    factory: BetSlipDataFactory2,
    isFullScreenBetSlip: Boolean,
    expandReceiptList: Set<String>
): MutableList<Any>.() -> MutableList<Any> = {
    if (combinationList != null && data != null) {
        onArrayList(BetSlipCombinationsReceiptLambda(combinationList, data, factory, isFullScreenBetSlip, expandReceiptList))
    }
    this
}

/** The receipt rows of one single; nothing without the single combination. */
internal fun receiptCombinationSingleHandler(
    selections: List<Selection>?,
    combinationSingle: BetSlipCombinationSingle?,
    isFullScreenBetSlip: Boolean,
    factory: BetSlipDataFactory2,
    expandReceiptList: Set<String>?
): MutableList<Any>.() -> MutableList<Any> = {
    if (combinationSingle != null) {
        onArrayList(
            BetSlipReceiptCombinationSingleMapper(selections, combinationSingle, isFullScreenBetSlip, factory, expandReceiptList.orEmpty())
        )
    }
    this
}

/**
 * A slip whose placement failed and waits for the player's choice: a message row telling the player
 * the bets were not placed and must be reviewed.
 */
internal fun errorHandlingHandler(data: ErrorHandling): MutableList<Any>.() -> MutableList<Any> = {
    add(
        BetSlipModelMessage(
            message = R.string.bets_rejected,
            image = R.drawable.ic_error_triangle
        )
    )
    this
}

/**
 * A slip referred to a trader: a message row with the stake waiting for approval (the approved one
 * once the trader has answered) and the time left.
 */
internal fun referralHandler(data: Referral, factory: BetSlipDataFactory2): MutableList<Any>.() -> MutableList<Any> = {
    val referral = data.referral
    val amount = referral?.approvedAmount ?: referral?.requestedAmount
    val value = listOfNotNull(
        amount?.let { String.format(Locale.getDefault(), "%.2f", it) },
        referral?.timeLeft
    ).joinToString(" - ").ifEmpty { null }
    add(
        BetSlipModelMessage(
            value = value,
            message = R.string.betslip_referral_pending,
            image = R.drawable.ic_info_blue
        )
    )
    this
}
