package novi.bluebrown.library.sportsbook.internal.models.novileagueX.history

import kotlinx.serialization.Serializable

/**
 * The player's past Novileague predictions.
 */
@Serializable
data class NovileagueHistory(
    val items: List<Item>? = null
) {
    /**
     * One past prediction and the points it earned.
     */
    @Serializable
    data class Item(
        val challengeId: Int? = null,
        val caption: String? = null,
        val points: Int? = null
    )
}
