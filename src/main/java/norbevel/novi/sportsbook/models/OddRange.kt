package norbevel.novi.sportsbook.models

/**
 * The odds range of the daily coupon filter; matches keep only when an odd of theirs falls in it.
 */
data class OddRange(val from: Float, val to: Float)
