/*
 * Turns a bet-slip response into three outputs: a flat list of display models, a list of message
 * models, and totals when the slip is still being edited. convertBetSlip finds the accumulator's
 * not-combined error, collects error and general messages, and then picks a path by the state
 * type. On the editing path it joins the free-bet, accumulator, bets and multiples handlers into
 * one function that appends to a single shared list, and the totals handler then reads that
 * finished list. The handlers are given the factory itself. Swipe positions stored in
 * swipedStateMap outlive each call and are read back when single-bet rows are built.
 */
package norbevel.novi.sportsbook.data_factories

import android.app.Application

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.betslip.BetBuilderItemModel
import norbevel.novi.sportsbook.models.betslip.BetBuilderMultipleModel
import norbevel.novi.sportsbook.models.betslip.BetSlipAccumulatorActions
import norbevel.novi.sportsbook.models.betslip.BetSlipActions
import norbevel.novi.sportsbook.models.betslip.BetSlipActionsConformer
import norbevel.novi.sportsbook.models.betslip.BetSlipBetBuilderTeamCaptionModel
import norbevel.novi.sportsbook.models.betslip.BetSlipModelMessage
import norbevel.novi.sportsbook.models.betslip.BetSlipTotalsModel
import norbevel.novi.sportsbook.models.betslip2.BetSlipSingleModel
import norbevel.novi.sportsbook.utils.SwipeState
import norbevel.novi.sportsbook.utils.extensions.DateFormatType

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar

import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.sportsbook.internal.models.events.AboveMaxPayout
import novi.norbevel.library.sportsbook.internal.models.events.AllSinglesOrAMultiple
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinAmount
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinCost
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinPrice
import novi.norbevel.library.sportsbook.internal.models.events.BetInstanceLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationError
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipState
import novi.norbevel.library.sportsbook.internal.models.events.Combination
import novi.norbevel.library.sportsbook.internal.models.events.CombinationErrors
import novi.norbevel.library.sportsbook.internal.models.events.EmptySelections
import novi.norbevel.library.sportsbook.internal.models.events.ErrorBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.ErrorHandling
import novi.norbevel.library.sportsbook.internal.models.events.FailedCombinations
import novi.norbevel.library.sportsbook.internal.models.events.FailedSelections
import novi.norbevel.library.sportsbook.internal.models.events.FundsLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.InvalidAmount
import novi.norbevel.library.sportsbook.internal.models.events.MaxSelections
import novi.norbevel.library.sportsbook.internal.models.events.MustLogin
import novi.norbevel.library.sportsbook.internal.models.events.NotCombinedSelections
import novi.norbevel.library.sportsbook.internal.models.events.NotEnoughFunds
import novi.norbevel.library.sportsbook.internal.models.events.NothingToSubmit
import novi.norbevel.library.sportsbook.internal.models.events.PlacedTickets
import novi.norbevel.library.sportsbook.internal.models.events.PlayerDepositLimitUndefined
import novi.norbevel.library.sportsbook.internal.models.events.PlayerStakeLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.PlayerSuspended
import novi.norbevel.library.sportsbook.internal.models.events.ReceiptBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.Referral
import novi.norbevel.library.sportsbook.internal.models.events.RestrictedSingle
import novi.norbevel.library.sportsbook.internal.models.events.Selection
import novi.norbevel.library.sportsbook.internal.models.events.TimeLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.Unknown

/**
 * The state held here (swipe positions, the last removed id and the lazily made conformers)
 * belongs to one instance, so it carries over only between calls made on that same instance.
 */
class BetSlipDataFactory2 {

    /**
     * The locale is read once, when the factory is constructed, so a later change of the account
     * locale does not reach this formatter.
     */
    val freeBetTimeFormatter =
        SimpleDateFormat(DateFormatType.longDateSlash.pattern, NoviAccountStorage.shared.currentLocale)

