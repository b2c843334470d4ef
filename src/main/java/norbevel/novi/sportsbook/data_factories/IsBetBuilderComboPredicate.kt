package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

/**
 * a bet is a bet builder combo when it has selection groups and [OpenBetItem.isBetBuilder] is not true
 * */
internal object IsBetBuilderComboPredicate : (OpenBetItem) -> Boolean {
    /**
     * A null isBetBuilder counts as not true, so such bets with groups match.
     */
    override fun invoke(it: OpenBetItem) = !it.selectionGroups.isNullOrEmpty() && it.isBetBuilder != true
}
