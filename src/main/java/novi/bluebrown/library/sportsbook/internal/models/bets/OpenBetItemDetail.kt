package novi.bluebrown.library.sportsbook.internal.models.bets

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One bet (selection) of an open ticket: the event, the market and prediction, the price it was
 * placed at and its result so far.
 */
@Keep
@Serializable
data class OpenBetItemDetail(
    val betContextId: Int = -1,
    val betContextCaption: String? = null,
    val betContextTypeSysname: String? = null,
    val competitionContextSysname: String? = null,
    val marketInstanceId: Int? = null,
    val betInstanceId: String? = null,
    val betTypeCaption: String? = null,
    val code: String? = null,
    val predictionCaption: String? = null,
    val placementPrice: Double? = null,
    val placementPriceText: String? = null,
    val currentIsLive: Boolean? = null,
    val isSuspended: Boolean? = null,
    val bbCombo: String? = null,
    val result: BetResult = BetResult.Open
) {
    /**
     * The result as the settlement code of the bet history: 0 lost, 1 won, 2 void; null while the
     * bet is open.
     */
    val resultAsInt: Int?
        get() = when (result) {
            BetResult.Lost -> 0
            BetResult.Won -> 1
            BetResult.Void -> 2
            BetResult.Open -> null
        }
}
