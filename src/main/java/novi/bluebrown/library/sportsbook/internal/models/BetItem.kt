/*
 * Holds one serializable bet selection. Equality compares only availability, id, price and odds
 * text, and the hash uses id alone, so equal items share a hash.
 */
package novi.bluebrown.library.sportsbook.internal.models

import kotlinx.serialization.Serializable

@Serializable
data class BetItem(
        val id: String? = "-1",
        val code: String = "",
        val caption: String = "",
        val price: Double = 0.0,
        val oddsText: String = "",
        val codeCaption: String?,
        val instanceCaption: String?,
        val isAvailable: Boolean = false,
        val isLastBet: Boolean = false,
        var compositeId: String? = "",
        var betContextId: Int? = null,
        var marketInstanceId:String? = null
) {
    /**
     * Changes this item in place, storing both context values and rebuilding compositeId from
     * them.
     */
    internal fun handleCompositeId(prefix: String, betContextId: Int?, marketInstanceId: String?) {
        this.betContextId = betContextId
        this.marketInstanceId = marketInstanceId
        // The result is prefix, context id, a dash, then item id: prefix "p", context 5 and id "7"
        // give "p5-7", and a null context gives "pnull-7".
        compositeId = "$prefix$betContextId-$id"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BetItem)
            return false

        return isAvailable == other.isAvailable && id == other.id && price == other.price && oddsText == other.oddsText
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