    /**
     * Only calculateTimeInMillis parses with this pattern, which reads a 24-hour time of day.
     */
    private val betSlipDateFormat =
        SimpleDateFormat("HH:mm:ss", NoviAccountStorage.shared.currentLocale)

    /**
     * Created on first access and then reused, so every model built by this factory shares one
     * conformer instance.
     */
    internal val betSlipActionsConformer: BetSlipActionsConformer by lazy { createBetSlipActionsConformer() }

    /**
     * Built lazily like betSlipActionsConformer and passed as-is to the bet-builder header and
     * caption models.
     */
    internal val betSlipAccumulatorConformer: BetSlipAccumulatorActions by lazy { createBetSlipAccumulatorConformer() }

    /**
     * Written only by the callback from removeSwipedItem and holds the id it last received, which
     * may be null.
     */
    internal var nextIterationRemovedItem: String? = null

    /**
     * Keyed by selection id, and lives as long as the factory. Ids with no entry fall back to
     * SwipeState.initial when single-bet rows are built.
     */
    private val swipedStateMap = mutableMapOf<String, SwipeState>()

    /**
     * Returns the built list, the totals (null outside the editing states) and the messages, which
     * are filled the same way for every state.
     */
    fun convertBetSlip(
        data: BetSlipResponse,
        expandedKeyboardItem: String?,
        expandSystems: Boolean,
        expandReceipt: Set<String>,
        shouldGetRejectionModel: Boolean = false,
        hideMessage: Boolean = false,
        betSlipSubscriberSwitchValue: Boolean,
        isFullScreenBetSlip: Boolean = false,
        expandBBOptions: Set<String>,
        bbEventId: String?,
        app: Application,
    ): BetSlipResults {
        val listToBuild = arrayListOf<Any>()
        val messages = arrayListOf<Any>()
        // A receipt skips the not-combined lookup, so the messages handler gets null for it.
        val nonCombine =
            when (data.state.type) {
                BetSlipState.Receipt -> null
                else -> handleNonCombine(data)
            }
        // Error messages are added before the general messages, so they come first in the messages
        // list.
        val errorsHandler = handleErrors(isFullScreenBetSlip).invoke(data)
        val messagesHandler =
            handleMessages(
                hideMessage,
                isFullScreenBetSlip,
                nonCombinedError = nonCombine
            ).invoke(data)
        messages.addAll(errorsHandler)
        messages.addAll(messagesHandler)

        when (data.state.type) {
            // These four states share the editing path; isBetSlipLocked still marks Error and
            // Delayed rows as locked.
            BetSlipState.Empty, BetSlipState.Input, BetSlipState.Error, BetSlipState.Delayed -> {

                val swipedHandler = handleFreeBets(data, isFullScreenBetSlip)
                // The free-bet handler runs against the list before any other handler. The string
                // it returns, null when no free bet is chosen, is then given to the bets,
                // accumulator and multiples handlers.
                val swipedFreeBet = swipedHandler.invoke(listToBuild)

                val betsHandler = handleBets(
                    data,
                    expandedKeyboardItem,
                    swipedFreeBet,
                    isFullScreenBetSlip,
                    nonCombine,
                    expandBBOptions
                )
                val accumulatorHandler = handleAccumulator(data, expandedKeyboardItem, swipedFreeBet, nonCombine)

                // The handlers are only composed here; nothing is appended to listToBuild until
                // results is invoked below.
                val result = accumulatorThenBets(accumulatorHandler, betsHandler)

                val multiplesHandler =
                    handleMultiples(
                        data,
                        expandedKeyboardItem,
                        expandSystems,
                        swipedFreeBet,
                        nonCombine
                    )

                val results = multiplesThenAccumulated(multiplesHandler, result)

                // The totals function is made here but invoked only after results has filled
                // listToBuild, so it is handed the finished list.
                val totals =  handleTotals(data, bbEventId)

                results.invoke(listToBuild)

                return BetSlipResults(
                    listToBuild,
                    totals.invoke(listToBuild),
                    messages
                )
            }

            BetSlipState.Receipt -> {
                // The cast depends on a Receipt type arriving with a ReceiptBetSlip state. This
                // branch and the two below return no totals.
                handleReceipt(data.state as ReceiptBetSlip, expandReceipt, betSlipSubscriberSwitchValue, isFullScreenBetSlip).invoke(listToBuild)
                return BetSlipResults(
                    listToBuild,
                    null,
                    messages
                )
            }

            BetSlipState.ErrorHandling -> {
                // The ErrorHandling type is expected to arrive with an ErrorHandling state; the as
                // cast throws otherwise.
                handleErrorHandling(data.state as ErrorHandling).invoke(listToBuild)
                return BetSlipResults(
                    listToBuild,
                    null,
                    messages
                )
            }

            BetSlipState.Referral -> {
                handleReferral(data.state as Referral).invoke(listToBuild)
                return BetSlipResults(
                    listToBuild,
                    null,
                    messages
                )
            }
        }
    }

