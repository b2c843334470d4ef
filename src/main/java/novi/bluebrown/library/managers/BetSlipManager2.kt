/*
 * Keeps one server-side bet slip in step with the client. Each public action sends a request
 * through its own controller and passes the current betSlipId. The subscriptions made in observe()
 * send each controller's response into updateObservers. That method stores the latest
 * BetSlipResponse, publishes it on streamBetSlipModel, takes on a changed slip id, and joins a
 * socket channel for each selected market. A notification on one of those channels triggers a
 * throttled refresh over the socket, and its result also goes through updateObservers. Methods
 * that take callbacks, and the bet builder flows, add their own one-shot subscriptions on top of
 * observe().
 */
package novi.bluebrown.library.managers

import com.github.kittinunf.fuel.core.requests.DefaultBody
import com.velbetec.novilogger.managers.PrintLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import novi.bluebrown.library.account.controllers.BetBuilderController
import novi.bluebrown.library.account.models.BetBuilderToggleData
import novi.bluebrown.library.signalr.AccountNotification
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SingalRSBNotificationType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.signalr.requests.SignalRUpdateForChangesRequest
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.controllers.betslip.RebetController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2AcceptChangesController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2AckErrorController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2AckReceiptController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2AnswerReferralController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2ClearController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2GetBetslipController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2GetSharedBetSlipController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2QueryDelayedController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2QueryDelayedReferralController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2RemoveSelectionController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2SaveAmountController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2SelectHandlingOptController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2SubmitController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2ToggleActiveController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2ToggleBankerController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2ToggleController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2ToggleFreeBetController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2ToggleKeepSelectionController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2UpdateAcceptOddChangeController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2UpdateForChangesController
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlipBetBuilderClearItemController
import novi.bluebrown.library.sportsbook.internal.models.betslip2.SaveAmountsModel
import novi.bluebrown.library.sportsbook.internal.models.betslip2.SubmitModel
import novi.norbevel.library.sportsbook.internal.models.events.BetContextMode
import novi.bluebrown.library.sportsbook.internal.models.events.BetInstanceStateShare
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipErrorMessage
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipSaveAmountsResponse
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipShareDataModel
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipState
import novi.bluebrown.library.sportsbook.internal.models.events.HandlingOptions
import novi.norbevel.library.sportsbook.internal.models.events.OddsChangeStrategy
import novi.norbevel.library.sportsbook.internal.models.events.Selection
import novi.bluebrown.library.sportsbook.internal.models.events.SelectionShareBetBuilder
import novi.bluebrown.library.sportsbook.internal.models.events.SelectionShareSingle
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson

/**
 * With the no-argument constructor, betSlipId and recreate stay null until something sets them.
 */
class BetSlipManager2() {
    /**
     * Holds the last successful response. updateObservers replaces it and updateSaveAmount patches
     * it in place. The query helpers fall back to 0, an empty list or null while it is null.
     */
    private var lastUpdatedData: BetSlipResponse? = null
    /**
     * Every controller shares this handler. The two lambdas read recreate, betSlipId and
     * errorsDisplaySubject when they run, not when they are built. So values set later by the
     * secondary constructor or by replaceBetSlipId are the ones they use.
     */
    private val exceptionHandler =
        BetslipHttpExceptionHandler(removeBetSlipAndCreateNew(), displayBetSlipError())

    //region Signal R
    private val delayTime: Long = 1500
    /**
     * Throttle deadline for socket-triggered refreshes. It starts 1500 ms after construction, so
     * signals in that first window are ignored. After a refresh at t=10000 it becomes 11500: a
     * signal at 11000 is dropped, and one at 11600 goes through.
     */
    private var waitUntil: Long = System.currentTimeMillis() + delayTime
    //endregion

    var sheetState: BetSlipSheetState = BetSlipSheetState.UNKNOWN

    var viewId: String? = UUID.randomUUID().toString()

    //region Subjects
    val streamBetSlipModel: PublishSubject<BetSlipResponse> = PublishSubject.create()

    /**
     * Fed only through displayBetSlipError, which the shared exception handler calls.
     */
    val errorsDisplaySubject: PublishSubject<BetSlipErrorMessage> = PublishSubject.create()

    /**
     * Emits (compositeId, CLEAR_SINGLE) when removeBet drops one item. Emits (null, CLEAR_ALL)
     * from clearAllItems after any clear.
     */
    val streamClearBetSlipVirtuals: PublishSubject<Pair<String?, BetSlipSheetClear>> =
        PublishSubject.create()

    /**
     * Always emits true. This happens after every clear, and after a receipt acknowledgement whose
     * response has no bet context modes.
     */
    val betBuilderReset: PublishSubject<Boolean> = PublishSubject.create()

    //endregion

