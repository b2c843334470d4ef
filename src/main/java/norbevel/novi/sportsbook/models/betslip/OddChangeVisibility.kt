/*
 * Carries integer settings for showing an odd change, with an optional rejection message pair that
 * defaults to null.
 */
package norbevel.novi.sportsbook.models.betslip

data class OddChangeVisibility(
    val layoutOddChange: Int,
    val oddImgState: Int,
    val layoutReturns: Int,
    val betSlipOddPriceColor: Int,
    val oddImgStateIcon: Int?,
    val rejectionMessage: Pair<Int?,String?> ?= null
)