    /**
     * Like the other private handle wrappers, this only builds the matching top-level handler and
     * passes this factory along to it.
     */
    private fun handleFreeBets(data: BetSlipResponse, isFullScreenBetSlip: Boolean): (MutableList<Any>) -> String? {
        val freeBets = freeBetsHandler(isFullScreenBetSlip, data, this)
        return freeBets
    }

    private fun handleErrorHandling(
        data: ErrorHandling,
    ): MutableList<Any>.() -> MutableList<Any> {
        return errorHandlingHandler(data)
    }

    // Converts an "HH:mm:ss" time into milliseconds
    private fun calculateTimeInMillis(bettingWindowEndsAt: String?): Long {
        // Null or empty input, a null parse or a thrown parse error all give 0. The result is a
        // time of day counted from midnight, not a span from now. For example, "01:02:03" gives
        // (3600 + 120 + 3) * 1000 = 3,723,000. The largest value, 23:59:59, gives 86,399,000,
        // which still fits in an Int before toLong.
        if (bettingWindowEndsAt.isNullOrEmpty()) return 0

        // Both this Calendar and the formatter use the default time zone, so the fields read back
        // match the parsed text.
        val calendarInstance = Calendar.getInstance()
        try {
            val parsedTime = betSlipDateFormat.parse(bettingWindowEndsAt) ?: return 0
            calendarInstance.time = parsedTime
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }

        val difference =
            (calendarInstance.get(Calendar.HOUR_OF_DAY) * 3600 + calendarInstance.get(Calendar.MINUTE) * 60 + calendarInstance.get(
                Calendar.SECOND
            )) * 1000

        return difference.toLong()
    }

    private fun handleReferral(
        data: Referral,
    ): MutableList<Any>.() -> MutableList<Any> {
        return referralHandler(data, this)
    }

    fun handleReceiptCombinationSingle(
        combinationSingle: BetSlipCombinationSingle?,
        selections: List<Selection>?,
        isFullScreenBetSlip: Boolean,
        expandReceiptList: Set<String>?
    ): MutableList<Any>.() -> MutableList<Any> {
        return receiptCombinationSingleHandler(
            selections,
            combinationSingle,
            isFullScreenBetSlip,
            this,
            expandReceiptList
        )
    }

    /**
     * The percentage is rounded half-up with BigDecimal. For example, 1.125 gives 0.125 * 100 =
     * 12.5, which rounds to "13%". A null factor, or any factor of 1 or less, gives "0%".
     */
    fun getBonusPercentage(bonusFactor: Double?): String {
        // BigDecimal(double) keeps the exact binary value. For example, 1.15 gives
        // 15.000000000000002, and rounding to scale 0 removes that tail.
        val fixedBonusFactorNew = BigDecimal(((bonusFactor ?: 0.0) - 1) * 100)
        val rounded = fixedBonusFactorNew.setScale(0, RoundingMode.HALF_UP)
        val factorNew = ((bonusFactor ?: 0.0) - 1)
        // The sign test uses the unrounded factor, so 1.004 passes it and yields "0%" only because
        // its percentage, 0.4, rounds down.
        return if (factorNew > 0) "${rounded.toInt()}%" else "0%"
    }

