package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * One page of the casino history.
 */
@Serializable
data class CasinoHistoryResponse(
    val items: List<CasinoHistoryItem>? = null,
    val totalCount: Int? = null
) {
    /**
     * One casino round: the game, when it was played, the stake and the win.
     */
    @Serializable
    data class CasinoHistoryItem(
        val id: Long? = null,
        val gameName: String? = null,
        val placementDate: String? = null,
        val stake: Double? = null,
        val win: Double? = null
    )
}