    //region Controllers
    private val getBetslipController: BetSlip2GetBetslipController =
        BetSlip2GetBetslipController(exceptionHandler)
    private val betSlipToggleController: BetSlip2ToggleController =
        BetSlip2ToggleController(exceptionHandler)
    private val betSlipClearController: BetSlip2ClearController =
        BetSlip2ClearController(exceptionHandler)
    private val betSlipRemoveController: BetSlip2RemoveSelectionController =
        BetSlip2RemoveSelectionController(exceptionHandler)
    private val betSlipSubmitController: BetSlip2SubmitController =
        BetSlip2SubmitController(
            exceptionHandler
        )
    private val betSlipSaveAmountController: BetSlip2SaveAmountController =
        BetSlip2SaveAmountController(exceptionHandler)
    private val betSlipAcceptChangesController: BetSlip2AcceptChangesController =
        BetSlip2AcceptChangesController(exceptionHandler)
    private val betSlipAcknowledgeErrorController: BetSlip2AckErrorController =
        BetSlip2AckErrorController(exceptionHandler)
    private val betSlipAcknowledgeReceiptController: BetSlip2AckReceiptController =
        BetSlip2AckReceiptController(exceptionHandler)
    private val betSlipBetBuilderClearItem: BetSlipBetBuilderClearItemController =
        BetSlipBetBuilderClearItemController(exceptionHandler)
    private val betSlipBankerController: BetSlip2ToggleBankerController =
        BetSlip2ToggleBankerController(exceptionHandler)
    private val betSlipFreeBetController: BetSlip2ToggleFreeBetController =
        BetSlip2ToggleFreeBetController(exceptionHandler)
    private val betSlipAnswerReferralController: BetSlip2AnswerReferralController =
        BetSlip2AnswerReferralController(exceptionHandler)
    private val betSlipKeepSelectionsController: BetSlip2ToggleKeepSelectionController =
        BetSlip2ToggleKeepSelectionController(exceptionHandler)
    private val betSlipQueryDelayedController: BetSlip2QueryDelayedController =
        BetSlip2QueryDelayedController(exceptionHandler)
    private val betSlipQueryDelayedReferralController: BetSlip2QueryDelayedReferralController =
        BetSlip2QueryDelayedReferralController(exceptionHandler)
    private val betSlipSelectionsController: BetSlip2ToggleActiveController =
        BetSlip2ToggleActiveController(exceptionHandler)
    private val betSlipUpdateController: BetSlip2UpdateForChangesController =
        BetSlip2UpdateForChangesController(exceptionHandler)
    private val betSlipUpdateOddChange: BetSlip2UpdateAcceptOddChangeController =
        BetSlip2UpdateAcceptOddChangeController(exceptionHandler)
    /**
     * Created on first use. observe() never subscribes to its response. Only the one-shot
     * subscriptions in toggleBetBuilder, disableBetBuilder and clearBetBuilderContext react to its
     * results.
     */
    private val betBuilderController by lazy { BetBuilderController(exceptionHandler) }
    private var betSlipRebetController: RebetController = RebetController(exceptionHandler)
    private val getSharedBetSlipController: BetSlip2GetSharedBetSlipController =
        BetSlip2GetSharedBetSlipController(exceptionHandler)

    private val selectHandlingOptions: BetSlip2SelectHandlingOptController =
        BetSlip2SelectHandlingOptController(exceptionHandler)

    //endregion

    //region Disposable's
    private val lock = ReentrantLock()
    /**
     * observe() replaces this with a fresh composite. dispose() disposes whichever composite is
     * current, so calling observe() again afterwards starts a working set.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * The single subscription to the socket stream. Each updateObservers call disposes it and
     * creates it again for the new subscriber list.
     */
    private var signalRDisposable: Disposable? = null
    /**
     * Channels joined for the markets of the current selections. updateObservers clears and
     * rebuilds the list, and a contains check keeps equal subscribers from being added twice.
     */
    private var signalRSubscribers: MutableList<SocketSubscriber>? = mutableListOf()
    private var clearSingleDisposable: Disposable? = null
    private var clearDisposableBetBuilder: Disposable? = null

    /**
     * Shared by the socket subscription in observeBetBuilderSubscription and the one-shot
     * controller subscriptions. Disposing through this field reaches only the subscription
     * assigned to it last.
     */
    private var betBuilderDisposable: Disposable? = null
    private var getSharedBetSlipDisposable: Disposable? = null
    //endregion

    private val betSlipMarketOfferChangeType: SingalRSBNotificationType =
        SingalRSBNotificationType.MarketOfferChange

    /**
     * Its type decides which decoding branch updateBetSlip uses for socket payloads.
     */
    private val deserializer =
        DeserializeConformer(DeserializeConformer.Type.DeserializeJson)

    var json: Json = Json {
        this.ignoreUnknownKeys = true
    }

    private var betSlipBetType: BetSlipBetType = BetSlipBetType.MULTIPLE_BET_BETSLIP

    fun getBetSlipBetType(): BetSlipBetType {
        return betSlipBetType
    }

    /**
     * Every request carries this id. It is set by the secondary constructor and by
     * replaceBetSlipId. While it is null, updateBetSlip(false) sends nothing.
     */
    private var betSlipId: String? = null

