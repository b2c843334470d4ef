/*
 * Keeps a shared map from bet slip ids to BetSlipManager2 instances and routes bet toggles to
 * them. toggleBet uses an existing manager if there is one. While lockCreate shows a creation in
 * flight, it queues the toggle in toggleItemSet instead. Otherwise it calls createBetSlip, whose
 * callback registers the new manager under its id and replays the queue. Each manager gets
 * removeBetSlipAndCreateNew as its recreate action, and new managers are published on
 * betSlipCreateManager.
 */
package novi.bluebrown.library.managers

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.atomic.AtomicBoolean

import novi.bluebrown.library.extensions.addOrRemove
import novi.bluebrown.library.sportsbook.controllers.betslip2.BetSlip2CreateBetSlipController
import novi.bluebrown.library.sportsbook.internal.models.betslip2.ToggleItemData

object BetSlipManagerHandler {
    
    private var createBetslipDisposable : Disposable? = null
    val betSlipSelectionsSubject = BehaviorSubject.create<Set<String>>()
    val betSlipCreateManager = BehaviorSubject.create<BetSlipManager2>()
    
    var betSlipIdToBetSlipManager = HashMap<String, BetSlipManager2>()
    private val createBetslipController = BetSlip2CreateBetSlipController()
    /**
     * True from the start of createBetSlip until its response arrives; while set, further
     * creations are refused and toggles are queued.
     */
    private val lockCreate = AtomicBoolean(false)
    // Bets toggled while a bet slip is still being created
    private val toggleItemSet = mutableSetOf<ToggleItemData>()
    private var numberOfRetries = 3
    
    fun clearBetSlipIds() {
        betSlipIdToBetSlipManager.clear()
    }
    
    /**
     * Scans all entries and returns the first key whose value equals the manager, or null when
     * none does.
     */
    fun getBetSlipKeyFromManager(manager2: BetSlipManager2?) = betSlipIdToBetSlipManager.filterValues { it == manager2 }.keys.firstOrNull()

    fun replaceBetSlipId(existingBetSlipId: String?, newBetSlipId: String?) {
        val manager2 = betSlipIdToBetSlipManager[existingBetSlipId] ?: return
        betSlipIdToBetSlipManager.remove(existingBetSlipId)
        // When newBetSlipId is null the old entry has already been removed, so the manager ends up
        // unregistered.
        betSlipIdToBetSlipManager[newBetSlipId ?: return] = manager2
    }
    
    fun getReferenceId(betSlipId:String?) = betSlipIdToBetSlipManager[betSlipId]?.viewId
    
    fun postSelectedIds(selectedBetsIds: Set<String>) {
        betSlipSelectionsSubject.onNext(selectedBetsIds)
    }
    
    fun getBetSlipManager(betSlipId: String? = null) : BetSlipManager2? {
        // When the id is null or unknown this falls back to any registered manager, since HashMap
        // values have no defined order; null only when the map is empty.
        return betSlipIdToBetSlipManager[betSlipId] ?: betSlipIdToBetSlipManager.values.firstOrNull()
    }
    
    fun toggleBet(betContextId:Int?, price: Double?, marketInstanceId : String?, betInstanceId : String?, betSlipId: String? = null){
        
        val betSlipManager = getBetSlipManager(betSlipId = betSlipId)
        if (betSlipManager != null){
            betSlipManager.toggleItemController(betContextId, price, marketInstanceId, betInstanceId)
            return
        }
        
        if (lockCreate.get()){
            toggleItemSet.addOrRemove(ToggleItemData(betContextId = betContextId, price = price, marketInstanceId = marketInstanceId, betInstanceId = betInstanceId))
            return
        }
        
        createBetSlip { result ->
            if (result.isSuccess){
                val manager = result.getOrNull()!!
                betSlipCreateManager.onNext(manager)
                manager.toggleItemController(betContextId, price, marketInstanceId, betInstanceId)
                if (toggleItemSet.isNotEmpty()) {
                    for (recentlyToggledItem in toggleItemSet){
                        manager.toggleItemController(recentlyToggledItem.betContextId, recentlyToggledItem.price, recentlyToggledItem.marketInstanceId, recentlyToggledItem.betInstanceId)
                    }
                } 
            } 
            else {
                // Retry creation a limited number of times, then drop the queued bets
                numberOfRetries--
                if (numberOfRetries <= 0){
                    // Starting from 3, the first two failures leave 2 and 1 and retry; the third
                    // reaches 0, drops the queued toggles and gives up.
                    numberOfRetries = 0
                    toggleItemSet.clear()
                } else {
                    // With the lock already released, this recursive call starts a fresh creation,
                    // and the current toggle is applied if it succeeds.
                    toggleBet(betContextId, price, marketInstanceId, betInstanceId)
                }
            }
        }
        
        
    }

    fun createBetSlip(action : ((Result<BetSlipManager2>) -> Unit)? = null) {
        // A call made while a creation is pending returns at once, and its action is never
        // invoked.
        if(lockCreate.get()) return
        lockCreate.set(true)
        createBetslipDisposable = createBetslipController.response.subscribe { result ->
            createBetslipDisposable?.dispose()
            // The lock is released before action runs, so the callback may start another creation.
            lockCreate.set(false)
            if (result.isFailure){
                action?.invoke(Result.failure(result.exceptionOrNull()?:Throwable()))
                return@subscribe
            }
            // A success with no body or no id registers nothing and does not invoke action.
            result.getOrNull()?.run {
                id?.run {
                    val manager = BetSlipManager2(betSlipResponse = result, recreateAction = removeBetSlipAndCreateNew())
                    betSlipIdToBetSlipManager[this@run] = manager
                    action?.invoke(Result.success(manager))
                }
            }
        }
        createBetslipController.fetchData()
        
    }

    /**
     * Given to each manager as recreateAction: drops the old id, creates a new slip, then copies
     * the old viewId onto the new manager before publishing it.
     */
    internal fun removeBetSlipAndCreateNew() : ( (String?) -> Unit) = { existingBetSlipId ->
        val viewId = removeBetSlip(existingBetSlipId = existingBetSlipId)
        createBetSlip { result ->
            result.getOrNull()?.run {
                this.viewId = viewId
                betSlipCreateManager.onNext(this)
            }
        }
    }

    internal fun removeBetSlip(existingBetSlipId: String?) : String? {
        val viewId = betSlipIdToBetSlipManager[existingBetSlipId]?.viewId
        betSlipIdToBetSlipManager.remove(existingBetSlipId)
        return viewId
    }
    
}
