package novi.norbevel.library.sportsbook.internal.models.events

/**
 * A stakeable combination of the slip's selections. The server sends financials for the amount
 * last saved; saveAmounts stores both after a save-amounts reply.
 */
sealed class Combination {
    abstract val type: BetSlipCombinationState
    abstract val id: String
    abstract var financials: Financials?
    abstract val errors: ArrayList<BetSlipCombinationError>?
    abstract val prices: Prices?
    abstract var amount: Double?

    /** The free bet applied to this combination; systems take none. */
    open val freeBet: FreeBet?
        get() = null

    fun saveAmounts(financials: Financials?, amount: Double?) {
        this.financials = financials
        this.amount = amount
    }
}
