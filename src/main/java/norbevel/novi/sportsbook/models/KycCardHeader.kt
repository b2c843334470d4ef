/*
 * Holds the no-cards text visibility: VISIBLE when there are no cards, otherwise GONE.
 */
package norbevel.novi.sportsbook.models

import android.view.View

data class KycCardHeader(@JvmField val txtNoCardsVisibility: Int) {
    constructor(hasNoCards: Boolean): this(
        if(hasNoCards) View.VISIBLE else View.GONE
    ) { }
}