    /**
     * Takes the id from a successful result and stores the recreate action. It then pushes the
     * initial response through updateObservers, which also joins the socket channels. If the
     * result is a failure, betSlipId stays null and updateObservers returns without changes.
     */
    constructor(betSlipResponse: Result<BetSlipResponse>, recreateAction: (String?) -> Unit) : this() {
        betSlipResponse.getOrNull()?.let { data -> betSlipId = data.id }
        recreate = recreateAction
        updateObservers(betSlipResponse)
    }

    /**
     * Set only by the secondary constructor. When null, removeBetSlipAndCreateNew does nothing.
     */
    private var recreate: ((String?) -> Unit)? = null
    /**
     * Returns a lambda for the exception handler. The lambda passes the current betSlipId to the
     * recreate action.
     */
    private fun removeBetSlipAndCreateNew(): (Unit) -> Unit = {
        recreate?.invoke(betSlipId)
    }

    /**
     * Returns a lambda that forwards an error message to errorsDisplaySubject.
     */
    private fun displayBetSlipError(): (BetSlipErrorMessage) -> Unit = { message ->
        errorsDisplaySubject.onNext(message)
    }

    /**
     * Starts the cache socket and subscribes to every controller's response except the bet builder
     * and shared bet slip controllers. Error callbacks are empty, so a failed stream just stops
     * delivering.
     */
    fun observe() {
        WebSocketManager.shared(HubType.cacheSBCore).startWebSocket()
        // A new composite is needed because a disposed CompositeDisposable disposes anything added
        // to it later.
        disposable = CompositeDisposable()

        val getBetSlip =
            getBetslipController.response.subscribe({ updateObservers(it) }, { })

        val toggleObservers =
            betSlipToggleController.response.subscribe({ updateObservers(it) }, { })

        val clearObservers = betSlipClearController.response
            .subscribe({ betSlipClearResponse ->
                clearAllItems()
                // Channels are left and CLEAR_ALL is emitted before updateObservers runs. That way
                // the channels joined for the new, emptied state are not removed straight after
                // being joined.
                updateBetBuilder()
                updateObservers(betSlipClearResponse)
            }, { })

        val removeObservers =
            betSlipRemoveController.response.subscribe({ updateObservers(it) }, { })

        val submitObservers =
            betSlipSubmitController.response.subscribe({ updateObservers(it) }, { })

        // Save-amount responses have their own type. They patch the stored slip instead of
        // replacing it.
        val saveAmountObservers = betSlipSaveAmountController.response
            .subscribe({ response -> updateSaveAmount(response) }, { })

        val acceptChangesObservers = betSlipAcceptChangesController.response
            .subscribe({ updateObservers(it) }, { })

        // The acknowledgement handlers run replaceBetSlipId before updating, because acknowledging
        // can return a slip with a different id.
        val acknowledgeErrorObservers = betSlipAcknowledgeErrorController.response
            .subscribe({ acknowledgeErrorResponse(it) }, { })

        val acceptReceiptObservers = betSlipAcknowledgeReceiptController.response
            .subscribe({ acknowledgeReceiptResponse(it) }, { })

        val bankerObservers =
            betSlipBankerController.response.subscribe({ updateObservers(it) }, { })

        val freeBetObservers =
            betSlipFreeBetController.response.subscribe({ updateObservers(it) }, { })

        val referralResponse = betSlipAnswerReferralController.response
            .subscribe({ updateObservers(it) }, { })

        val keepSelection = betSlipKeepSelectionsController.response
            .subscribe({ updateObservers(it) }, { })

        val queryDelay = betSlipQueryDelayedController.response
            .subscribe({ updateObservers(it) }, { })

        val queryDelayedReferral = betSlipQueryDelayedReferralController.response
            .subscribe({ updateObservers(it) }, { })

        val selections = betSlipSelectionsController.response
            .subscribe({ updateObservers(it) }, { })

        val updateBetSlip =
            betSlipUpdateController.response.subscribe({ updateObservers(it) }, { })

        val updateOddsChange =
            betSlipUpdateOddChange.response.subscribe({ updateObservers(it) }, { })
        val ticketID =
            betSlipBetBuilderClearItem.response
                .subscribe({ updateObservers(it) }, { })

        val rebet = betSlipRebetController.response.subscribe({ updateObservers(it) }, { })

        val selectHandlingOpts = selectHandlingOptions.response
            .subscribe({ updateObservers(it) }, { })

        this.disposable.add(toggleObservers)
        this.disposable.add(clearObservers)
        this.disposable.add(getBetSlip)
        this.disposable.add(removeObservers)
        this.disposable.add(submitObservers)
        this.disposable.add(saveAmountObservers)
        this.disposable.add(acceptChangesObservers)
        this.disposable.add(acknowledgeErrorObservers)
        this.disposable.add(acceptReceiptObservers)
        this.disposable.add(referralResponse)
        this.disposable.add(bankerObservers)
        this.disposable.add(freeBetObservers)
        this.disposable.add(keepSelection)
        this.disposable.add(queryDelay)
        this.disposable.add(selections)
        this.disposable.add(updateBetSlip)
        this.disposable.add(ticketID)
        this.disposable.add(updateOddsChange)
        this.disposable.add(rebet)
        this.disposable.add(selectHandlingOpts)
        this.disposable.add(queryDelayedReferral)
    }

