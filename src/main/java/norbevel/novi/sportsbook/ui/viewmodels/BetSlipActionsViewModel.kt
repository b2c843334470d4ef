package norbevel.novi.sportsbook.ui.viewmodels

import android.view.Window
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import novi.bluebrown.library.managers.BetSlipBetType
import novi.bluebrown.library.managers.BetSlipManager2
import novi.bluebrown.library.managers.BetSlipManagerHandler
import novi.bluebrown.library.managers.BetSlipSheetState

/**
 * The bet slip actions the screens start: toggling bets, clearing the slip, loading a shared slip,
 * and the slip state that moves the floating buttons or opens the full screen slip.
 */
class BetSlipActionsViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    private val fabsBottomMargin = MutableLiveData<Int>()
    private val fullScreenSheetState = MutableLiveData<Triple<ViewBinding?, Window?, BetSlipSheetState>>()

    private val betSlipManager: BetSlipManager2?
        get() = BetSlipManagerHandler.getBetSlipManager()

    /**
     * The number of selections on the slip; 0 without a slip.
     */
    fun getIfBetSlipHasSelections(): Int = betSlipManager?.getBetSlipSelectionsSize() ?: 0

    /**
     * The bet context ids of the slip's events that are in bet builder mode.
     */
    fun getAllEventsIsBBMode(): List<String> = betSlipManager?.eventsOnBB().orEmpty()

    /**
     * Loads the shared slip with the given id into the user's slip, creating a slip first when
     * the user has none.
     */
    fun getSharedBetSlip(sharedBetSlipId: String?) {
        sharedBetSlipId ?: return
        betSlipManager?.getShareBetSlip(sharedBetSlipId, null)
            ?: BetSlipManagerHandler.createBetSlip { result ->
                result.getOrNull()?.let {
                    BetSlipManagerHandler.betSlipCreateManager.onNext(it)
                    it.getShareBetSlip(sharedBetSlipId, null)
                }
            }
    }

    /**
     * Forgets the SignalR market subscriptions of the slip, before its selections are replaced.
     */
    fun clearSubscribers(betSlipId: String?) {
        BetSlipManagerHandler.getBetSlipManager(betSlipId)?.clearSubscribers()
    }

    /**
     * Clears the slip and runs the callback once the server confirmed it; without a slip there is
     * nothing to clear and the callback runs at once.
     */
    fun clearBetSlipWithCallback(betSlipId: String? = null, callBack: () -> Unit) {
        BetSlipManagerHandler.getBetSlipManager(betSlipId)?.clearWithCallback { callBack() }
            ?: callBack()
    }

    /**
     * Adds the bet to the slip, or removes it when it is already on it. The composite id starts
     * with the bet context (event) id, e.g. "e123-456" or "123-456-789".
     */
    fun toggleBet(compositeId: String, marketInstanceId: String, betInstanceId: Double, price: Double) {
        val betContextId = compositeId.substringBefore('-').filter(Char::isDigit).toIntOrNull()
        BetSlipManagerHandler.toggleBet(betContextId, price, marketInstanceId, betInstanceId.toLong().toString())
    }

    /**
     * Which slip the full screen event page shows: singles or multiples.
     */
    fun setIsFullScreenBetSlip(betType: BetSlipBetType) {
        betSlipManager?.setBetSlipBetType(betType)
    }

    /**
     * Observes the bottom margin the floating buttons keep above the bet slip bar: the bar's
     * height while the slip has selections, otherwise 0.
     */
    fun observeBetSlipStateForFabs(owner: LifecycleOwner, observer: Observer<Int>) {
        fabsBottomMargin.observe(owner, observer)
        val selections = BetSlipManagerHandler.betSlipSelectionsSubject
        val key = selections.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = selections.subscribe { selected ->
            val barHeight = (BET_SLIP_BAR_HEIGHT_DP * app.resources.displayMetrics.density).toInt()
            fabsBottomMargin.postValue(if (selected.isEmpty()) 0 else barHeight)
        }
    }

    fun stopBetSlipStateForFabsObservation(owner: LifecycleOwner) {
        fabsBottomMargin.removeObservers(owner)
        disposables.remove(BetSlipManagerHandler.betSlipSelectionsSubject.hashCode().toString())?.dispose()
    }

    /**
     * Reports that the bet slip sheet (its binding, in the given window) opened or closed, so a
     * full screen page can show the slip over itself.
     */
    fun postFullScreenSheetState(binding: ViewBinding?, window: Window?, state: BetSlipSheetState) {
        when (state) {
            BetSlipSheetState.OPEN -> betSlipManager?.setOpenBetSlipState()
            BetSlipSheetState.CLOSE -> betSlipManager?.setClosedBetslipState()
            BetSlipSheetState.UNKNOWN -> Unit
        }
        fullScreenSheetState.postValue(Triple(binding, window, state))
    }

    fun observeFullScreenSheetState(
        owner: LifecycleOwner,
        observer: Observer<Triple<ViewBinding?, Window?, BetSlipSheetState>>
    ) {
        fullScreenSheetState.observe(owner, observer)
    }

    fun stopFullScreenSheetStateObservation(owner: LifecycleOwner) {
        fullScreenSheetState.removeObservers(owner)
    }

    private companion object {
        /** Height of the collapsed bet slip bar at the bottom of the screen. */
        const val BET_SLIP_BAR_HEIGHT_DP = 56f
    }
}