    fun handleCombinationsReceipt(
        combinationList: List<Combination>?,
        data: ReceiptBetSlip?,
        expandReceiptList: Set<String>,
        isFullScreenBetSlip: Boolean,
    ): MutableList<Any>.() -> MutableList<Any> {
        val handler = combinationsReceiptHandler(combinationList, data, this, isFullScreenBetSlip, expandReceiptList)
        return handler
    }

    private fun handleReceipt(
        data: ReceiptBetSlip,
        expandReceiptList: Set<String>,
        betSlipSubscriberSwitchValue: Boolean,
        isFullScreenBetSlip: Boolean,
    ): MutableList<Any>.() -> MutableList<Any> {
        return receiptHandler(data, this, expandReceiptList, isFullScreenBetSlip, betSlipSubscriberSwitchValue)
    }

    /**
     * A ticketId that is null, not numeric or out of Int range is skipped with no error, so the
     * result can be shorter than placedTickets.
     */
    fun handleSubscribedIds(placedTickets: ArrayList<PlacedTickets>): List<Int> {
        val subscriptionIds = mutableListOf<Int>()
        placedTickets.forEach {
            val id = it.ticketId?.toIntOrNull()
            id?.let { subscriptionIds.add(it) }
        }
        return subscriptionIds.toMutableList()
    }

    /**
     * The image defaults to the error triangle when none is given; messageValue defaults to null.
     */
    private fun createBetSlipError(
        message: Int,
        messageValue: String? = null,
        image: Int? = null,
    ): BetSlipModelMessage {
        return BetSlipModelMessage(
            value = messageValue,
            message = message,
            image = image ?: R.drawable.ic_error_triangle
        )
    }

    /**
     * The result is bonus tax as a whole-number share of total tax. For example, 2.5 / 10 * 100
     * gives "25". The result is an empty string if either value is null or totalsTax is 0.0, which
     * avoids dividing by zero.
     */
    fun calculateBonusCover(bonusTax: Double?, totalsTax: Double?): String {
        return if (bonusTax != null && totalsTax != null && totalsTax != 0.0)
            // String.format without a locale uses the default locale, and %.0f rounds to the
            // nearest whole number.
            String.format("%.0f", (bonusTax / totalsTax) * 100)
        else
            ""
    }

    fun shouldShowTaxBonusInfo(bonusTax: Double?): Boolean {
        // The result is true only for a bonus tax above 0.0; null gives false.
        return bonusTax?.compareTo(0.0)?.let { it > 0 } ?: false
    }

    private fun handleMessages(
        hideMessage: Boolean,
        isFullScreenBetSlip: Boolean,
        nonCombinedError: NotCombinedSelections?,
    ): (BetSlipResponse) -> MutableList<Any> {
        val messagesHandler = messagesHandler(nonCombinedError, this, isFullScreenBetSlip, hideMessage)

        return messagesHandler
    }

