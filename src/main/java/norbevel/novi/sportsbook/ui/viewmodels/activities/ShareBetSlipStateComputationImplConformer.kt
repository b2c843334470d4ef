package norbevel.novi.sportsbook.ui.viewmodels.activities

/**
 * Works out how a shared or rebet slip meets the user's current slip.
 */
class ShareBetSlipStateComputationImplConformer {

    /**
     * @param hasSelections the current slip has selections
     * @param eventsInBetBuilder the events of the current slip that are in bet builder mode
     * @param sharedEventsInBetBuilder the bet builder events of the incoming slip, null when not
     * known yet
     * @param selectionsCount the number of selections of the current slip
     * @param isSharedBetBuilder the incoming slip is a bet builder slip
     *
     * An empty slip takes the incoming one at once, switching bet builder off or on to match it.
     * A filled slip asks the user: a bet builder slip replaces it (for the same bet builder events
     * the whole slip is replaced, otherwise bet builder is switched on), other slips are added,
     * switching bet builder off when the current slip uses it.
     */
    fun handleShareBetId(
        hasSelections: Boolean,
        eventsInBetBuilder: List<String>,
        sharedEventsInBetBuilder: List<String>?,
        selectionsCount: Int,
        isSharedBetBuilder: Boolean
    ): ShareBetSlipUserState {
        if (!hasSelections || selectionsCount == 0) {
            return when {
                isSharedBetBuilder -> ShareBetSlipUserState.ADD_ALL_ENABLE_BB_WITHOUT_ALERT
                eventsInBetBuilder.isNotEmpty() -> ShareBetSlipUserState.ADD_ALL_DISABLE_BB_WITHOUT_ALERT
                else -> ShareBetSlipUserState.ADD_ALL_WITHOUT_ALERT
            }
        }
        return when {
            isSharedBetBuilder && sharedEventsInBetBuilder != null &&
                sharedEventsInBetBuilder.toSet() == eventsInBetBuilder.toSet() ->
                ShareBetSlipUserState.REPLACE_ALL_FOR_SAME_BB
            isSharedBetBuilder && eventsInBetBuilder.isNotEmpty() -> ShareBetSlipUserState.REPLACE_BB
            isSharedBetBuilder -> ShareBetSlipUserState.REPLACE_AND_ENABLE_BB
            eventsInBetBuilder.isNotEmpty() -> ShareBetSlipUserState.ADD_ALL_DISABLE_BB
            else -> ShareBetSlipUserState.ADD
        }
    }
}
