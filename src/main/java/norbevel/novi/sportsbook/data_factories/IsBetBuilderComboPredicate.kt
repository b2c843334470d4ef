package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

/**
 * True for bets with selection groups unless isBetBuilder is true. A null flag counts as not bet
 * builder.
 */
internal object IsBetBuilderComboPredicate : (OpenBetItem) -> Boolean {
    override fun invoke(openBet: OpenBetItem): Boolean =
        openBet.selectionGroups?.isNotEmpty() == true && openBet.isBetBuilder != true
}
