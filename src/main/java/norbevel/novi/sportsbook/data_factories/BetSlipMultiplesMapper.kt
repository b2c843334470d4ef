/*
 * Appends system-bet rows to a list built by earlier steps and returns that same list instance. It
 * leaves the list untouched when a non-combinable error exists or there are no system
 * combinations. Otherwise it adds a dropdown header with the system count, then, only when
 * expanded, one row per system that reads lock, keyboard and free-bet state.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.betslip.BetSlipMultiplesDropDown
import norbevel.novi.sportsbook.models.betslip.BetSlipSystemModel

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationError
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse

class BetSlipMultiplesMapper (private val nonCombinedError: BetSlipCombinationError?,
    private val data: BetSlipResponse,
    private val expandSystems: Boolean,
    private val factory: BetSlipDataFactory2,
    private val expandedKeyboardItem: String?,
    private val freeBetSelected: String?
) : (ArrayList<Any>) -> ArrayList<Any> {

    override fun invoke(list: ArrayList<Any>): ArrayList<Any> {
        if (nonCombinedError != null) {
            return list
        }
        val systems = data.state.combinations?.filterIsInstance<BetSlipCombinationSystem>()
        if (systems.isNullOrEmpty()) {
            return list
        }

        // The header is added even when collapsed, so the count stays visible with the rows
        // hidden.
        list.add(BetSlipMultiplesDropDown(expandSystems, systems.size))

        if (!expandSystems) {
            return list
        }
        // Lock state is computed from the whole response, so every row gets the same value. The
        // keyboard is open only on the system whose id matches, and any non-empty free-bet id
        // marks every row.
        systems.forEach { system ->
            list.add(BetSlipSystemModel(combinationSystem = system,
                isLocked = factory.isBetSlipLocked(data),
                isKeyboardOpen = expandedKeyboardItem == system.id,
                freeBetSelected = !freeBetSelected.isNullOrEmpty(),
                betSlipAccumulatorActions = factory.betSlipAccumulatorConformer
            ))
        }
        return list
    }
}
