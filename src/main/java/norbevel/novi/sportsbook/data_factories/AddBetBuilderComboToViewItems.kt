/*
 * Flattens an event's open-bets cell into view items, but only when it has an expanded accumulator
 * cell. It then appends to the pair's mutable list each bet-builder header that is an
 * EventBetBuilderBinderModel, then every combo item, then the combo bet definitions. The same pair
 * is returned in every case, so callers see the additions through the shared list.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.live_page.openbets.EventBetBuilderBinderModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventOpenBetsCell
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsBetBuilderBinderModel
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsDefinitionConformer

public object AddBetBuilderComboToViewItems :
    (Pair<EventOpenBetsCell, MutableList<Any>>?) -> Pair<EventOpenBetsCell, MutableList<Any>>? {
    override fun invoke(pair: Pair<EventOpenBetsCell, MutableList<Any>>?): Pair<EventOpenBetsCell, MutableList<Any>>? {
        if (pair == null)
            return pair

        val (parent, output) = pair
        if (parent.accumulatorCell == null)
            return pair

        val isExpanded = parent.accumulatorCell?.isExpanded == true

        if (isExpanded) {
            parent.betBuilderComboData?.forEach { builder ->
                (builder.betBuilderHeader as? OpenBetsDefinitionConformer)?.let {
                    if (it is EventBetBuilderBinderModel)
                        output += it
                }
                builder.betBuilderComboItems?.forEach {
                    output += it
                }
            }

            parent.comboBetDefinitions?.forEach { definition ->
                if (definition is OpenBetsBetBuilderBinderModel)
                    // Bet-builder definitions are left out of the combo section; only the headers
                    // from betBuilderComboData above enter the list.
                    return@forEach

                output += definition
            }
        }
        return pair
    }
}
