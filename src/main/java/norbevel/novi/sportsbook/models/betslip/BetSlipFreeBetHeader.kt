package norbevel.novi.sportsbook.models.betslip

/**
 * The free bets the player can use on the slip.
 */
data class BetSlipFreeBetHeader(val options: ArrayList<FreeBetOption>)
