package norbevel.novi.sportsbook.managers

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel
import rx.subjects.BehaviorSubject

/**
 * Holds the cash-out state of each open bet (by bet id) and publishes the whole map on every
 * change, so every cash-out button showing a bet follows its state.
 */
class CashoutManager private constructor() {

    companion object {
        val shared = CashoutManager()

        /** The states of all bets; a new subscriber gets the current map at once. */
        val subjectCashOutStates: BehaviorSubject<Map<Int, CashoutStates>> = BehaviorSubject.create(emptyMap())
    }

    private val states = LinkedHashMap<Int, CashoutStates>()

    /** Sets the state of one bet's cash-out. */
    @Synchronized
    fun setState(betId: Int, state: CashoutStates) {
        states[betId] = state
        subjectCashOutStates.onNext(states.toMap())
    }

    /** Drops the states of bets that are no longer open. */
    @Synchronized
    fun update(openBetsModel: OpenBetsModel) {
        val openIds = openBetsModel.openBets?.items?.map { it.id }?.toSet() ?: emptySet()
        if (states.keys.retainAll(openIds)) {
            subjectCashOutStates.onNext(states.toMap())
        }
    }
}
