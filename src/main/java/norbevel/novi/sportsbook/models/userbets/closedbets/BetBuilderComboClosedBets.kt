package norbevel.novi.sportsbook.models.userbets.closedbets

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

/**
 * A bet builder of a closed combo bet: its header, its selections, its placed price text and its
 * selection group.
 */
data class BetBuilderComboClosedBets(
    val header: ClosedBetHeaderBinderModel,
    val definitions: List<ClosedBetDefinitionConformer>,
    val picture: String?,
    val data: OpenBetItem.SelectionGroup
)
