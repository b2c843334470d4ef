/*
 * Turns an open accumulator into what its header row on an event page shows: type caption, stake
 * and returns formatted for userModel, and an arrow and opacity taken from the expand and void
 * flags. Every shown value is a getter, so it is read from openBets each time the row binds. items
 * defaults to the number of bet definitions, or 0 when there are none.
 */
package norbevel.novi.sportsbook.models.live_page.openbets

import android.view.View
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.openbets.getReturns
import norbevel.novi.sportsbook.utils.extensions.getPrice
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.norbevel.library.account.models.GenericUserModel

/**
 * The header of an open accumulator on an event page: type, number of bets, stake and returns,
 * and the arrow that expands its bets.
 */
data class EventAccumulatorBinderModel(
    val openBets: OpenBetItem,
    val userModel: GenericUserModel?,
    val isExpanded: Boolean,
    val isVoid: Boolean,
    val accumulatorColor: Int,
    val expandIconVisible: Boolean,
    val items: Int = openBets.betDefinitions?.size ?: 0,
    val singleBet: Boolean = false
) {
    val id: Int get() = openBets.id
    val typeCaption: String get() = openBets.userBetTypeCaption.orEmpty()
    val price: String get() = openBets.getPrice(userModel)
    val returns: String get() = openBets.getReturns(userModel)

    /**
     * Up arrow when expanded, down arrow when collapsed; the two icons also differ in colour.
     */
    val expandIcon: Int get() = if (isExpanded) R.drawable.ic_arrow_up_white else R.drawable.ic_arrow_down_grey
    val expandIconVisibility: Int get() = if (expandIconVisible) View.VISIBLE else View.GONE
    /**
     * A void accumulator draws at half opacity.
     */
    val opacity: Float get() = if (isVoid) 0.5f else 1f
}
