/*
 * True only when the pair's bet isn't a bet builder (null counts as not one) and isCombo is false.
 */
package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

private class NotBetBuilderNotCombo(private val isCombo: Boolean) : (Pair<OpenBetItem, *>) -> Boolean {
    override fun invoke(p1: Pair<OpenBetItem, *>): Boolean {
        return p1.first.isBetBuilder != true && isCombo.not()
    }
}