    /**
     * The returned function yields messages only when the state type is Error, and an empty list
     * otherwise.
     */
    fun handleErrors(isFullScreenBetSlip: Boolean): (BetSlipResponse) -> ArrayList<BetSlipModelMessage> {
        val handler: (BetSlipResponse) -> ArrayList<BetSlipModelMessage> = { data: BetSlipResponse ->
            val errors = arrayListOf<BetSlipModelMessage>()
            if (data.state.type == BetSlipState.Error) {
                // Only the first error is examined; any later errors in the state produce no
                // message.
                val firstError = (data.state as? ErrorBetSlip)?.errors?.firstOrNull()
                // This when has no else, so a null first error or an unmatched type adds nothing.
                when (firstError) {
                    is AllSinglesOrAMultiple -> errors.add(
                        BetSlipModelMessage(
                            message = R.string.nothing_to_submit,
                            image = R.drawable.ic_info_blue
                        )
                    )

                    is NothingToSubmit -> errors.add(
                        createBetSlipError(R.string.nothing_to_submit)
                    )

                    is PlayerStakeLimitViolation -> errors.add(
                        createBetSlipError(R.string.bets_rejected, image = R.drawable.ic_info_blue)
                    )

                    is PlayerSuspended -> errors.add(
                        createBetSlipError(
                            R.string.bet_placement_suspended,
                            image = R.drawable.ic_error_triangle
                        )
                    )

                    is EmptySelections -> errors.add(
                        createBetSlipError(R.string.empty_selections_error)
                    )

                    is FailedCombinations -> {
                        // Only the first failed combination id is used. Every combination with
                        // that id then contributes its own error list.
                        val id = firstError.combinationIds?.firstOrNull()
                        val list = data.state.combinations?.filter { it.id == id }?.map { it.errors }
                        // One message is added for each matching combination error, so one
                        // FailedCombinations error can produce several messages. Error types not
                        // listed below are ignored.
                        list?.forEach { err ->
                            err?.forEach { error ->
                                when (error) {
                                    is BelowMinAmount -> errors.add(
                                        createBetSlipError(
                                            R.string.bets_rejected,
                                            image = R.drawable.ic_info_blue
                                        )
                                    )

                                    is AboveMaxPayout -> errors.add(
                                        createBetSlipError(
                                            R.string.bets_rejected,
                                            image = R.drawable.ic_info_blue
                                        )
                                    )

                                    is BelowMinCost -> errors.add(
                                        createBetSlipError(
                                            R.string.bets_rejected,
                                            image = R.drawable.ic_info_blue
                                        )
                                    )

                                    is BelowMinPrice -> errors.add(
                                        createBetSlipError(
                                            R.string.bets_rejected,
                                            image = R.drawable.ic_info_blue
                                        )
                                    )
                                    is BetInstanceLimitViolation -> errors.add(
                                        createBetSlipError(R.string.bets_rejected)
                                    )

                                    is FailedSelections -> errors.add(
                                        createBetSlipError(R.string.bets_rejected)
                                    )

                                    is InvalidAmount -> errors.add(
                                        createBetSlipError(R.string.bet_radio_error_message)
                                    )

                                    is NotCombinedSelections -> errors.add(
                                        BetSlipModelMessage(
                                            message = R.string.not_combine_selectionError,
                                            image = R.drawable.ic_vector_non_comb
                                        )
                                    )

                                    is RestrictedSingle -> errors.add(
                                        createBetSlipError(R.string.bet_radio_error_message)
                                    )

                                    else -> {}
                                }
                            }
                        }
                    }

                    is FundsLimitViolation -> errors.add(
                        BetSlipModelMessage(
                            message = R.string.loss_limit_reach,
                            image = R.drawable.ic_error_triangle,
                            action = BetSlipErrorActions.Limits,
                            buttonText = R.string.menu_settings,
                            isFullScreenBetSlip = isFullScreenBetSlip
                        )
                    )

                    is MaxSelections -> errors.add(
                        createBetSlipError(R.string.maximum_selection_error)
                    )

                    is MustLogin -> errors.add(
                        createBetSlipError(R.string.dialog_unauthorized_message)
                    )

                    is NotEnoughFunds -> errors.add(
                        BetSlipModelMessage(
                            message = R.string.not_enough_funds_betslip_error,
                            image = R.drawable.ic_error_triangle,
                            action = BetSlipErrorActions.Deposit,
                            buttonText = R.string.toolbar_user_deposit,
                            isFullScreenBetSlip = isFullScreenBetSlip
                        )
                    )

                    is TimeLimitViolation -> errors.add(
                        createBetSlipError(R.string.time_limit)
                    )

                    is Unknown -> errors.add(
                        createBetSlipError(R.string.bet_radio_error_message)
                    )

                    is PlayerDepositLimitUndefined -> errors.add(
                        BetSlipModelMessage(
                            message = R.string.player_deposit_error,
                            image = R.drawable.ic_error_triangle,
                            action = BetSlipErrorActions.Limits,
                            buttonText = R.string.menu_settings,
                            isFullScreenBetSlip = isFullScreenBetSlip
                        )
                    )
                }

            }

            errors
        }
        return handler
    }

