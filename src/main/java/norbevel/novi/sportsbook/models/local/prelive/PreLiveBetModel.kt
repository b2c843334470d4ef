package norbevel.novi.sportsbook.models.local.prelive

import norbevel.novi.sportsbook.ui.views.PreliveOddViewModelExtra

/**
 * A row of coupon odds with extra information. increased marks the last row of a market; color is
 * the odd colour of enhanced markets.
 */
data class PreLiveBetModel(
    val bets: List<PreliveOddViewModelExtra>?,
    val increased: Boolean,
    val color: Int? = null
) : OddRepresentationConformer
