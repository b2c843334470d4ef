package norbevel.novi.sportsbook.models

/**
 * The rounds of a penalty shootout in order.
 */
data class PenaltyInfo(val rounds: List<PenaltyItemTeam>)
