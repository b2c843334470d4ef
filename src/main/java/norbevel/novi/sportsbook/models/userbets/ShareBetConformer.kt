package norbevel.novi.sportsbook.models.userbets

/**
 * A bet row that can be drawn into a shared bet image, with or without its prices.
 */
interface ShareBetConformer {
    fun cloneForShare(showPrices: Boolean): Any
}
