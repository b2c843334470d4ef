package novi.bluebrown.library.sportsbook.internal.models.bets

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One bet of a settled ticket. result is the settlement code: 0 lost, 1 and 4 won, 2 void,
 * 3 half lost half void, 10 to 98 won; results is the same as a [BetResult].
 */
@Keep
@Serializable
data class UserBetHistoryItemDetail(
    val betContextId: Int? = null,
    val betContextCaption: String? = null,
    val competitionContextSysname: String? = null,
    val marketInstanceId: Int? = null,
    val betInstanceId: String? = null,
    val betTypeId: Int? = null,
    val betTypeCaption: String? = null,
    val predictionCaption: String? = null,
    val price: Double = 0.0,
    val priceText: String? = null,
    val result: Int? = null
) {
    val results: BetResult
        get() = when (result) {
            0 -> BetResult.Lost
            1, 4, in 10..98 -> BetResult.Won
            2, 3 -> BetResult.Void
            else -> BetResult.Open
        }
}