    /**
     * A failed or null result passes null to replaceBetSlipId, so betSlipId becomes null.
     * updateObservers then returns early on the same failure.
     */
    private val acknowledgeReceiptResponse: (Result<BetSlipResponse>?) -> Unit = {
        replaceBetSlipId(it?.getOrNull())
        if (it?.getOrNull()?.betContextModes.isNullOrEmpty()) {
            // With no bet context modes left after a receipt, listeners are told to reset the bet
            // builder. A null list counts as empty here.
            updateBetBuilder()
        }
        it?.let { model -> updateObservers(model) }
    }

    private val acknowledgeErrorResponse: (Result<BetSlipResponse>?) -> Unit = {
        replaceBetSlipId(it?.getOrNull())
        it?.let { model -> updateObservers(model) }
    }

    /**
     * Tells BetSlipManagerHandler the old and new ids first, then stores the new one. Example: old
     * "A" and response id "B" give replaceBetSlipId("A", "B"), and betSlipId becomes "B". A null
     * response stores null.
     */
    private fun replaceBetSlipId(data: BetSlipResponse?) {
        BetSlipManagerHandler.replaceBetSlipId(betSlipId, data?.id)
        betSlipId = data?.id
    }

    /**
     * The result arrives only through the clear subscription in observe() and any one-shot clear
     * subscriptions that are active.
     */
    fun clear() {
        betSlipClearController.initRequest(betSlipId)
        betSlipClearController.fetchData()
    }

    /**
     * One-shot clear that runs the callback only for a successful response. The local reset runs
     * even on failure. Any earlier pending subscription from this method is disposed first. If
     * observe() is active, its own clear subscription also handles the same response.
     */
    fun clearWithCallback(callBack: ((BetSlipResponse) -> Unit)) {
        clearSingleDisposable?.dispose()
        clearSingleDisposable = betSlipClearController.response.subscribe({ betSlipClear ->
            clearAllItems()
            updateBetBuilder()
            betSlipClear.getOrNull()?.let {
                callBack.invoke(it)
            }
            // Disposes itself after the first emission, so later clears do not call this callback
            // again.
            clearSingleDisposable?.dispose()
        }, { })
        betSlipClearController.initRequest(betSlipId)
        betSlipClearController.fetchData()
    }

    /**
     * A null strategy sends a null type.
     */
    fun updateOddsChange(betSlipOddChange: OddsChangeStrategy?) {
        betSlipUpdateOddChange.initRequest(betSlipOddChange?.type, betSlipId)
        betSlipUpdateOddChange.fetchData()
    }

    /**
     * Kotlin's toString on a null Int gives the text "null", which is what gets sent in that case.
     */
    fun applyRebet(ticketId: Int?) {
        betSlipRebetController.initRequest(ticketId.toString(), betSlipId)
        betSlipRebetController.fetchData()
    }

    /**
     * Empties only the local list. Channels already joined stay joined on the socket.
     */
    fun clearSubscribers() {
        signalRSubscribers?.clear()
    }

    /**
     * True only when a bet context mode with this id has isBetBuilder set to true. A null flag
     * counts as false.
     */
    fun isEventInBBMode(eventId: String): Boolean {
        return lastUpdatedData?.betContextModes?.find { it.betContextId == eventId && it.isBetBuilder == true } != null
    }

    fun toggleItemController(
        betContextId: Int?,
        price: Double?,
        marketInstanceId: String?,
        betInstanceId: String?
    ) {
        // No request is sent without a price, market instance and bet instance. betContextId may
        // be null.
        if (price == null || marketInstanceId == null || betInstanceId == null) return
        betSlipToggleController.initRequest(
            betContextId,
            price,
            marketInstanceId,
            betInstanceId,
            betSlipId
        )
        betSlipToggleController.fetchData()
    }

    fun removeBet(
        selectionId: String?,
        compositeId: String?,
        marketId: Int?,
        marketInstanceId: String?
    ) {
        // Leaves the market channel only when exactly one tracked subscriber has this key. With
        // zero matches or two or more matches, the channel stays joined.
        val subscribers = signalRSubscribers?.filter { it.key == marketInstanceId }
        if (subscribers?.size == 1) {
            subscribers.firstOrNull()
                ?.let { WebSocketManager.shared(HubType.cacheSBCore).leaveSubscriber(it) }
        }
        // The single-item clear is emitted at once, before the removal request gets its response.
        clearItem(compositeId)
        betSlipRemoveController.initRequest(selectionId, marketId, betSlipId)
        betSlipRemoveController.fetchData()
    }

