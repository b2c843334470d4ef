package novi.norbevel.library.sportsbook.internal.models.events

/**
 * The state part of a bet slip. Selections, combinations and totals are absent for states that
 * carry none (an empty slip); setTotals is then a no-op.
 */
sealed class BetSlipType {
    abstract val type: BetSlipState

    open val combinations: ArrayList<Combination>?
        get() = null

    open val selections: ArrayList<Selection>?
        get() = null

    open var totals: Totals?
        get() = null
        set(_) {}

    /** True when the server changed selections since the player last saw the slip. */
    open val changesDetected: Boolean
        get() = false

    @JvmName("updateTotals")
    fun setTotals(totals: Totals?) {
        this.totals = totals
    }
}
