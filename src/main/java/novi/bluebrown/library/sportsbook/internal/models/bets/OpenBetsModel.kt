package novi.bluebrown.library.sportsbook.internal.models.bets

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The player's open tickets; delayedCashoutRetryDelay is the wait before a delayed cash-out can
 * be asked again ("HH:mm:ss").
 */
@Keep
@Serializable
data class OpenBetsModel(
    val openBets: OpenBets? = null
) {
    @Keep
    @Serializable
    data class OpenBets(
        val delayedCashoutRetryDelay: String? = null,
        val items: List<OpenBetItem>? = null
    )
}
