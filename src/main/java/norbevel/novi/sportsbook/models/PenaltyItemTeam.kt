package norbevel.novi.sportsbook.models

/**
 * One round of a penalty shootout: the home and away outcomes and the round number, from 1.
 */
data class PenaltyItemTeam(
    val homeOutcome: String,
    val awayOutcome: String,
    val round: Int
)
