package novi.bluebrown.library.sportsbook.internal.models.bets

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A page of the bet history; next is the link of the next page, null on the last one.
 */
@Keep
@Serializable
data class BetHistoryResults(
    val count: Int? = null,
    val next: String? = null,
    val results: List<UserBetHistoryItem>? = null
)
