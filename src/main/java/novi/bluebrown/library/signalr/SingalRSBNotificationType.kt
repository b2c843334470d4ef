/*
 * Maps integer sportsbook notification codes to their enum constants.
 */
package novi.bluebrown.library.signalr

enum class SingalRSBNotificationType(val value: Int) {
    MarketOfferChange(0),
    MarketOfferSettlement(1),
    TicketCashout(2);
    companion object {
        private val map = values().associateBy(SingalRSBNotificationType::value)
        /**
         * Returns null for an unknown code, e.g. get 3 yields null.
         */
        infix fun get(value: Int) = map[value]
    }
}