    fun handleTotals(
        data: BetSlipResponse,
        bbEventId: String?,
    ): (ArrayList<Any>) -> BetSlipTotalsModel {
        return totalsHandler(data, bbEventId)
    }

    private fun handleAccumulator(
        data: BetSlipResponse,
        expandedKeyboardItem: String?,
        freeBetSelected: String? = null,
        nonCombinedError: BetSlipCombinationError?
    ): (MutableList<Any>) -> MutableList<Any> {
        val handler = accumulatorHandler(nonCombinedError, data, this, expandedKeyboardItem, freeBetSelected)
        return handler
    }

    // Not-combined error of the accumulator combination, if any
    fun handleNonCombine(data: BetSlipResponse) : NotCombinedSelections? {
        // Only the first accumulator combination is checked, and only its first error whose type
        // matches NotCombinedSelections.
        val nonCombine =
            data.state.combinations?.firstOrNull { it is BetSlipCombinationAccumulator }
                ?.errors?.firstOrNull { it.type == CombinationErrors.NotCombinedSelections.type }
        // Null is returned when there is no accumulator or no matching error, or when the matching
        // error is not a NotCombinedSelections instance.
        val nonCombinedError = nonCombine as? NotCombinedSelections
        return nonCombinedError
    }

    private fun handleMultiples(
        data: BetSlipResponse,
        expandedKeyboardItem: String?,
        expandSystems: Boolean,
        freeBetSelected: String?,
        nonCombinedError: BetSlipCombinationError?
    ): (MutableList<Any>) -> MutableList<Any> {
        return multiplesHandler(nonCombinedError, data, expandSystems, this, expandedKeyboardItem, freeBetSelected)
    }

    private fun handleBets(
        data: BetSlipResponse,
        expandedKeyboardItem: String?,
        freeBetSelected: String? = null,
        isFullScreenBetSlip: Boolean,
        nonCombinedError: NotCombinedSelections?,
        expandBBOptions: Set<String>,
    ): MutableList<Any>.() -> MutableList<Any> {
        return betsHandler(data, nonCombinedError, this, expandedKeyboardItem, freeBetSelected , isFullScreenBetSlip, expandBBOptions)
    }

    /**
     * Appends exactly one row to list and returns that same list, so calls can be chained on one
     * builder list.
     */
    fun handleSingleBetDefinition(
        list: ArrayList<Any>,
        combination: BetSlipCombinationSingle?,
        singleSelection: BetSlipSelectionSingle,
        data: BetSlipResponse,
        expandedKeyboardItem: String?,
        index: Int,
        sizeOfSelections: Int?,
        freeBetSelected: String?,
        isFullScreenBetSlip: Boolean,
        nonCombineList: List<String>?,
    ): ArrayList<Any> {
        // The keyboard flag is set when the expanded item equals the combination id. isFirst marks
        // index 0. A null sizeOfSelections counts as 0, so the banker is hidden for two or fewer
        // selections. isNonCombine stays null when no id list is given.
        list.add(
            BetSlipSingleModel(
                singleCombination = combination,
                singleSelection = singleSelection,
                isLocked = isBetSlipLocked(data),
                isKeyboardOpen = expandedKeyboardItem == combination?.id,
                isFirst = index == 0,
                isSingleBet = sizeOfSelections == 1,
                isFreeBetSelected = !freeBetSelected.isNullOrEmpty(),
                shouldNotShowBanker = (sizeOfSelections ?: 0) <= 2,
                isNonCombine = nonCombineList?.contains(singleSelection.id),
                swipeState = swipedStateMap[singleSelection.id] ?: SwipeState.initial,
                isFullScreenBetSlip = isFullScreenBetSlip,
                betSlipActionsConformer = betSlipActionsConformer as BetSlipActions,
                amount = combination?.amount ?: 0.0
            )
        )

        return list
    }

