package novi.bluebrown.library.sportsbook.internal.models.novileague

import kotlinx.serialization.Serializable

/**
 * The Novileague leader board.
 */
@Serializable
data class TotalLeaderBoard(
    val players: List<Player>? = null
) {
    /**
     * One row of the board.
     */
    @Serializable
    data class Player(
        val rank: Int? = null,
        val username: String? = null,
        val points: Int? = null
    )
}
