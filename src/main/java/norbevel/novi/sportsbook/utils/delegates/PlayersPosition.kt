package norbevel.novi.sportsbook.utils.delegates

/** Player position codes of the statistics feed. */
enum class PlayersPosition(val value: Int) {
    Unknown(0),
    GoalKeeper(1),
    Defender(2),
    Midfielder(3),
    Attacker(4)
}