    /**
     * Appends a header, then, if the item is expanded, one row per bet instance, and then a
     * caption. For example, three bet instances give five rows when expanded and two when
     * collapsed.
     */
    fun handleBetBuilderBetDefinition(
        list: ArrayList<Any>,
        singleCombination: BetSlipCombinationSingle?,
        selection: BetSlipSelectionBetBuilder,
        data: BetSlipResponse,
        expandedKeyboardItem: String?,
        index: Int,
        sizeOfSelections: Int?,
        freeBetSelected: String?,
        isFullScreenBetSlip: Boolean,
        expandBBOptions: Set<String>,
        nonCombineList: List<String>?,
    ): ArrayList<Any> {
        // This nullable flag goes to the header, the item rows and the caption alike, so all three
        // show the same not-combined state.
        val nonCombine =  nonCombineList?.contains(selection.id)
        // A missing instance list counts as 0; the header warning appears only when exactly one
        // instance exists.
        val nonCompeItemCount = selection.betInstanceStates?.size ?: 0
        // An id found in expandBBOptions means collapsed, so the set lists the items to fold, not
        // the ones to open.
        val hideToggleBalloon = expandBBOptions.contains(singleCombination?.id)

        list.add(
            BetBuilderMultipleModel(
                selection,
                singleCombination,
                isBetSlipLocked(data),
                isKeyboardOpen = expandedKeyboardItem == singleCombination?.id,
                freeBetSelected,
                betSlipAccumulatorConformer,
                nonCombine,
                hasNotAccumulator = (sizeOfSelections ?: 0) <= 2,
                shouldShowWarning = nonCompeItemCount == 1,
                isExpanded = !hideToggleBalloon,
                isFirst = (index == 0),
            )
        )

        // When collapsed, the instance rows are skipped but the header and caption are still
        // added.
        if (!hideToggleBalloon) {
            selection.betInstanceStates?.forEachIndexed { compeIndex, betInstance ->
                list.add(
                    BetBuilderItemModel(
                        betInstanceState = betInstance,
                        selectionId = selection.id,
                        itemsSize = nonCompeItemCount,
                        currentItemIndex = compeIndex,
                        betSlipActionsConformer = betSlipActionsConformer as BetSlipActions,
                        isNonCombine = nonCombine,
                        isActive = selection.isActive
                    )
                )
            }
        }

        list.add(
            BetSlipBetBuilderTeamCaptionModel(
                amount = singleCombination?.amount,
                competitionContextSysname = selection.competitionContextSysname,
                betContextCaption = selection.betContextCaption,
                isSelected = selection.isActive,
                isNonCombine = nonCombine,
                combination = singleCombination,
                betSlipSelectionBetBuilder = selection,
                betSlipAccumulatorActions = betSlipAccumulatorConformer)
        )

        return list
    }

    /**
     * The slip is unlocked only in the Empty and Input states; every other type, Error and Delayed
     * included, locks the rows.
     */
    internal fun isBetSlipLocked(data: BetSlipResponse): Boolean {
        return !(data.state.type == BetSlipState.Empty || data.state.type == BetSlipState.Input)
    }

    /**
     * The returned callback records a swipe state for later rebuilds. A null pair is stored under
     * the empty-string key with SwipeState.initial.
     */
    fun handleSwipedItem(): (Pair<String, SwipeState>?) -> Unit {
        return { item ->
            val id = item?.first ?: ""
            val state = item?.second ?: SwipeState.initial
            swipedStateMap[id] = state
        }
    }

    /**
     * The returned callback both records the id as nextIterationRemovedItem and drops its swipe
     * state, so a later row with that id starts from SwipeState.initial.
     */
    fun removeSwipedItem(): (String?) -> Unit {
        return {
            nextIterationRemovedItem = it
            swipedStateMap.remove(it)
        }
    }

    companion object {
        const val ACCUMULATOR = "ACCUMULATOR"
    }

}