    /**
     * Sends each combination's id and amount. A null combination list sends an empty list.
     */
    fun submit(model: BetSlipResponse) {
        val point =
            model.state.combinations?.map { combination -> SubmitModel(combination.id, combination.amount) }
                ?: listOf()
        betSlipSubmitController.initRequest(point, betSlipId)
        betSlipSubmitController.fetchData()
    }

    /**
     * A null combination id sends nothing. Otherwise a single-entry list is sent.
     */
    fun saveAmount(combinationId: String?, price: Double) {
        if (combinationId == null) return
        val combinationAmounts = arrayListOf(SaveAmountsModel(combinationId, price))
        betSlipSaveAmountController.initRequest(combinationAmounts, betSlipId)
        betSlipSaveAmountController.fetchData()
    }

    fun acceptChanges() {
        betSlipAcceptChangesController.initRequest(betSlipId)
        betSlipAcceptChangesController.fetchData()
    }

    fun acknowledgeError() {
        betSlipAcknowledgeErrorController.initRequest(betSlipId)
        betSlipAcknowledgeErrorController.fetchData()
    }

    /**
     * Defaults to not keeping selections after the receipt.
     */
    fun acknowledgeReceipt(shouldKeepSelections: Boolean = false) {
        betSlipAcknowledgeReceiptController.initRequest(shouldKeepSelections, betSlipId)
        betSlipAcknowledgeReceiptController.fetchData()
    }

    fun banker(selectionId: String) {
        betSlipBankerController.initRequest(selectionId, betSlipId)
        betSlipBankerController.fetchData()
    }

    fun freeBet(freeBetId: String?) {
        betSlipFreeBetController.initRequest(freeBetId, betSlipId)
        betSlipFreeBetController.fetchData()
    }

    fun queryDelayed() {
        betSlipQueryDelayedController.initRequest(betSlipId)
        betSlipQueryDelayedController.fetchData()
    }

    fun queryDelayedReferral() {
        betSlipQueryDelayedReferralController.initRequest(betSlipId)
        betSlipQueryDelayedReferralController.fetchData()
    }

    fun selectHandlingOption(data: HandlingOptions) {
        selectHandlingOptions.initRequest(data, betSlipId)
        selectHandlingOptions.fetchData()
    }

    fun selections(selectionId: String) {
        betSlipSelectionsController.initRequest(selectionId, betSlipId)
        betSlipSelectionsController.fetchData()
    }

