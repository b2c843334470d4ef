package norbevel.novi.sportsbook.models.userbets.openbets

import norbevel.novi.sportsbook.models.live_page.openbets.EventBetBuilderBinderModel
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

/**
 * A bet builder of an open combo bet: its header row, its rows, its placed price text and its
 * selection group.
 */
data class BetBuilderCombo(
    val eventBetBuilderBinderModel: EventBetBuilderBinderModel,
    val listOfBetBuilderModel: MutableList<OpenBetsDefinitionConformer>,
    val placedPriceText: String?,
    val openBetItem: OpenBetItem.SelectionGroup
) {
    val betBuilderHeader: EventBetBuilderBinderModel get() = eventBetBuilderBinderModel
    val betBuilderComboItems: List<OpenBetsDefinitionConformer> get() = listOfBetBuilderModel
}
