package novi.bluebrown.library.sportsbook.internal.models.bets

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A settled ticket of the player: stake, returns and taxes, and for cashed-out tickets the
 * cash-out figures and date.
 */
@Keep
@Serializable
data class UserBetHistoryItem(
    val id: Int = 0,
    val userBetType: String? = null,
    val settleStatus: Int? = null,
    val amount: Double? = null,
    val betCostDiscount: Double? = null,
    val overriddenTotalPrice: Double? = null,
    val netBetReturns: Double? = null,
    val withholdingTax: Double? = null,
    val taxBonus: Double? = null,
    val cashoutReturns: Double = 0.0,
    val cashoutWithholdingTax: Double? = null,
    val cashoutTaxBonus: Double? = null,
    val netCashoutReturns: Double? = null,
    val cashoutDate: String? = null,
    val selectionGroups: List<OpenBetItem.SelectionGroup>? = null,
    val betDefinitions: List<UserBetHistoryItemDetail>? = null
)
