package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * One market of a competition (outrights and specials) with its bets and their layout. betSource
 * and modifiers tell which player or team markets it belongs to.
 */
@Keep
@Serializable
data class CompetitionBetViewModel(
    val marketId: Int = 0,
    val marketInstanceId: String? = null,
    val marketSysname: String? = null,
    val caption: String? = null,
    val displayFormatType: MarketDisplayFormat? = null,
    val betSource: Int? = null,
    val modifiers: List<Modifier>? = null,
    val betInfoItems: List<BetInfoItem>? = null,
    val betItems: List<BetItem> = listOf()
) {
    /**
     * A value that selects this market for a player or team, such as the player's bet code.
     */
    @Keep
    @Serializable
    data class Modifier(
        val value: Double? = null
    )
}