    /**
     * With isFromSignal set, the slip is fetched over the socket, subject to the throttle, and
     * decoded here. Otherwise a normal request goes through getBetslipController, and its response
     * reaches updateObservers via observe().
     */
    fun updateBetSlip(isFromSignal: Boolean = false) {
        if (isFromSignal) {
            // Signal refreshes inside the throttle window are dropped, not queued.
            if (!isUpdateAvailable()) return
            // The window starts when the request is sent, not when its response arrives.
            updateData()
            // Fetch the current bet slip over SignalR and deserialize it with the configured deserializer
            val request = SignalRUpdateForChangesRequest(
                betSlipId!!
            )
            WebSocketManager.shared(HubType.cacheSBCore).requestMethod(request) {
                if (it.isFailure) return@requestMethod
                val resultLiveData = it.getOrNull()
                if (resultLiveData == null || resultLiveData.isJsonNull) return@requestMethod
                // Wraps the socket payload's JSON text in a body, so both decoding branches can
                // read it as bytes or as a stream.
                val body = DefaultBody({ resultLiveData.toString().byteInputStream() })
                // A decoding exception becomes Result.failure. updateObservers ignores that, so
                // the last good state stays in place.
                val betSlipListResponse: Result<BetSlipResponse> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val jsonString = String(body.toByteArray(), Charsets.UTF_8)
                            val format = DeserializeJson.json
                            Result.success(
                                format.decodeFromString(
                                    format.serializersModule.serializer<BetSlipResponse>(),
                                    jsonString
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                // Runs inside the socket callback, so updateObservers may run on whatever thread
                // the socket manager uses. The lock covers that case.
                updateObservers(betSlipListResponse)
            }

        } else {
            // Nothing is fetched while betSlipId is null.
            betSlipId?.let { id ->
                getBetslipController.initRequest(id)
                getBetslipController.fetchData()
            }
        }
    }

    /**
     * Disposes only the controller subscriptions. The socket subscriptions and channel memberships
     * held in the other fields stay active.
     */
    fun dispose() {
        this.disposable.dispose()
    }

    /**
     * Joins a bet builder channel for one event. When a real, non-fake notification arrives on it,
     * the manager leaves the channel and turns bet builder off for that context. That in turn
     * clears the slip.
     */
    fun observeBetBuilderSubscription(eventId: String?) {
        betBuilderDisposable?.dispose()
        // A null eventId leaves the field null, so nothing is joined or subscribed.
        signalRBetBuilderSubScribe = eventId?.let {
            SocketSubscriber(
                "Bet-Slip",
                eventId,
                AccountNotification.betBuilder.type,
                HubType.cache,
                0,
                2000L
            )
        }
        signalRBetBuilderSubScribe?.let { subscriber ->
            WebSocketManager.shared(HubType.cacheSBCore).joinAtChannel(signalRBetBuilderSubScribe!!)
            betBuilderDisposable =
                WebSocketManager.streamSignalR.subscribe { sub ->
                    if (sub == signalRBetBuilderSubScribe && !WebSocketManager.shared(HubType.cacheSBCore).isFakeUpdate) {
                        clearBetBuilderSubscription()
                        // This call reassigns betBuilderDisposable to a controller subscription.
                        // The socket subscription created here is then no longer held by that
                        // field.
                        eventId?.let { clearBetBuilderContext(true, it) }
                    }
                }
        }
    }


    /**
     * Counts all selections of the last state, single and bet builder alike. Returns 0 when there
     * is no data.
     */
    fun getBetSlipSelectionsSize(): Int {
        return lastUpdatedData?.state?.selections?.size ?: 0
    }

    fun getLatestUpdatedData(): BetSlipResponse? {
        return lastUpdatedData
    }

    fun setBetSlipBetType(screenSate: BetSlipBetType) {
        this.betSlipBetType = screenSate
    }

    /**
     * Subscribes once to the bet builder response before sending the toggle request. The success
     * handler updates the slip, reports the new context modes, runs the callback and then disposes
     * itself. Failures call neither callback.
     */
    fun toggleBetBuilder(
        eventID: Int?,
        callBack: (() -> Unit)? = null,
        callBackUpdateEvent: ((ArrayList<BetContextMode>?) -> Unit)? = null
    ) {
        betBuilderDisposable = betBuilderController.response.subscribe({
            updateObservers(it)
            callBackUpdateEvent?.invoke(it.getOrNull()?.betContextModes)
            callBack?.invoke()
            betBuilderDisposable?.dispose()
        }, { })
        betBuilderController.initRequest(eventID, betSlipId)
        betBuilderController.fetchData()
    }

    /**
     * Toggles bet builder for the event, given as a string and sent as an Int or null. On the
     * response, it clears the slip, re-adds the given bet through BetSlipManagerHandler and leaves
     * the bet builder channel. It then reports the context modes and runs the callback.
     */
    fun disableBetBuilder(
        it: BetBuilderToggleData,
        callBack: (() -> Unit)? = null,
        callBackUpdateEvent: ((ArrayList<BetContextMode>?) -> Unit)? = null
    ) {
        betBuilderDisposable = betBuilderController.response.subscribe({ result ->
            clearBetSlipAndToggleBet(it)
            clearBetBuilderSubscription()
            callBackUpdateEvent?.invoke(result.getOrNull()?.betContextModes)
            callBack?.invoke()
            betBuilderDisposable?.dispose()
        }, { })
        betBuilderController.initRequest(it.eventId?.toIntOrNull(), betSlipId)
        betBuilderController.fetchData()
    }

    fun answerReferral(answer: Boolean?) {
        betSlipAnswerReferralController.initRequest(answer, betSlipId)
        betSlipAnswerReferralController.fetchData()
    }

    fun setClosedBetslipState() {
        sheetState = BetSlipSheetState.CLOSE
    }

    fun setOpenBetSlipState() {
        sheetState = BetSlipSheetState.OPEN
    }

    fun deleteBetBuilderItem(betInstanceId: String?, selectionId: String?) {
        betSlipBetBuilderClearItem.initRequest(selectionId, betInstanceId, betSlipId)
        betSlipBetBuilderClearItem.fetchData()
    }

    /**
     * Loads a shared slip by hash into the current slip. The response goes through
     * updateObservers, and the subscription ends after the first emission.
     */
    fun getShareBetSlip(hashValue: String?, callBack: ((BetSlipResponse) -> Unit)?) {
        getSharedBetSlipDisposable?.dispose()
        getSharedBetSlipDisposable = getSharedBetSlipController.response.subscribe({
            updateObservers(it)
            getSharedBetSlipDisposable?.dispose()
        }, { })
        getSharedBetSlipController.initRequest(hashValue, betSlipId)
        getSharedBetSlipController.fetchData()
    }

    fun getBetSlipId(): String? {
        return betSlipId
    }

    /**
     * Builds the share payload from the last state. Bet builder selections keep all their instance
     * pairs, single selections keep one pair each, and other selection kinds add nothing. With no
     * data, both lists are empty.
     */
    fun getBetSlipModelForShare(): BetSlipShareDataModel {
        val betBuilder = arrayListOf<SelectionShareBetBuilder>()
        val single = arrayListOf<SelectionShareSingle>()
        lastUpdatedData?.state?.selections?.forEach { selection ->
            when (selection) {
                is BetSlipSelectionBetBuilder -> {
                    val betInstanceStates =
                        selection.betInstanceStates?.map { BetInstanceStateShare(it.marketInstanceId, it.betInstanceId) }
                            ?: listOf()
                    val model = SelectionShareBetBuilder(
                        "SharedBetslipSelectionPayload.BetBuilder",
                        selection.betContextId,
                        betInstanceStates
                    )
                    betBuilder.add(model)
                }
                is BetSlipSelectionSingle -> {
                    val instance = selection.betInstanceState
                    val model = SelectionShareSingle(
                        "SharedBetslipSelectionPayload.Single",
                        selection.betContextId,
                        BetInstanceStateShare(instance?.marketInstanceId, instance?.betInstanceId)
                    )
                    single.add(model)
                }
            }
        }
        return BetSlipShareDataModel(single, betBuilder)
    }

    /**
     * Lists the ids of contexts whose isBetBuilder is true. Null ids and null flags are left out.
     */
    fun eventsOnBB(): List<String> {
        return lastUpdatedData?.betContextModes?.mapNotNull {
            if (it.isBetBuilder == true) {
                it.betContextId
            } else {
                null
            }
        } ?: listOf()
    }

    /**
     * Finds the first single selection whose bet instance id matches. Bet builder selections never
     * match. A null argument matches a single selection whose id is null.
     */
    fun getSelection(betInstanceId: String?): BetSlipSelectionSingle? {
        return lastUpdatedData?.state?.selections?.firstOrNull { selections ->
            if (selections is BetSlipSelectionSingle) {
                selections.betInstanceState?.betInstanceId == betInstanceId
            } else {
                false
            }
        }.let {
            // The search already returns a single selection or null. This safe cast only narrows
            // the Selection type.
            it as? BetSlipSelectionSingle
        }

    }

    /**
     * Copies the financials and amount into each combination whose id matches. Unmatched ids are
     * skipped. It then sets the totals and re-emits the same stored object. Nothing is emitted
     * when no slip is stored.
     */
    private fun updateSaveAmount(data: BetSlipSaveAmountsResponse?) {
        data?.combinationFinancials?.forEach { combinationFinancial ->
            lastUpdatedData?.state?.combinations?.find { it.id == combinationFinancial.combinationId }
                ?.saveAmounts(
                    combinationFinancial.financials,
                    combinationFinancial.amount
                )
        }
        lastUpdatedData?.state?.setTotals(data?.totals)
        lastUpdatedData?.let { streamBetSlipModel.onNext(it) }
    }

    /**
     * Gathers the bet instance ids that count as selected. A single selection gives its own id. A
     * bet builder selection gives its ids only when its context has a mode with isBetBuilder true.
     * Example: a single with id "1" plus a builder with "2" and "3" in a builder-mode context
     * gives {"1","2","3"}, and the same builder outside builder mode gives {"1"}.
     */
    private fun extractBetInstanceIds(
        selections: ArrayList<Selection>?,
        betContextModes: ArrayList<BetContextMode>?
    ): MutableSet<String> {
        return selections?.flatMap { selection ->
            when (selection) {
                is BetSlipSelectionSingle -> {
                    listOfNotNull(selection.betInstanceState?.betInstanceId)
                }
                is BetSlipSelectionBetBuilder -> {
                    val betBuilderMode = betContextModes?.find {
                        it.betContextId == selection.betContextId && it.isBetBuilder == true
                    }
                    // Duplicate ids across selections collapse when the list is turned into a set
                    // below.
                    return@flatMap if (betBuilderMode != null) {
                        selection.betInstanceStates?.mapNotNull {
                            return@mapNotNull it.betInstanceId
                        } ?: mutableSetOf()
                    } else {
                        mutableSetOf()
                    }
                }
            }
        }?.toMutableSet() ?: mutableSetOf()
    }

    //region Signal R

    private fun updateObservers(response: Result<BetSlipResponse>?) {
        // Every path that receives a full slip passes through here. The lock keeps two responses
        // from interleaving the state swap and the channel rebuild.
        try {
            lock.lock()
            // A failed or null result changes nothing. The early return still goes through
            // finally, so the lock is released.
            val data = response?.getOrNull() ?: return
            lastUpdatedData = data
            BetSlipManagerHandler.postSelectedIds(
                extractBetInstanceIds(
                    data.state.selections,
                    data.betContextModes
                )
            )
            streamBetSlipModel.onNext(data)
            // lastUpdatedData was just set to data, so this compares the response id with the
            // stored id.
            if (lastUpdatedData?.id != betSlipId) replaceBetSlipId(data)
            // The list is rebuilt from the new selections. Channels for markets that are no longer
            // selected are not left here; that happens in removeBet and clearAllItems.
            signalRSubscribers?.clear()
            val selections: ArrayList<Selection>? = data.state.selections
            selections?.forEach { selection ->
                when (selection) {
                    is BetSlipSelectionSingle -> {
                        selection.betInstanceState?.marketInstanceId?.let {
                            // When the context id is not an integer, return@forEach skips this
                            // selection, so no channel is joined for it.
                            val subscriber = SocketSubscriber(
                                "Bet-Slip",
                                it,
                                betSlipMarketOfferChangeType.toString(),
                                HubType.cacheSBCore,
                                selection.betContextId?.toIntOrNull() ?: return@forEach,
                                2000L
                            )
                            if (signalRSubscribers?.contains(subscriber) == false) signalRSubscribers?.add(
                                subscriber
                            )
                            WebSocketManager.shared(HubType.cacheSBCore).joinAtChannel(subscriber)
                        }
                    }
                    is BetSlipSelectionBetBuilder -> {
                        // Inside this loop, return@forEach skips only the current instance, not
                        // the whole selection.
                        selection.betInstanceStates?.forEach { instance ->
                            instance.marketInstanceId?.let {
                                val subscriber = SocketSubscriber(
                                    "Bet-Slip",
                                    it,
                                    betSlipMarketOfferChangeType.toString(),
                                    HubType.cacheSBCore,
                                    selection.betContextId?.toIntOrNull() ?: return@forEach,
                                    2000L
                                )
                                if (signalRSubscribers?.contains(subscriber) == false) signalRSubscribers?.add(
                                    subscriber
                                )
                                WebSocketManager.shared(HubType.cacheSBCore)
                                    .joinAtChannel(subscriber)
                            }
                        }
                    }
                }
            }
            // Only the newest socket subscription should react, so the previous one is disposed
            // before it is replaced.
            signalRDisposable?.dispose()
            // A notification triggers a throttled socket refresh only when it belongs to a tracked
            // market and the slip is not in the Receipt, Delayed or Error state. It checks
            // lastUpdatedData when the notification arrives, not when the subscription was made.
            signalRDisposable =
                WebSocketManager.streamSignalR
                    .subscribe { subscriber ->
                        if (signalRSubscribers?.contains(subscriber) == true && lastUpdatedData?.state?.type != BetSlipState.Receipt && lastUpdatedData?.state?.type != BetSlipState.Delayed && lastUpdatedData?.state?.type != BetSlipState.Error) {
                            updateBetSlip(true)
                        }
                    }
        } catch (ex: Exception) {
            // Any exception during the update is logged and not rethrown, so callers and streams
            // never see it.
            PrintLogger.simpleLog("Betslip", ex.message.toString())
        } finally {
            // The lock is released on every path, including the early return for a failed
            // response.
            lock.unlock()
        }
    }

    /**
     * The bet builder channel for the last event passed to observeBetBuilderSubscription, or null.
     */
    private var signalRBetBuilderSubScribe: SocketSubscriber? = null

    /**
     * Leaves the bet builder channel but keeps the reference. Leaving again later reuses the same
     * subscriber.
     */
    private fun clearBetBuilderSubscription() {
        signalRBetBuilderSubScribe?.let {
            WebSocketManager.shared(HubType.cacheSBCore).leaveSubscriber(it)
        }
    }

    /**
     * Only notifies listeners. The removal itself is done by the controller request in removeBet.
     */
    private fun clearItem(compositeId: String?) {
        streamClearBetSlipVirtuals.onNext(Pair(compositeId, BetSlipSheetClear.CLEAR_SINGLE))
    }

    /**
     * Leaves every tracked market channel, then tells listeners to clear all items. The list
     * itself is emptied on the next updateObservers.
     */
    private fun clearAllItems() {
        signalRSubscribers?.forEach {
            WebSocketManager.shared(HubType.cacheSBCore).leaveSubscriber(it)
        }
        streamClearBetSlipVirtuals.onNext(Pair(null, BetSlipSheetClear.CLEAR_ALL))
    }

    private fun updateBetBuilder() {
        betBuilderReset.onNext(true)
    }

    /**
     * One-shot clear that runs whether or not the response succeeded. After the local reset it
     * re-adds the bet described by the toggle data through BetSlipManagerHandler.
     */
    private fun clearBetSlipAndToggleBet(it: BetBuilderToggleData) {
        clearDisposableBetBuilder?.dispose()
        clearDisposableBetBuilder = betSlipClearController.response.subscribe({ _ ->
            clearAllItems()
            updateBetBuilder()
            BetSlipManagerHandler.toggleBet(
                it.betContextId, it.price,
                it.marketInstanceId, it.betInstanceId
            )
            clearDisposableBetBuilder?.dispose()
        }, { })
        betSlipClearController.initRequest(betSlipId)
        betSlipClearController.fetchData()
    }

    /**
     * Toggles bet builder for the context, whose id becomes an Int or null, and clears the whole
     * slip on any response. withMessage is not read.
     */
    private fun clearBetBuilderContext(withMessage: Boolean = false, betContextId: String) {
        betBuilderDisposable = betBuilderController.response.subscribe({
            clear()
            betBuilderDisposable?.dispose()
        }, { })
        betBuilderController.initRequest(betContextId.toIntOrNull(), betSlipId)
        betBuilderController.fetchData()
    }

    //region Helper methods
    private fun updateData() {
        // Pushes the throttle deadline delayTime milliseconds past now.
        waitUntil = System.currentTimeMillis() + delayTime
    }

    /**
     * Strictly after the deadline. A check at exactly waitUntil still returns false.
     */
    private fun isUpdateAvailable(): Boolean {
        return waitUntil < System.currentTimeMillis()
    }
    //endregion
}
