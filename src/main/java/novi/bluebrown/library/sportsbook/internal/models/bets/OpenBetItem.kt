package novi.bluebrown.library.sportsbook.internal.models.bets

import androidx.annotation.Keep
import java.util.Date
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * An open ticket of the player: its bets, stake figures and prices. A bet builder ticket holds
 * one bet builder; a combo ticket groups bet builders (selectionGroups) with other bets.
 */
@Keep
@Serializable
data class OpenBetItem(
    val id: Int = 0,
    @Contextual
    val placementDate: Date? = null,
    val userBetTypeCaption: String? = null,
    val isBetBuilder: Boolean? = null,
    val isPushNotificationSubscribed: Boolean? = null,
    val settleStatus_2: Int? = null,
    val betCostDiscount: Double? = null,
    val betReturns: Float? = null,
    val currentPrice: Double? = null,
    val currentPriceText: String? = null,
    val overriddenTotalPrice: Double? = null,
    val overriddenTotalPriceText: String? = null,
    val selectionGroups: List<SelectionGroup>? = null,
    val betDefinitions: List<OpenBetItemDetail>? = null,
    val isCashoutDelay: Boolean = false,
    val isCashoutReceipt: Boolean = false,
    val isCashoutError: Boolean = false
) {
    /**
     * The bets of a ticket that form one bet builder, with its prices.
     */
    @Keep
    @Serializable
    data class SelectionGroup(
        val id: Long? = null,
        val betInstanceIds: List<Long> = listOf(),
        val placedPrice: Double? = null,
        val placedPriceText: String? = null,
        val currentPrice: Double? = null,
        val currentPriceText: String? = null
    )
}
