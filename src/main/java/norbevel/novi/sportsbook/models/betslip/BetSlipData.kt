/*
 * Immutable holder for one bet slip line's ids, bet limit, display strings, profit and odds change
 * visibility.
 */
package norbevel.novi.sportsbook.models.betslip

data class BetSlipData(
    val compositeId: String,
    val marketId: Int,
    val maxBetLimit: String,
    val userSelection: String,
    val gameName:String,
    val betOdds:String,
    val betCaption:String,
    val profit:Double,
    val oddChangeVisibility: OddChangeVisibility
)
